/*
 * Stand-in for libacsdk-framework.so, the player SDK's base library (not this project's code).
 * JniNative loads it first of the SDK libraries; the JNI symbols live in libacsplayer, so it is empty.
 */
