/*
 * One step of a navigation path: its index, length and angle, plus a parent string and transition
 * code that are final while the others stay mutable.
 */
package com.talmevo.tdom.data;

public class TDOMNavigationStep {
    public int index;
    public float length;
    public float angle;
    public final String parent;
    public final int transition;

    public TDOMNavigationStep(int inIndex, float inLength, float inAngle, String inParent, int inTransition){
        this.index = inIndex;
        this.length = inLength;
        this.angle = inAngle;
        this.parent = inParent;
        this.transition = inTransition;
    }
}
