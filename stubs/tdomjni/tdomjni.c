/*
 * Stand-in for the native 3D engine "tdomjni" (not in the repository; a renderer): the native methods
 * of com.talmevo.tdom.TDOMJNILib. It draws nothing. It keeps what the app reads back through the
 * engine's calls into TDOMJNILib:
 *   - the selected controller: JNIselectControllerWithPath asks shouldSelectController, then reports
 *     didSelectController(new, previous) and selectedControllerFinishedAnimation(new, highlighted count);
 *   - the contents (JNIcreateContent, JNIcreateBooth) and their highlight states, so that
 *     JNIselectLowestControllerContainingHighlightedContent can select the controller holding them;
 *   - the navigation graph (JNIregisterNavigationGraphData), and the shortest path between two contents
 *     (JNIfindAndDisplayPathBetweenControllers reports it with pathfinderFinished; its steps' controllers
 *     are read back with JNIparentControllerIdForCurrentNavigationStep);
 *   - the two-D mode flag.
 * Each frame (JNIonDrawFrame) reports sceneWillRender, sceneDidRender and didFinishLayout.
 * Paths: a content path is "<controller path>#<content id>"; a controller path is '/'-separated.
 * All calls come from the one engine (GL) thread, as TDOMJNILib makes them.
 */
#define _GNU_SOURCE /* strndup, M_PI */
#include <jni.h>
#include <math.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *path;
    float x, y, z;
    int highlight; /* TDOMHighlightState ordinal: 0 is None */
} Content;

typedef struct {
    float x, y, z;
    char *controller;
    int *links;
    int linkCount;
} NavNode;

static char *selected;          /* selected controller path, NULL before the first selection */
static int twoDMode;
static Content *contents;
static int contentCount;
static NavNode *nodes;
static int nodeCount;
static int *pathSteps;          /* node index of each step of the last path found */
static int pathStepCount;

/* ---- helpers ---- */

static char *copyJString(JNIEnv *env, jstring s) {
    if (s == NULL) return strdup("");
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars != NULL ? chars : "");
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* Calls a void method of the TDOMJNILib object, unless a Java exception is pending. */
static void callJava(JNIEnv *env, jobject thiz, const char *name, const char *sig, ...) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    if (method != NULL) {
        va_list args;
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, thiz, method, args);
        va_end(args);
    }
    (*env)->DeleteLocalRef(env, cls);
}

/* Length of the controller part of a path (before '#'). */
static size_t controllerLength(const char *path) {
    const char *hash = strchr(path, '#');
    return hash != NULL ? (size_t) (hash - path) : strlen(path);
}

/* Whether the path's controller part is the controller, lies below it, or ends with it as its last name. */
static int isUnder(const char *path, const char *controller) {
    size_t n = controllerLength(path), c = strlen(controller);
    if (c == 0 || c > n) return 0;
    if (strncmp(path, controller, c) == 0 && (c == n || path[c] == '/')) return 1;
    return strncmp(path + n - c, controller, c) == 0 && (c == n || path[n - c - 1] == '/');
}

static Content *findContent(const char *path) {
    for (int i = 0; i < contentCount; i++)
        if (strcmp(contents[i].path, path) == 0) return &contents[i];
    return NULL;
}

static Content *addContent(const char *path, float x, float y, float z) {
    Content *content = findContent(path);
    if (content == NULL) {
        contents = realloc(contents, (contentCount + 1) * sizeof(Content));
        content = &contents[contentCount++];
        content->path = strdup(path);
        content->highlight = 0;
    }
    content->x = x;
    content->y = y;
    content->z = z;
    return content;
}

static void removeContentAt(int i) {
    free(contents[i].path);
    contents[i] = contents[--contentCount];
}

static int highlightedCountUnder(const char *controller) {
    int count = 0;
    for (int i = 0; i < contentCount; i++)
        if (contents[i].highlight != 0 && isUnder(contents[i].path, controller)) count++;
    return count;
}

static void selectController(JNIEnv *env, jobject thiz, const char *path) {
    const char *previous = selected != NULL ? selected : "";
    jstring jPath = (*env)->NewStringUTF(env, path);
    jstring jPrevious = (*env)->NewStringUTF(env, previous);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID should = (*env)->GetMethodID(env, cls, "shouldSelectController", "(Ljava/lang/String;Ljava/lang/String;)Z");
    if (should != NULL && (*env)->CallBooleanMethod(env, thiz, should, jPath, jPrevious)
            && !(*env)->ExceptionCheck(env)) {
        char *newSelection = strdup(path);
        free(selected);
        selected = newSelection;
        callJava(env, thiz, "didSelectController", "(Ljava/lang/String;Ljava/lang/String;)V", jPath, jPrevious);
        callJava(env, thiz, "selectedControllerFinishedAnimation", "(Ljava/lang/String;I)V",
                 jPath, (jint) highlightedCountUnder(path));
    }
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, jPath);
    (*env)->DeleteLocalRef(env, jPrevious);
}

static void freeGraph(void) {
    for (int i = 0; i < nodeCount; i++) {
        free(nodes[i].controller);
        free(nodes[i].links);
    }
    free(nodes);
    nodes = NULL;
    nodeCount = 0;
}

static void resetPath(void) {
    free(pathSteps);
    pathSteps = NULL;
    pathStepCount = 0;
}

static void resetAll(void) {
    free(selected);
    selected = NULL;
    twoDMode = 0;
    while (contentCount > 0) removeContentAt(contentCount - 1);
    freeGraph();
    resetPath();
}

static float distance(const NavNode *a, float x, float y, float z) {
    return sqrtf((a->x - x) * (a->x - x) + (a->y - y) * (a->y - y) + (a->z - z) * (a->z - z));
}

static int linked(int a, int b) {
    for (int i = 0; i < nodes[a].linkCount; i++) if (nodes[a].links[i] == b) return 1;
    for (int i = 0; i < nodes[b].linkCount; i++) if (nodes[b].links[i] == a) return 1;
    return 0;
}

/* The navigation node of the content's controller nearest to the content, or -1. */
static int nearestNode(const char *contentPath) {
    Content *content = findContent(contentPath);
    int best = -1;
    float bestDistance = 0;
    for (int i = 0; i < nodeCount; i++) {
        if (!isUnder(contentPath, nodes[i].controller)) continue;
        float d = content != NULL ? distance(&nodes[i], content->x, content->y, content->z) : 0;
        if (best < 0 || d < bestDistance) {
            best = i;
            bestDistance = d;
        }
    }
    return best;
}

/* Dijkstra over the graph (links count both ways); fills pathSteps, returns its length or 0. */
static float findPath(int start, int end) {
    float *dist = malloc(nodeCount * sizeof(float));
    int *previous = malloc(nodeCount * sizeof(int));
    char *done = calloc(nodeCount, 1);
    for (int i = 0; i < nodeCount; i++) {
        dist[i] = INFINITY;
        previous[i] = -1;
    }
    dist[start] = 0;
    for (;;) {
        int u = -1;
        for (int i = 0; i < nodeCount; i++)
            if (!done[i] && isfinite(dist[i]) && (u < 0 || dist[i] < dist[u])) u = i;
        if (u < 0 || u == end) break;
        done[u] = 1;
        for (int v = 0; v < nodeCount; v++) {
            if (done[v] || !linked(u, v)) continue;
            float d = dist[u] + distance(&nodes[u], nodes[v].x, nodes[v].y, nodes[v].z);
            if (d < dist[v]) {
                dist[v] = d;
                previous[v] = u;
            }
        }
    }
    resetPath();
    float length = dist[end];
    if (isfinite(length)) {
        for (int v = end; v >= 0; v = previous[v]) pathStepCount++;
        pathSteps = malloc(pathStepCount * sizeof(int));
        int i = pathStepCount;
        for (int v = end; v >= 0; v = previous[v]) pathSteps[--i] = v;
    }
    free(dist);
    free(previous);
    free(done);
    return isfinite(length) ? length : 0;
}

/* ---- engine life ---- */

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIengineInit(JNIEnv *env, jobject thiz, jint screenWidth, jint screenHeight) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIengineCreate(JNIEnv *env, jobject thiz) {
    resetAll();
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIengineRelease(JNIEnv *env, jobject thiz) {
    resetAll();
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIprepareGpuResources(JNIEnv *env, jobject thiz) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIinvalidateGpuResources(JNIEnv *env, jobject thiz) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIengineLoadScene(JNIEnv *env, jobject thiz, jstring sceneName) {}

/* navigationGraph: a java.util.List of TDOMNavigationNodeData (x, y, z, controllerID, connections, connectionsCount). */
JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIregisterNavigationGraphData(JNIEnv *env, jobject thiz, jobject navigationGraph) {
    freeGraph();
    resetPath();
    if (navigationGraph == NULL) return;
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jclass nodeClass = (*env)->FindClass(env, "com/talmevo/tdom/data/TDOMNavigationNodeData");
    if (nodeClass == NULL) return; /* NoClassDefFoundError pending */
    jfieldID fx = (*env)->GetFieldID(env, nodeClass, "x", "F");
    jfieldID fy = (*env)->GetFieldID(env, nodeClass, "y", "F");
    jfieldID fz = (*env)->GetFieldID(env, nodeClass, "z", "F");
    jfieldID fController = (*env)->GetFieldID(env, nodeClass, "controllerID", "Ljava/lang/String;");
    jfieldID fLinks = (*env)->GetFieldID(env, nodeClass, "connections", "[I");
    jfieldID fLinkCount = (*env)->GetFieldID(env, nodeClass, "connectionsCount", "I");
    if ((*env)->ExceptionCheck(env)) return;

    int count = (*env)->CallIntMethod(env, navigationGraph, size);
    nodes = calloc(count > 0 ? count : 1, sizeof(NavNode));
    for (int i = 0; i < count && !(*env)->ExceptionCheck(env); i++) {
        jobject node = (*env)->CallObjectMethod(env, navigationGraph, get, i);
        if ((*env)->ExceptionCheck(env) || node == NULL) break;
        NavNode *n = &nodes[nodeCount++];
        n->x = (*env)->GetFloatField(env, node, fx);
        n->y = (*env)->GetFloatField(env, node, fy);
        n->z = (*env)->GetFloatField(env, node, fz);
        jstring controller = (*env)->GetObjectField(env, node, fController);
        n->controller = copyJString(env, controller);
        jintArray links = (*env)->GetObjectField(env, node, fLinks);
        int linkCount = (*env)->GetIntField(env, node, fLinkCount);
        if (links == NULL || linkCount < 0) linkCount = 0;
        if (links != NULL && linkCount > (*env)->GetArrayLength(env, links)) linkCount = (*env)->GetArrayLength(env, links);
        n->links = malloc((linkCount > 0 ? linkCount : 1) * sizeof(int));
        n->linkCount = linkCount;
        if (linkCount > 0) (*env)->GetIntArrayRegion(env, links, 0, linkCount, (jint *) n->links);
        (*env)->DeleteLocalRef(env, controller);
        (*env)->DeleteLocalRef(env, links);
        (*env)->DeleteLocalRef(env, node);
    }
    /* keep only links to nodes that exist */
    for (int i = 0; i < nodeCount; i++) {
        int kept = 0;
        for (int k = 0; k < nodes[i].linkCount; k++)
            if (nodes[i].links[k] >= 0 && nodes[i].links[k] < nodeCount) nodes[i].links[kept++] = nodes[i].links[k];
        nodes[i].linkCount = kept;
    }
}

/* ---- scene state ---- */

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIstartIntroAnimation(JNIEnv *env, jobject thiz) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIsetDefaultState(JNIEnv *env, jobject thiz, jboolean flyThroughAnimation) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIsetTwoDMode(JNIEnv *env, jobject thiz, jboolean enableTwoDMode, jboolean animated) {
    twoDMode = enableTwoDMode ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIselectControllerWithPath(JNIEnv *env, jobject thiz, jstring deviceId, jboolean level) {
    char *path = copyJString(env, deviceId);
    selectController(env, thiz, path);
    free(path);
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIsetYRotation(JNIEnv *env, jobject thiz, jfloat rotationInDegrees) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIfocusCameraPosition(JNIEnv *env, jobject thiz, jstring targetControllerPath,
        jfloat xHeadRotation, jfloat yHeadRotation, jfloat zHeadRotation, jfloat radius,
        jfloat xRotation, jfloat yRotation, jfloat zRotation,
        jfloat xTranslation, jfloat yTranslation, jfloat zTranslation, jfloat duration) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIsetPositionArrangementForIndexOnController(JNIEnv *env, jobject thiz,
        jint positionArrangement, jstring controllerPath, jint index) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIshiftLabelOnControllerToScreenPoint(JNIEnv *env, jobject thiz,
        jstring devicePath, jfloat screenX, jfloat screenY) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIshiftNormPositionToScreenPoint(JNIEnv *env, jobject thiz,
        jfloat normalizedX, jfloat normalizedY, jfloat normalizedZ, jfloat screenX, jfloat screenY) {}

/* ---- path finding ---- */

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIfindAndDisplayPathBetweenControllers(JNIEnv *env, jobject thiz,
        jstring startControllerPath, jstring endControllerPath) {
    char *startPath = copyJString(env, startControllerPath);
    char *endPath = copyJString(env, endControllerPath);
    int start = nearestNode(startPath), end = nearestNode(endPath);
    float length = 0;
    resetPath();
    if (start >= 0 && end >= 0) length = findPath(start, end);
    free(startPath);
    free(endPath);

    /* per step: heading to the next node (degrees, x-z plane), distance to it, its controller,
       and 1 when the next node lies on another controller (a change of floor) */
    int n = pathStepCount;
    jfloatArray angles = (*env)->NewFloatArray(env, n);
    jfloatArray lengths = (*env)->NewFloatArray(env, n);
    jintArray transitions = (*env)->NewIntArray(env, n);
    size_t textSize = 1;
    for (int i = 0; i < n; i++) textSize += strlen(nodes[pathSteps[i]].controller) + 1;
    char *parents = calloc(textSize, 1);
    for (int i = 0; i < n; i++) {
        NavNode *a = &nodes[pathSteps[i]];
        jfloat angle = 0, stepLength = 0;
        jint transition = 0;
        if (i + 1 < n) {
            NavNode *b = &nodes[pathSteps[i + 1]];
            angle = (jfloat) (atan2(b->z - a->z, b->x - a->x) * 180.0 / M_PI);
            stepLength = distance(a, b->x, b->y, b->z);
            transition = strcmp(a->controller, b->controller) != 0;
        }
        (*env)->SetFloatArrayRegion(env, angles, i, 1, &angle);
        (*env)->SetFloatArrayRegion(env, lengths, i, 1, &stepLength);
        (*env)->SetIntArrayRegion(env, transitions, i, 1, &transition);
        if (i > 0) strcat(parents, ";");
        strcat(parents, a->controller);
    }
    jstring jParents = (*env)->NewStringUTF(env, parents);
    free(parents);
    callJava(env, thiz, "pathfinderFinished", "(ZIF[F[FLjava/lang/String;[I)V",
             (jboolean) (n > 0), (jint) n, (jdouble) length, angles, lengths, jParents, transitions);
    (*env)->DeleteLocalRef(env, angles);
    (*env)->DeleteLocalRef(env, lengths);
    (*env)->DeleteLocalRef(env, transitions);
    (*env)->DeleteLocalRef(env, jParents);
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIresetPathFinding(JNIEnv *env, jobject thiz) {
    resetPath();
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIfocusNavigationStep(JNIEnv *env, jobject thiz, jint navigationNodeIndex) {}

/* The controller of a step of the last path found, or null. */
JNIEXPORT jstring JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIparentControllerIdForCurrentNavigationStep(JNIEnv *env, jobject thiz, jint navigationNodeIndex) {
    if (navigationNodeIndex < 0 || navigationNodeIndex >= pathStepCount) return NULL;
    return (*env)->NewStringUTF(env, nodes[pathSteps[navigationNodeIndex]].controller);
}

/* ---- contents ---- */

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIcreateContent(JNIEnv *env, jobject thiz, jstring deviceId,
        jfloat x, jfloat y, jfloat zRotation, jint meshType, jint controllerType) {
    char *path = copyJString(env, deviceId);
    addContent(path, x, y, 0);
    free(path);
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIcreateBooth(JNIEnv *env, jobject thiz, jstring deviceId,
        jfloat normalizedCenterPositionX, jfloat normalizedCenterPositionY, jfloat normalizedCenterPositionZ,
        jstring polygonString, jfloat polygonHeight, jint meshType, jint controllerType, jfloat r, jfloat g, jfloat b) {
    char *path = copyJString(env, deviceId);
    addContent(path, normalizedCenterPositionX, normalizedCenterPositionY, normalizedCenterPositionZ);
    free(path);
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIloadGLTextureForContent(JNIEnv *env, jobject thiz,
        jstring contentControllerPath, jint glTextureId) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIloadGLTextureForContentFromFile(JNIEnv *env, jobject thiz,
        jstring contentControllerPath, jstring textureId) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIdeleteContent(JNIEnv *env, jobject thiz, jstring deviceId) {
    char *path = copyJString(env, deviceId);
    Content *content = findContent(path);
    if (content != NULL) removeContentAt((int) (content - contents));
    free(path);
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIdeleteAllContentOnController(JNIEnv *env, jobject thiz,
        jstring controllerPath, jboolean exceptHighlighted) {
    char *controller = copyJString(env, controllerPath);
    for (int i = contentCount - 1; i >= 0; i--)
        if (isUnder(contents[i].path, controller) && !(exceptHighlighted && contents[i].highlight != 0)) removeContentAt(i);
    free(controller);
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIsetHighlightStateOnContentWithPath(JNIEnv *env, jobject thiz,
        jstring deviceId, jint highlightStateInt) {
    char *path = copyJString(env, deviceId);
    Content *content = findContent(path);
    if (content == NULL) content = addContent(path, 0, 0, 0);
    content->highlight = highlightStateInt;
    free(path);
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIunHighlightAllContent(JNIEnv *env, jobject thiz) {
    for (int i = 0; i < contentCount; i++) contents[i].highlight = 0;
}

/* Selects the deepest controller path that holds every highlighted content (if they share one). */
JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIselectLowestControllerContainingHighlightedContent(JNIEnv *env, jobject thiz) {
    char *common = NULL;
    for (int i = 0; i < contentCount; i++) {
        if (contents[i].highlight == 0) continue;
        const char *path = contents[i].path;
        size_t n = controllerLength(path);
        if (common == NULL) {
            common = strndup(path, n);
            continue;
        }
        size_t k = 0;
        while (k < n && common[k] != '\0' && common[k] == path[k]) k++;
        if (!((common[k] == '\0' || common[k] == '/') && (k == n || path[k] == '/'))) {
            while (k > 0 && common[k] != '/') k--; /* back to a whole name */
        }
        common[k] = '\0';
    }
    if (common != NULL && common[0] != '\0') selectController(env, thiz, common);
    free(common);
}

/* ---- labels (nothing is drawn, so labels get no positions) ---- */

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIunregisterAllLabels(JNIEnv *env, jobject thiz) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIregisterLabel(JNIEnv *env, jobject thiz, jstring deviceId) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIunregisterLabel(JNIEnv *env, jobject thiz, jstring deviceId) {}

/* ---- avatar and scripted controllers (accepted; nothing to show) ---- */

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIdisplayAvatar(JNIEnv *env, jobject thiz, jstring targetControllerName,
        jfloat distanceFromCenter, jfloat faceDirection, jfloat imageYPosition, jfloat imageDirection, jfloat imageScale,
        jfloat avatarRed, jfloat avatarGreen, jfloat avatarBlue, jfloat imageOpacity) {}

JNIEXPORT jboolean JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIcreateController(JNIEnv *env, jobject thiz, jstring nickname,
        jstring controllerName, jfloat modelX, jfloat modelY, jfloat modelZ, jint controllerType) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIdeleteController(JNIEnv *env, jobject thiz, jstring contentControllerName) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIcallMethodOnController(JNIEnv *env, jobject thiz,
        jstring controllerName, jstring methodName, jfloat arg1, jint arg2, jstring arg3, jfloat arg4, jfloat arg5, jfloat arg6) {
    return JNI_TRUE;
}

/* ---- GL surface and input ---- */

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIonSurfaceChanged(JNIEnv *env, jobject thiz, jint screenWidth, jint screenHeight) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIonSurfaceCreated(JNIEnv *env, jobject thiz) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIonDrawFrame(JNIEnv *env, jobject thiz) {
    callJava(env, thiz, "sceneWillRender", "()V");
    callJava(env, thiz, "sceneDidRender", "()V");
    callJava(env, thiz, "didFinishLayout", "()V");
}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIonSingleTap(JNIEnv *env, jobject thiz, jfloat normX, jfloat normY) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIonDoubleTap(JNIEnv *env, jobject thiz, jfloat normX, jfloat normY) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIdragOccurred(JNIEnv *env, jobject thiz, jfloat normXPerSecond, jfloat normYPerSecond) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNItwoFingerDragOccurred(JNIEnv *env, jobject thiz, jfloat normXPerSecond, jfloat normYPerSecond) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNItwistOccurred(JNIEnv *env, jobject thiz, jfloat radiansPerSecond) {}

JNIEXPORT void JNICALL Java_com_talmevo_tdom_TDOMJNILib_JNIpinchOccurred(JNIEnv *env, jobject thiz, jfloat scalePerSecond) {}
