/*
 * Stand-in for librtsaControl.so, the native RTSA engine (not this project's code): it exports the
 * JNI symbols of com.huawei.rtsa so the project's code runs. It holds no room, transport or stream:
 * create/alloc give a non-zero handle, calls answer 0 (success) and queries answer as a fresh engine
 * that has joined nothing. The engine makes its log folder and checks that its init files exist.
 */
#include <jni.h>
#include <sys/stat.h>
#include <unistd.h>

static jlong last_handle = 0x52000;

static jlong new_handle(void) {
    return __sync_add_and_fetch(&last_handle, 1);
}

/* Reads a String field of obj into buf; returns 0 when it is null or missing. */
static int string_field(JNIEnv *env, jobject obj, const char *name, char *buf, size_t size) {
    if (obj == NULL) return 0;
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Ljava/lang/String;");
    if (id == NULL) { (*env)->ExceptionClear(env); return 0; }
    jstring value = (jstring) (*env)->GetObjectField(env, obj, id);
    if (value == NULL) return 0;
    jsize len = (*env)->GetStringUTFLength(env, value);
    if ((size_t) len >= size) return 0;
    (*env)->GetStringUTFRegion(env, value, 0, (*env)->GetStringLength(env, value), buf);
    buf[len] = '\0';
    return 1;
}

#define CLASS_INIT(cls) \
    JNIEXPORT void JNICALL Java_com_huawei_rtsa_##cls##_nativeClassInit(JNIEnv *env, jclass clazz) {}
#define PARAM_INIT(cls) CLASS_INIT(HRTSAEngineParam_00024##cls)

CLASS_INIT(RTSABase)
CLASS_INIT(IHRTSAEventHandler)
CLASS_INIT(IHRTSAEngine)
PARAM_INIT(HRTSAInitParam)
PARAM_INIT(HRTSAJoinParam)
PARAM_INIT(HRTSAEncryptionConfig)
PARAM_INIT(HRTSAFrameVideoAnalysis)
PARAM_INIT(HRTSAFrameVideoOption)
PARAM_INIT(HRTSAFrameAudioOption)
PARAM_INIT(HRTSAStreamInfo)
PARAM_INIT(HRTSABandwidthDistribution)
PARAM_INIT(UpNetworkVideoStatics)
PARAM_INIT(DownNetworkVideoStatics)
PARAM_INIT(VideoSendStatics)
PARAM_INIT(VideoRecvStatics)
PARAM_INIT(VideoSendStaticsInfo)
PARAM_INIT(VideoRecvStaticsInfo)
PARAM_INIT(AudioSendStaticsInfo)
PARAM_INIT(AudioRecvStaticsInfo)
PARAM_INIT(HRTSAAudioMaxSpeakerInfo)
PARAM_INIT(HRTSAAudioMaxSpeaker)
PARAM_INIT(HRTSAInitConfig)
PARAM_INIT(HRTSACreateParam)

/* ---- RTSABase: the session object ---- */
#define BASE(name) Java_com_huawei_rtsa_RTSABase_##name

JNIEXPORT jlong JNICALL BASE(nativeAlloc)(JNIEnv *env, jobject thiz) { return new_handle(); }
JNIEXPORT void JNICALL BASE(nativeFree)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jboolean JNICALL BASE(canStartLocalStream)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(isLocalAudioStreamStarted)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(isLocalVideoStreamStarted)(JNIEnv *env, jobject thiz, jint type) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(canStartRemoteAudioStream)(JNIEnv *env, jobject thiz, jstring peer) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(isRemoteAudioStreamStarted)(JNIEnv *env, jobject thiz, jstring peer) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(canStartRemoteVideoStream)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(isRemoteVideoStreamStarted)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(isOnline)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL BASE(isTransportReady)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
/* 0 is the default transport. */
JNIEXPORT jint JNICALL BASE(transportMode)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL BASE(syncTime)(JNIEnv *env, jobject thiz, jlong expected) {}
JNIEXPORT jint JNICALL BASE(joinRoom)(JNIEnv *env, jobject thiz, jobject init, jobject join) {
    return init != NULL && join != NULL ? 0 : -1;
}
JNIEXPORT void JNICALL BASE(leaveRoom)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jint JNICALL BASE(requestKeyFrame)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return 0; }
JNIEXPORT jint JNICALL BASE(sendAudioFrame)(JNIEnv *env, jobject thiz, jobject frame) { return 0; }
JNIEXPORT jint JNICALL BASE(startLocalVideoStream)(JNIEnv *env, jobject thiz, jint type) { return 0; }
JNIEXPORT jint JNICALL BASE(startLocalAudioStream)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL BASE(startRemoteAudioStream)(JNIEnv *env, jobject thiz, jstring peer) { return 0; }
JNIEXPORT jint JNICALL BASE(startRemoteVideoStream)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return 0; }
JNIEXPORT jint JNICALL BASE(stopLocalVideoStream)(JNIEnv *env, jobject thiz, jint type) { return 0; }
JNIEXPORT jint JNICALL BASE(stopLocalAudioStream)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL BASE(stopRemoteAudioStream)(JNIEnv *env, jobject thiz, jstring peer) { return 0; }
JNIEXPORT jint JNICALL BASE(stopRemoteVideoStream)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return 0; }
JNIEXPORT jint JNICALL BASE(sendVideoStream)(JNIEnv *env, jobject thiz, jobject sample, jint w, jint h, jint type) { return 0; }
JNIEXPORT jint JNICALL BASE(sendAudioStream)(JNIEnv *env, jobject thiz, jobject sample) { return 0; }
JNIEXPORT jint JNICALL BASE(sendCommandData)(JNIEnv *env, jobject thiz, jstring peer, jobject data) { return 0; }
JNIEXPORT jint JNICALL BASE(sendCommandText)(JNIEnv *env, jobject thiz, jstring peer, jstring text) { return 0; }
JNIEXPORT void JNICALL BASE(setCommandLimited)(JNIEnv *env, jobject thiz, jint bytesPerSecond) {}

/* ---- IHRTSAEngine: the engine ---- */
#define ENGINE(name) Java_com_huawei_rtsa_IHRTSAEngine_##name

/* Makes the log folder named by the create parameters, as the engine writes its logs there. */
JNIEXPORT jlong JNICALL ENGINE(createHRTSAEngine)(JNIEnv *env, jclass clazz, jobject param, jobject handler) {
    char path[4096];
    if (string_field(env, param, "logPath", path, sizeof path)) {
        mkdir(path, 0700);
    }
    return new_handle();
}
/* 0 when the GRS folder and the CA file it names can be read, else -1. */
JNIEXPORT jint JNICALL ENGINE(setInitConfig)(JNIEnv *env, jobject thiz, jobject config) {
    char path[4096];
    if (!string_field(env, config, "grsRootPath", path, sizeof path) || access(path, R_OK | X_OK) != 0) return -1;
    if (!string_field(env, config, "caFilePath", path, sizeof path) || access(path, R_OK) != 0) return -1;
    return 0;
}
JNIEXPORT jint JNICALL ENGINE(setEncryption)(JNIEnv *env, jobject thiz, jobject config) { return config != NULL ? 0 : -1; }
JNIEXPORT jint JNICALL ENGINE(destory)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL ENGINE(joinRoom)(JNIEnv *env, jobject thiz, jobject join) { return join != NULL ? 0 : -1; }
JNIEXPORT jint JNICALL ENGINE(leaveRoom)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL ENGINE(startLocalAudioStream)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL ENGINE(stopLocalAudioStream)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL ENGINE(startLocalVideoStream)(JNIEnv *env, jobject thiz, jint type) { return 0; }
JNIEXPORT jint JNICALL ENGINE(stopLocalVideoStream)(JNIEnv *env, jobject thiz, jint type) { return 0; }
JNIEXPORT jint JNICALL ENGINE(startRemoteAudioStream)(JNIEnv *env, jobject thiz, jstring peer) { return 0; }
JNIEXPORT jint JNICALL ENGINE(stopRemoteAudioStream)(JNIEnv *env, jobject thiz, jstring peer) { return 0; }
JNIEXPORT jint JNICALL ENGINE(startRemoteVideoStream)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return 0; }
JNIEXPORT jint JNICALL ENGINE(stopRemoteVideoStream)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return 0; }
JNIEXPORT jint JNICALL ENGINE(requestKeyFrame)(JNIEnv *env, jobject thiz, jstring peer, jint type) { return 0; }
JNIEXPORT jint JNICALL ENGINE(sendAudioFrameData)(JNIEnv *env, jobject thiz, jobject data, jobject option) { return 0; }
JNIEXPORT jint JNICALL ENGINE(sendVideoFrameData)(JNIEnv *env, jobject thiz, jint size, jobject data, jobject option) { return 0; }
