/*
 * Stand-in for the cloud phone's media engine and device channel natives (com.huawei.cph):
 * the CPHMediaEngine encoder calls and the VmiDevice channel. There is no cloud phone here: the
 * engine reports a version and features as a device does and accepts every well-formed call;
 * the device channel accepts direct buffers and never calls vmiDeviceCallback by itself.
 */
#include <jni.h>

static jlong next_handle;

/* ---- CPHMediaEngine ---- */

JNIEXPORT void JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeClassInit(JNIEnv *env, jclass cls) {
}

JNIEXPORT jstring JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeGetVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "23.9.2");
}

JNIEXPORT jstring JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeGetCPHMediaFeatures(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "{\"H264\":true,\"H265\":true,\"HardEncode\":true,\"FPS_MAX\":60}");
}

JNIEXPORT jlong JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeAlloc(JNIEnv *env, jclass cls, jint view) {
    return ++next_handle;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeSetPhysicalResolution(JNIEnv *env, jclass cls,
        jint width, jint height) {
    return width > 0 && height > 0;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeOpenVideo(JNIEnv *env, jobject self,
        jstring params, jboolean fixed) {
    return params != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeInitVideo(JNIEnv *env, jobject self,
        jstring params, jboolean fixed) {
    return params != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeOpenAudio(JNIEnv *env, jobject self, jstring params) {
    return params != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeStartVideo(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeStopVideo(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeGenerateKeyFrame(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeSetParams(JNIEnv *env, jobject self, jobject info) {
    return info != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeSetVideoParams(JNIEnv *env, jobject self, jobject info) {
    return info != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeSetVideoBitrate(JNIEnv *env, jobject self, jint bitrate) {
    return bitrate > 0;
}

JNIEXPORT void JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeCloseVideo(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeDestroyVideo(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_huawei_cph_CPHMediaEngine_nativeCloseAudio(JNIEnv *env, jobject self) {
}

/* ---- VmiDevice ---- */

JNIEXPORT void JNICALL Java_com_huawei_cph_VmiDevice_nativeClassInit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_huawei_cph_VmiDevice_00024InputTouch_nativeClassInit(JNIEnv *env, jclass cls) {
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_VmiDevice_nativeInit(JNIEnv *env, jobject self, jint handle, jint res) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_huawei_cph_VmiDevice_nativeDeinit(JNIEnv *env, jobject self, jint handle) {
}

/* A message goes out from a direct buffer only. */
JNIEXPORT jboolean JNICALL Java_com_huawei_cph_VmiDevice_nativeSend(JNIEnv *env, jobject self, jint device, jobject buffer) {
    return buffer != NULL && (*env)->GetDirectBufferAddress(env, buffer) != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_VmiDevice_nativeInjectKeyData(JNIEnv *env, jclass cls, jint index, jint key) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_cph_VmiDevice_nativeInjectTouchData(JNIEnv *env, jclass cls, jobject touch) {
    return touch != NULL;
}
