/*
 * Stand-in for libacsplayer.so, the native player SDK (not this project's code): it exports the
 * JNI symbols of com.cylara.acsdk's player, input, settings, codec, renderer and statistics
 * classes so the project's code runs. There is no player, stream or peer here: class bindings and
 * commands are accepted as a fresh player does, calls answer true or 0 (success), and objects
 * asked for are new. The security helpers come from the JDK: a SHA-256 fingerprint of the two
 * inputs, an empty loaded PKCS12 KeyStore, an AES/GCM Cipher.
 */
#include <jni.h>

/* Creates an object of class name with its no-arg constructor. */
static jobject new_object(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, name);
    if (cls == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    return init == NULL ? NULL : (*env)->NewObject(env, cls, init);
}

/* Calls cls.getInstance(arg), a JDK factory taking one String. */
static jobject get_instance(JNIEnv *env, const char *name, const char *sig, const char *arg) {
    jclass cls = (*env)->FindClass(env, name);
    if (cls == NULL) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getInstance", sig);
    if (get == NULL) return NULL;
    return (*env)->CallStaticObjectMethod(env, cls, get, (*env)->NewStringUTF(env, arg));
}

/* ---- JniNative ---- */

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_JniNative_nativeClassInit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_JniNative_nativeInit(JNIEnv *env, jclass cls,
        jstring deviceId, jstring p2pConfig) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_JniNative_nativeDeinit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_JniNative_nativeRelease(JNIEnv *env, jclass cls) {
}

/* SHA-256 over the UTF-8 bytes of any, then of digest; a null input adds nothing. */
JNIEXPORT jbyteArray JNICALL Java_com_cylara_acsdk_adapter_JniNative_nativeGenfp(JNIEnv *env, jclass cls,
        jstring any, jstring digest) {
    jobject md = get_instance(env, "java/security/MessageDigest",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;", "SHA-256");
    if (md == NULL) return NULL;
    jclass mdCls = (*env)->GetObjectClass(env, md);
    jmethodID update = (*env)->GetMethodID(env, mdCls, "update", "([B)V");
    jmethodID result = (*env)->GetMethodID(env, mdCls, "digest", "()[B");
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, strCls, "getBytes", "(Ljava/lang/String;)[B");
    jstring utf8 = (*env)->NewStringUTF(env, "UTF-8");
    jstring parts[2] = { any, digest };
    for (int i = 0; i < 2; i++) {
        if (parts[i] == NULL) continue;
        jobject bytes = (*env)->CallObjectMethod(env, parts[i], getBytes, utf8);
        if ((*env)->ExceptionCheck(env)) return NULL;
        (*env)->CallVoidMethod(env, md, update, bytes);
    }
    return (jbyteArray) (*env)->CallObjectMethod(env, md, result);
}

JNIEXPORT jobject JNICALL Java_com_cylara_acsdk_adapter_JniNative_nativeCipher(JNIEnv *env, jclass cls) {
    return get_instance(env, "javax/crypto/Cipher", "(Ljava/lang/String;)Ljavax/crypto/Cipher;",
            "AES/GCM/NoPadding");
}

/* A new, loaded and empty KeyStore each call. */
JNIEXPORT jobject JNICALL Java_com_cylara_acsdk_adapter_JniNative_wssKeyStore(JNIEnv *env, jclass cls,
        jstring dirPath, jboolean httpFlags) {
    jobject ks = get_instance(env, "java/security/KeyStore",
            "(Ljava/lang/String;)Ljava/security/KeyStore;", "PKCS12");
    if (ks == NULL) return NULL;
    jmethodID load = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, ks), "load",
            "(Ljava/io/InputStream;[C)V");
    (*env)->CallVoidMethod(env, ks, load, NULL, NULL);
    return (*env)->ExceptionCheck(env) ? NULL : ks;
}

/* ---- class bindings ---- */

JNIEXPORT void JNICALL Java_com_cylara_acsdk_codec_JniCodec_nativeClassInit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_gles_EglRender_nativeClassInit(JNIEnv *env, jclass cls) {
}

/* ---- AcsPlayer ---- */

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeClassInit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeInit(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeDeinit(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeSetConfig(JNIEnv *env, jclass cls,
        jstring config) {
}

JNIEXPORT jboolean JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeLaunch(JNIEnv *env, jclass cls,
        jobject bundle) {
    return bundle != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativePause(JNIEnv *env, jclass cls,
        jboolean pause) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeQuit(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeStop(JNIEnv *env, jclass cls,
        jint peer, jstring reason) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeReqProfile(JNIEnv *env, jclass cls,
        jint profile) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeRequestIframe(JNIEnv *env, jclass cls) {
}

JNIEXPORT jobject JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeSlotinfo(JNIEnv *env, jclass cls) {
    return new_object(env, "com/cylara/acsdk/core/Slot");
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeSetWndsize(JNIEnv *env, jclass cls,
        jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeNotifyFirstFrame(JNIEnv *env, jclass cls) {
}

JNIEXPORT jint JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeSubmitFile(JNIEnv *env, jclass cls,
        jint peer, jstring data, jstring extra, jint alen) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeMicrophoneOpen(JNIEnv *env, jclass cls,
        jobject info, jint audio) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeCameraOpen(JNIEnv *env, jclass cls,
        jint access, jobject info, jint video) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeSendStream(JNIEnv *env, jclass cls,
        jint access, jobject stream) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeSetInputIdle(JNIEnv *env, jclass cls,
        jint ms) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeRoomAcquireCtrl(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeRoomKickOut(JNIEnv *env, jclass cls,
        jintArray access) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeRoomGrantCtrl(JNIEnv *env, jclass cls,
        jintArray access) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeRoomTransferAdmin(JNIEnv *env, jclass cls,
        jboolean exclude) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsPlayer_nativeSetPlayTracks(JNIEnv *env, jclass cls,
        jint playTracks) {
}

/* ---- AcsInputEx ---- */

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsInputEx_nativeSetEnable(JNIEnv *env, jclass cls,
        jboolean enable) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsInputEx_nativeReset(JNIEnv *env, jclass cls,
        jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsInputEx_nativeHandleInputEvent(JNIEnv *env, jclass cls,
        jbyteArray data, jint size) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsInputEx_nativeHandleTouchEvent(JNIEnv *env, jclass cls,
        jobject sample) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsInputEx_nativeHandleKeyEvent(JNIEnv *env, jclass cls,
        jobject sample) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsInputEx_nativeHandleSensorEvent(JNIEnv *env, jclass cls,
        jobject sample) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsInputEx_nativeHandleTextInput(JNIEnv *env, jclass cls,
        jstring text) {
}

/* ---- AcsConfigEx ---- */

JNIEXPORT void JNICALL Java_com_cylara_acsdk_adapter_AcsConfigEx_nativeVerifySockType(JNIEnv *env, jclass cls) {
}

JNIEXPORT jobject JNICALL Java_com_cylara_acsdk_adapter_AcsConfigEx_nativeReadProfile(JNIEnv *env, jclass cls,
        jint profile) {
    return new_object(env, "com/cylara/acsdk/core/MediaInfo");
}

JNIEXPORT jboolean JNICALL Java_com_cylara_acsdk_adapter_AcsConfigEx_nativeSetProfileGroup(JNIEnv *env, jclass cls,
        jint profileGroup) {
    return JNI_TRUE;
}

/* ---- AcsStatistic ---- */

JNIEXPORT void JNICALL Java_com_cylara_acsdk_core_AcsStatistic_nativeSetPerf(JNIEnv *env, jclass cls,
        jint perf, jint value) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_core_AcsStatistic_nativeSetPeerPerf(JNIEnv *env, jclass cls,
        jint peer, jint perf, jint value) {
}

JNIEXPORT void JNICALL Java_com_cylara_acsdk_core_AcsStatistic_nativeAddPeerPerf(JNIEnv *env, jclass cls,
        jint peer, jint perf, jint value) {
}
