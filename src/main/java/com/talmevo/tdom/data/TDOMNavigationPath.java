/*
 * Holds a navigation route as an array of steps plus a cursor on the current one. Only when a path
 * was found does the constructor build one step per index from parallel arrays and set the cursor
 * to 0; otherwise the steps stay null and the cursor stays -1. The forward, back and index setters
 * move the cursor only within 0..stepCount-1, and the query methods compare it against those
 * bounds.
 */
package com.talmevo.tdom.data;

public class TDOMNavigationPath {
    private int _stepCount = -1;
    private int _currentStepIndex = -1;
    private TDOMNavigationStep[] _steps;

    private float _length = 0.0f;

    public boolean pathFound = false;

    public int getStepCount() {return _stepCount;}
    public int getCurrentStepIndex() {return _currentStepIndex;}

    public TDOMNavigationStep currentStep(){
        if (_currentStepIndex < 0) return null;
        return _steps[_currentStepIndex];
    }

    /**
     * Peeks without moving the cursor; for example, with stepCount 3 and cursor 2 the next index
     * is 3, so it returns null.
     */
    public TDOMNavigationStep nextStep(){
        int nextStepIndex = _currentStepIndex + 1;
        if (nextStepIndex >= _stepCount) {
            return null;
        }
        return _steps[nextStepIndex];
    }

    public void setNextStepCurrent(){
        if (canGoForward()) {
            _currentStepIndex = _currentStepIndex + 1;
        }
    }

    public void setPreviousStepCurrent(){
        if (canGoBack()) {
            _currentStepIndex = _currentStepIndex - 1;
        }
    }

    public void setLastStepCurrent(){
        _currentStepIndex = _stepCount - 1;
    }

    // Set the `index` parameter as the index of the currentStep
    public void setCurrentStepIndex(int index){
        // Out-of-range indexes are ignored, leaving the cursor unchanged.
        if (index < 0 || index >= _stepCount) {
            return;
        }
        _currentStepIndex = index;
    }

    public boolean canGoBack(){
        return _currentStepIndex > 0;
    }

    public boolean canGoForward(){
        return _currentStepIndex < (_stepCount - 1);
    }

    public boolean isFirstStep(){
        return _currentStepIndex == 0;
    }

    public boolean isPenultimateStep(){
        return _currentStepIndex == _stepCount - 2;
    }

    public boolean isUltimateStep(){
        return _currentStepIndex == (_stepCount -1);
    }

    public TDOMNavigationPath(boolean bFound, int stepCount, float pathLength ,float[] angles, float[] lengths, String[] parents, int[] transitions){

        this.pathFound = bFound;
        this._stepCount = stepCount;
        this._length = pathLength;

        if(pathFound){
            // An explicit throw, so it fires whether or not Java assertions are enabled.
            if (_stepCount <= 0) {
                throw new AssertionError("ERROR: if a path was found, `stepCount` must be bigger than 0!");
            }
            _steps = new TDOMNavigationStep[_stepCount];
            _currentStepIndex = 0;

            // angles, lengths, parents and transitions are parallel arrays, and each needs at
            // least stepCount entries.
            for (int x = 0; x < _stepCount; ++x){
                _steps[x] = new TDOMNavigationStep(x, lengths[x], angles[x], parents[x], transitions[x]);
            }
        }
    }
}
