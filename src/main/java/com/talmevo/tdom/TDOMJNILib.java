/*
 * Bridges the Android app and a native rendering engine loaded from the "tdomjni" library,
 * carrying work in both directions. Requests going to the engine are wrapped in Runnables and
 * queued by postToEngine; nothing runs until the next onDrawFrame drains the queue on the drawing
 * thread. Notifications going the other way are posted by postToJava onto the configured Java
 * handler, which then calls the matching method on the config's callback. The label map is read
 * and written only on the main looper thread. Surface setup follows a fixed order:
 * onSurfaceChanged creates the engine and loads the scene once, before any later frame flush.
 */
package com.talmevo.tdom;

import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.talmevo.tdom.data.TDOMControllerType;
import com.talmevo.tdom.data.TDOMHighlightState;
import com.talmevo.tdom.data.TDOMMeshType;
import com.talmevo.tdom.data.TDOMNavigationNodeData;
import com.talmevo.tdom.data.TDOMNavigationPath;
import com.talmevo.tdom.data.floatVec2;
import com.talmevo.tdom.data.floatVec3;
import com.talmevo.tdom.opengl.IGL2JNILib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TDOMJNILib implements IGL2JNILib {
    private static String TAG = "TDOMJNILib";

    /**
     * Supplies the resource path, the scene name, the Java handler and the callback; every
     * forwarding method here reads the handler or callback from it on each call, not once at
     * construction.
     */
    private TDOMConfig mConfig;
    /**
     * Maps each controller path to its label view. It is a plain HashMap, so every access goes
     * through verifyUIThread or runs inside a handler task that checks it; this keeps the map on
     * the main thread.
     */
    private HashMap<String, View>mLabels;
    /**
     * Holds the engine tasks posted from any thread. It is a ConcurrentLinkedQueue, so callers can
     * add to it while the drawing thread drains it in flushEngineTasks, with no extra locking.
     */
    private Queue<Runnable>pendingEngineTasks;

    public TDOMJNILib(TDOMConfig config){
        mConfig = config;
        mLabels = new HashMap<>();
        pendingEngineTasks = new ConcurrentLinkedQueue<>();
    }

    /**
     * Runs the Runnable later on the config's handler thread. If getJavaHandler returns null, the
     * Runnable is dropped without running and no error is raised, so callback notifications are
     * lost until a handler is set.
     */
    public void postToJava(Runnable runnable){
        if (mConfig.getJavaHandler()!=null) {
            mConfig.getJavaHandler().post(runnable);
        }
    }

    /**
     * Queues the task, then calls the callback's requestLayout so a frame is requested. The task
     * never runs at call time; it runs at the start of the next onDrawFrame, in the order it was
     * posted relative to other tasks.
     */
    public void postToEngine(Runnable runnable){
        pendingEngineTasks.add(runnable);
        mConfig.getCallback().requestLayout();
    }

    /**
     * Throws AssertionError unless the current thread's looper is the main looper. A thread with
     * no looper gets null from myLooper, which never equals the main looper, so it also throws.
     */
    private void verifyUIThread(){
        if (Looper.myLooper() != Looper.getMainLooper()){
            throw new AssertionError("Not on UI Thread!");
        }
    }

    public String getResourceFilePath() {
        return mConfig.getResourcePath();
    }

    public String getSceneName() {
        return mConfig.getSceneName();
    }

    /**
     * sceneWillRender, sceneDidRender and didFinishLayout all take the same path: the call returns
     * at once, and the callback method runs later on the handler thread, or not at all if no
     * handler is set.
     */
    public void sceneWillRender() {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().sceneWillRender();
            }
        });
    }

    public void sceneDidRender() {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().sceneDidRender();
            }
        });
    }

    public void didFinishLayout() {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().didFinishLayout();
            }
        });
    }

    /**
     * The two ids are captured as final locals, so the handler task sees the values from the
     * moment of the call.
     */
    public void didLoadModelController(final String instanceId, final String classId) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().didLoadModelController(instanceId, classId);
            }
        });
    }

    public void didSelectController(final String selectedControllerInstanceId, final String previouslySelectedControllerInstanceId) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().didSelectController(selectedControllerInstanceId, previouslySelectedControllerInstanceId);
            }
        });
    }

    /**
     * Unlike the notifications around it, this calls the callback on the caller's own thread and
     * returns its answer directly, because the caller needs the boolean right away; a queued call
     * could not return one.
     */
    public boolean shouldSelectController(String selectedControllerInstanceId, String previouslySelectedControllerInstanceId) {
        return mConfig.getCallback().shouldSelectController(selectedControllerInstanceId, previouslySelectedControllerInstanceId);
    }

    /**
     * The four *ControllerFinishedAnimation methods forward instance id and descendant count to
     * the callback asynchronously; only the visible variant also passes a highlight state, as a
     * raw int.
     */
    public void selectedControllerFinishedAnimation(final String instanceId, final int highlightedDescendantCount) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().selectedControllerFinishedAnimation(instanceId, highlightedDescendantCount);
            }
        });
    }

    public void visibleControllerFinishedAnimation(final String instanceId, final int highlightedDescendantCount, final int highlightState) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().visibleControllerFinishedAnimation(instanceId, highlightedDescendantCount, highlightState);
            }
        });
    }

    public void fadedControllerFinishedAnimation(final String instanceId, final int highlightedDescendantCount) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().fadedControllerFinishedAnimation(instanceId, highlightedDescendantCount);
            }
        });
    }

    public void hiddenControllerFinishedAnimation(final String instanceId, final int highlightedDescendantCount) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().hiddenControllerFinishedAnimation(instanceId, highlightedDescendantCount);
            }
        });
    }

    public void didFocusCameraPosition(final String targetControllerInstanceId, final floatVec3 headRotation,
                                       final float headRadius, final floatVec3 rotation,
                                       final floatVec3 translation) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().didFocusCameraPosition(targetControllerInstanceId, headRotation,
                                                             headRadius, rotation, translation);
            }
        });
    }

    /**
     * Flat-float overload of didFocusCameraPosition: it packs the nine components into three
     * floatVec3 values (head rotation, rotation, translation) and defers to the vector overload,
     * so both end in the same handler post.
     */
    public void didFocusCameraPosition(final String targetControllerInstanceId, float xHeadRotation,
                                       float yHeadRotation, float zHeadRotation, float headRadius,
                                       float xRotation, float yRotation, float zRotation,
                                       float xTranslation, float yTranslation, float zTranslation) {
        didFocusCameraPosition(targetControllerInstanceId,
                new floatVec3(xHeadRotation, yHeadRotation, zHeadRotation),
                headRadius,
                new floatVec3(xRotation, yRotation, zRotation),
                new floatVec3(xTranslation, yTranslation, zTranslation));
    }

    /**
     * Builds a TDOMNavigationPath from flat arrays and delivers it to the callback on the handler
     * thread. nodeContentPaths is a single ';'-separated string rather than an array; the path
     * object is built here on the calling thread, and only its delivery is deferred.
     */
    public void pathfinderFinished(final boolean didFindPath, final int nodeCount, float distance,
                                   float[] nodePositions,
                                   float[] nodeHeadRotations, String nodeContentPaths, int[] nodeFlags) {

        Log.d(TAG,  "pathfinderFinished "+didFindPath + " " + nodeCount + " " + distance
                + " " + nodePositions + " " + nodeHeadRotations + " " + nodeContentPaths + " " +  nodeFlags);
        // The limit of -1 keeps trailing empty entries, so "a;;b;" yields ["a", "", "b", ""], four
        // ids, instead of dropping the last empty one. A null string throws NullPointerException
        // here, before anything is posted.
        String[] pathIds = nodeContentPaths.split(";", -1);

        final TDOMNavigationPath path = new TDOMNavigationPath(didFindPath, nodeCount, distance, nodePositions,
                                                               nodeHeadRotations, pathIds, nodeFlags);

        postToJava(new Runnable() {
            @Override
            public void run() {
                mConfig.getCallback().pathfinderFinished(path);
            }
        });
    }

    /**
     * Moves a registered label on screen. The lookup and the callback both happen inside the
     * handler task, so the label map is read on the main thread at delivery time, not at call
     * time.
     */
    public void updateLabelPosition(final String controllerPath, final float screenX, final float screenY,
                                    final float distance, final float scale, final float opacity) {
        postToJava(new Runnable() {
            @Override
            public void run() {
                // If the Java handler is not bound to the main looper, this throws inside the
                // handler task rather than touching the map from the wrong thread.
                verifyUIThread();
                Object label = mLabels.get(controllerPath);
                // A path with no registered label, for example one unregistered between the post
                // and this run, is skipped quietly.
                if (label==null){
                    return;
                }
                // The z component carries the distance, not a depth coordinate: screenX=120,
                // screenY=40, distance=3.5 gives (120, 40, 3.5).
                floatVec3 screenPosition = new floatVec3(screenX, screenY, distance);
                mConfig.getCallback().updateLabelPosition(label, screenPosition, scale, opacity);
            }
        });
    }

    // Native modules
    public void engineInit(int screenWidth, int screenHeight) {
        // engineInit, engineCreate, engineRelease, prepareGpuResources, invalidateGpuResources and
        // engineLoadScene call native code straight away on the caller's thread instead of
        // queueing. onSurfaceChanged and onSurfaceCreated depend on this to order setup steps.
        JNIengineInit(screenWidth, screenHeight);
    }
    public void engineCreate() {
        JNIengineCreate();
    }
    public void engineRelease() {
        JNIengineRelease();
    }
    public void prepareGpuResources() {
        JNIprepareGpuResources();
    }

    public void invalidateGpuResources() {
        JNIinvalidateGpuResources();
    }

    public void engineLoadScene(final String sceneName) {
        JNIengineLoadScene(sceneName);
    }

    /**
     * The list reference is captured, not copied, so changes made to it before the next frame's
     * flush are what the native side receives.
     */
    public void registerNavigationGraphData(final ArrayList<TDOMNavigationNodeData> navigationNodes) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIregisterNavigationGraphData(navigationNodes);
            }
        });
    }

    public void startIntroAnimation() {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIstartIntroAnimation();
            }
        });
    }

    /**
     * Every method from here through the gesture handlers that posts to the engine follows the
     * same pattern: arguments are captured as finals and the native call runs during the next
     * onDrawFrame flush.
     */
    public void setDefaultState(final boolean animated) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIsetDefaultState(animated);
            }
        });
    }

    public void setTwoDMode(final boolean enableTwoDMode, final boolean animated) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIsetTwoDMode(enableTwoDMode, animated);
            }
        });
    }

    public void selectControllerWithPath(final String deviceId, final boolean animated) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIselectControllerWithPath(deviceId, animated);
            }
        });
    }

    public void setYRotation(final float rotationInDegrees) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIsetYRotation(rotationInDegrees);
            }
        });
    }

    /**
     * The vectors are captured by reference and unpacked into twelve floats only when the task
     * runs. Mutating one of them before the next frame changes what the engine receives.
     */
    public void focusCameraPosition(final String targetControllerPath, final floatVec3 xyzHeadRotation,
                                    final float radius, final floatVec3 xyzRotation,
                                    final floatVec3 xyzTranslation, final float duration) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIfocusCameraPosition(targetControllerPath, xyzHeadRotation.x, xyzHeadRotation.y,
                                       xyzHeadRotation.z, radius, xyzRotation.x, xyzRotation.y,
                                       xyzRotation.z, xyzTranslation.x, xyzTranslation.y,
                                       xyzTranslation.z, duration);
            }
        });
    }

    /**
     * The arrangement is passed as a raw int, and the index selects which entry on the controller
     * it applies to. No range check is made on the Java side.
     */
    public void setPositionArrangementForIndexOnController(final int positionArrangement,
                                                           final String controllerPath,
                                                           final int index) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIsetPositionArrangementForIndexOnController(positionArrangement, controllerPath, index);
            }
        });
    }

    public void shiftLabelOnControllerToScreenPoint(final String controllerPath, final floatVec2 screenPoint) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIshiftLabelOnControllerToScreenPoint(controllerPath, screenPoint.x, screenPoint.y);
            }
        });
    }

    /**
     * Splits the normalized xyz position and the 2D screen point into five separate floats for the
     * native call.
     */
    public void shiftNormPositionToScreenPoint(final floatVec3 normalizedPosition, final floatVec2 screenPoint) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIshiftNormPositionToScreenPoint(normalizedPosition.x, normalizedPosition.y,
                                                  normalizedPosition.z, screenPoint.x, screenPoint.y);
            }
        });
    }

    /**
     * If either endpoint path is null, nothing is queued and no error is reported. The result
     * arrives later through pathfinderFinished.
     */
    public void findAndDisplayPathBetweenControllers(final String startControllerPath, final String endControllerPath) {
        if (startControllerPath != null && endControllerPath != null) {
            postToEngine(new Runnable() {
                @Override
                public void run() {
                    JNIfindAndDisplayPathBetweenControllers(startControllerPath, endControllerPath);
                }
            });
        }
    }

    public void resetPathFinding(){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIresetPathFinding();
            }
        });
    }

    public void focusNavigationStep(final int navigationNodeIndex){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIfocusNavigationStep(navigationNodeIndex);
            }
        });
    }

    public void parentControllerIdForCurrentNavigationStep(final int navigationNodeIndex){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIparentControllerIdForCurrentNavigationStep(navigationNodeIndex);
            }
        });
    }

    /**
     * Mesh and controller types cross into native code as enum ordinals. Reordering the constants
     * of TDOMMeshType or TDOMControllerType changes the ints the engine sees.
     */
    public void createContent(final String parentControllerPath, final floatVec3 normalizedPosition,
                              final TDOMMeshType meshType, final TDOMControllerType controllerType) {

        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIcreateContent(parentControllerPath, normalizedPosition.x, normalizedPosition.y,
                                 normalizedPosition.z, meshType.ordinal(), controllerType.ordinal());
            }
        });
    }

    /**
     * Adds a booth: a polygon given as a string, with a height and a colour. The colour is parsed
     * and split into floats on the calling thread, before queueing, so an invalid colour string
     * fails immediately rather than on the drawing thread.
     */
    public void createBooth(final String parentControllerPath, final floatVec3 normalizedPosition,
                            final String polygonString, final float polygonHeight,
                            final TDOMMeshType meshType, final TDOMControllerType controllerType,
                            final String colorString ) {

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; alpha in
        // the result is ignored below.
        final int c = Color.parseColor(colorString);
        // Each channel is scaled from 0–255 to 0–1. For "#FF8000": r = 255/255 = 1.0, g = 128/255
        // ≈ 0.502, b = 0/255 = 0.0.
        final float r = Color.red(c) / 255.0f;
        final float g = Color.green(c) / 255.0f;
        final float b = Color.blue(c) / 255.0f;

        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIcreateBooth(parentControllerPath, normalizedPosition.x, normalizedPosition.y,
                               normalizedPosition.z, polygonString, polygonHeight, meshType.ordinal(),
                               controllerType.ordinal(), r, g, b );
            }
        });
    }

    /**
     * Passes an existing GL texture name as an int. It is used on the drawing thread when the task
     * runs, so the texture must still be valid at that point.
     */
    public void loadGLTextureForContent(final String contentPath, final int glTexture){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIloadGLTextureForContent(contentPath,glTexture);
            }
        });
    }

    /**
     * Same as loadGLTextureForContent, except that the engine is given a texture id string instead
     * of a GL texture name.
     */
    public void loadGLTextureForContentFromFile(final String contentPath, final String textureId){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIloadGLTextureForContentFromFile(contentPath,textureId);
            }
        });
    }

    public void deleteContent(final String contentControllerId) {

        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIdeleteContent(contentControllerId);
            }
        });
    }

    /**
     * The Java label map is emptied immediately, for every controller, whatever controllerPath is.
     * The native side unregisters all labels and then deletes content only under controllerPath on
     * the next frame. Main-thread only.
     */
    public void unregisterLabelsAndDeleteAllContentOnController(final String controllerPath, final boolean exceptHighlighted) {
        Log.i(TAG, "unregisterLabelsAndDeleteAllContentOnController JAVA");
        verifyUIThread();
        // Clearing here, rather than inside the task, means any updateLabelPosition already queued
        // on the handler finds no label and returns early.
        mLabels.clear();
        postToEngine(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "unregisterLabelsAndDeleteAllContentOnController ENGINE ");
                // Labels are unregistered natively before content deletion, both inside one task,
                // so no frame is drawn in between.
                JNIunregisterAllLabels();
                JNIdeleteAllContentOnController(controllerPath, exceptHighlighted);
            }
        });
    }

    /**
     * The highlight state is sent as its enum ordinal, the same scheme showOnMap uses with
     * Selected.
     */
    public void setHighlightStateOnContentWithPath(final String contentControllerId, final TDOMHighlightState highlightState) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIsetHighlightStateOnContentWithPath(contentControllerId, highlightState.ordinal());
            }
        });
    }

    public void unHighlightAllContent() {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIunHighlightAllContent();
            }
        });
    }

    /**
     * Clears all highlights, marks each given path Selected and then selects the lowest controller
     * holding highlighted content, all in one task so no frame is drawn with a half-applied state.
     * The list is iterated when the task runs; an empty list leaves everything unhighlighted
     * before the select call.
     */
    public void showOnMap(final List<String> paths) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIunHighlightAllContent();
                for (String path: paths) {
                    JNIsetHighlightStateOnContentWithPath(path, TDOMHighlightState.Selected.ordinal());
                }
                // Runs after the loop so the selection sees every highlight set just above.
                JNIselectLowestControllerContainingHighlightedContent();
            }
        });
    }

    public void selectLowestControllerContainingHighlightedContent(){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIselectLowestControllerContainingHighlightedContent();
            }
        });
    }

    /**
     * The avatar colour is taken as separate float channels; unlike createBooth, no string is
     * parsed here, so the values go to the engine as given.
     */
    public void displayAvatar(final String targetControllerName, final float distanceFromCenter,
                              final float faceDirection, final float imageYPosition,
                              final float imageDirection, final float imageScale,
                              final float avatarRed, final float avatarGreen, final float avatarBlue,
                              final float imageOpacity) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIdisplayAvatar(targetControllerName, distanceFromCenter, faceDirection,
                                 imageYPosition, imageDirection, imageScale, avatarRed, avatarGreen,
                                 avatarBlue, imageOpacity);
            }
        });
    }

    /**
     * The controller type arrives here as an already-computed int, not an enum, and is passed
     * through unchanged.
     */
    public void createController(final String nickname,
                                 final String parentControllerName,
                                 final float modelX,
                                 final float modelY,
                                 final float modelZ,
                                 final int controllerTypeOrdinal){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIcreateController( nickname, parentControllerName, modelX, modelY, modelZ,controllerTypeOrdinal);
            }
        });
    }
    public void deleteController(final String controllerName){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIdeleteController( controllerName);
            }
        });
    }

    /**
     * Sends a generic call to a named method on a named controller with a fixed argument shape:
     * float, int, String, then three floats. Callers that need fewer values must still fill every
     * slot.
     */
    public void callMethodOnController(final String controllerName,
                                        final String methodName,
                                        final float arg1,
                                        final int arg2,
                                        final String arg3,
                                        final float arg4,
                                        final float arg5,
                                        final float arg6){
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIcallMethodOnController( controllerName, methodName, arg1, arg2, arg3, arg4, arg5, arg6);
            }
        });
    }

    // Labels
    public boolean labelAlreadyRegistered(final String controllerPath) {
        // Returns true only when a non-null view is mapped to the path; must be called on the main
        // thread.
        verifyUIThread();
        return mLabels.get(controllerPath)!=null;
    }

    /**
     * Registration replaces any earlier view for the same path, logging an error in that case, and
     * still queues a native registration. A duplicate call therefore reaches the engine twice.
     */
    public void registerLabel(final String controllerPath, final View label) {
        verifyUIThread();
        if (mLabels.put(controllerPath, label)!=null) {
            Log.e(TAG, "label for controller path \"" + controllerPath + "\" already registered");
        }

        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIregisterLabel(controllerPath);
            }
        });
    }

    /**
     * Main-thread only; returns null when no label is registered for the path.
     */
    public Object getLabel(String controllerPath) {
        verifyUIThread();
        return mLabels.get(controllerPath);
    }

    /**
     * The native unregister is queued only when the Java map actually held an entry. Unregistering
     * an unknown path does nothing on either side.
     */
    public void unregisterLabel(final String controllerPath, final Object label) {
        verifyUIThread();
        if (mLabels.remove(controllerPath)!=null) {
            postToEngine(new Runnable() {
                @Override
                public void run() {
                    JNIunregisterLabel(controllerPath);
                }
            });
        }
    }

    /**
     * Runs queued engine tasks in FIFO order on the thread that called onDrawFrame. Because the
     * queue is checked again on each pass, tasks added while the loop runs, from another thread or
     * from a running task, also run in this same flush.
     */
    private void flushEngineTasks(){
        while (pendingEngineTasks.size()>0) {
            Runnable r = pendingEngineTasks.poll();
            r.run();
        }
    }

    /**
     * Set by the first onSurfaceChanged so engine creation and scene loading happen only once per
     * instance, even when the surface changes again.
     */
    private boolean engineLoaded = false;
    /**
     * Draining the queue first means every request posted since the last frame is applied before
     * this frame is rendered.
     */
    public void onDrawFrame() {
        // run tasks queued for the engine before drawing
        flushEngineTasks();
        JNIonDrawFrame();
    }

    /**
     * Called on every surface size change. engineInit always gets the new size first; only the
     * first call also creates the engine, prepares GPU resources, loads the scene from the config,
     * marks the engine loaded and notifies didLoadEngine synchronously.
     */
    public void onSurfaceChanged(int screenWidth, int screenHeight) {
                engineInit(screenWidth, screenHeight);
                if(!engineLoaded){
                    engineCreate();
                    prepareGpuResources();
                    engineLoadScene(mConfig.getSceneName());
                    engineLoaded = true;
                    mConfig.getCallback().didLoadEngine();
                }
                // Runs on every call, so on the first call GPU resources are prepared twice, once
                // inside the load block and once here.
                prepareGpuResources();

                // request layout
                mConfig.getCallback().requestLayout();

                // The native surface-change notice comes last, after init, loading and GPU
                // preparation for the new size.
                JNIonSurfaceChanged(screenWidth, screenHeight);
    }

    /**
     * GPU resources are invalidated and then prepared again, in that order, before the native
     * surface-created call, so a new surface starts from freshly prepared resources.
     */
    public void onSurfaceCreated(){
        invalidateGpuResources();
        prepareGpuResources();
        mConfig.getCallback().requestLayout();
        JNIonSurfaceCreated();
    }

    /**
     * Tap and drag positions are normalized coordinates; drag, two-finger drag, rotate and pinch
     * values are rates per second. All of them are queued and applied at the next frame.
     */
    public void onSingleTap(final float normX, final float normY) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIonSingleTap(normX, normY);
            }
        });
    }

    public void onDoubleTap(final float normX, final float normY) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIonDoubleTap(normX, normY);
            }
        });
    }

    public void onDrag(final float normXPerSecond, final float normYPerSecond) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIdragOccurred(normXPerSecond, normYPerSecond);
            }
        });
    }

    public void onTwoFingerDrag(final float normXPerSecond, final float normYPerSecond) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNItwoFingerDragOccurred(normXPerSecond, normYPerSecond);
            }
        });
    }

    /**
     * The Java-side rotate maps to the native twist call, in radians per second.
     */
    public void onRotate(final float radiansPerSecond) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNItwistOccurred(radiansPerSecond);
            }
        });
    }

    public void onPinch(final float scalePerSecond) {
        postToEngine(new Runnable() {
            @Override
            public void run() {
                JNIpinchOccurred(scalePerSecond);
            }
        });
    }

    /**
     * Private native entry points, each reached only through the public wrappers above. Most run
     * inside queued tasks; the engine-lifecycle ones are called directly.
     */
    private native void JNIengineInit(int screenWidth, int screenHeight);
    private native void JNIengineCreate();
    private native void JNIengineRelease();
    private native void JNIprepareGpuResources();
    private native void JNIinvalidateGpuResources();
    private native void JNIengineLoadScene(String sceneName);
    private native void JNIregisterNavigationGraphData(Object navigationGraph);
    private native void JNIstartIntroAnimation();
    private native void JNIsetDefaultState(boolean flyThroughAnimation);
    private native void JNIsetTwoDMode(boolean enableTwoDMode, boolean animated);
    private native void JNIselectControllerWithPath(String deviceId, boolean level);
    private native void JNIsetYRotation(float rotationInDegrees);
    private native void JNIfocusCameraPosition(String targetControllerPath,
                                              float xHeadRotation, float yHeadRotation,
                                              float zHeadRotation, float radius, float xRotation,
                                              float yRotation, float zRotation, float xTranslation,
                                              float yTranslation, float zTranslation,
                                              float duration);
    private native void JNIsetPositionArrangementForIndexOnController(int positionArrangement, String controllerPath, int index);
    private native void JNIshiftLabelOnControllerToScreenPoint(String devicePath, float screenX, float screenY);
    private native void JNIshiftNormPositionToScreenPoint(float normalizedX, float normalizedY, float normalizedZ, float screenX, float screenY);
    private native void JNIfindAndDisplayPathBetweenControllers(String startControllerPath, String endControllerPath);
    private native void JNIresetPathFinding();
    private native void JNIfocusNavigationStep(int navigationNodeIndex);
    /**
     * Declared to return a String, unlike its wrapper, which returns void.
     */
    private native String JNIparentControllerIdForCurrentNavigationStep(int navigationNodeIndex);
    private native void JNIcreateContent(String deviceId,float x,float y,float zRotation,int meshType,int controllerType);
    private native void JNIcreateBooth(String deviceId, float normalizedCenterPositionX,
                                      float normalizedCenterPositionY, float normalizedCenterPositionZ,
                                      String polygonString, float polygonHeight, int meshType,
                                      int controllerType, float r, float g, float b);
    private native void JNIloadGLTextureForContent(String contentControllerPath, int glTextureId);
    private native void JNIloadGLTextureForContentFromFile(String contentControllerPath, String textureId);
    private native void JNIdeleteContent(String deviceId);
    private native void JNIdeleteAllContentOnController(String controllerPath, boolean exceptHighlighted);
    private native void JNIunregisterAllLabels();
    private native void JNIregisterLabel(String deviceId);
    private native void JNIsetHighlightStateOnContentWithPath(String deviceId, int highlightStateInt);
    private native void JNIselectLowestControllerContainingHighlightedContent();
    private native void JNIunHighlightAllContent();
    private native void JNIunregisterLabel(String deviceId);
    private native void JNIdisplayAvatar(String targetControllerName, float distanceFromCenter,
                                        float faceDirection, float imageYPosition,
                                        float imageDirection, float imageScale, float avatarRed,
                                        float avatarGreen, float avatarBlue, float imageOpacity);
    /**
     * These three natives return a boolean status.
     */
    private native boolean JNIcreateController(String nickname, String controllerName, float modelX, float modelY, float modelZ, int controllerType);
    private native boolean JNIdeleteController(String contentControllerName);
    private native boolean JNIcallMethodOnController(
            String controllerName,
            String methodName,
            float arg1,
            int arg2,
            String arg3,
            float arg4,
            float arg5,
            float arg6);

    // GL2 wrapper
    public native void JNIonSurfaceChanged(int screenWidth, int screenHeight);
    /**
     * JNIonSurfaceCreated and JNIonDrawFrame are public, so they can also be called directly,
     * skipping the queue flush and GPU preparation that the wrappers perform.
     */
    public native void JNIonSurfaceCreated();
    public native void JNIonDrawFrame();
    private native void JNIonSingleTap(float normX, float normY);
    private native void JNIonDoubleTap(float normX, float normY);
    private native void JNIdragOccurred(float normXPerSecond, float normYPerSecond);
    private native void JNItwoFingerDragOccurred(float normXPerSecond, float normYPerSecond);
    private native void JNItwistOccurred(float radiansPerSecond);
    private native void JNIpinchOccurred(float scalePerSecond);


    static {
        // Loads the native library when the class is first initialized, before any native method
        // can be called; if the library cannot be found, the JVM throws UnsatisfiedLinkError.
        System.loadLibrary("tdomjni");
    }
}
