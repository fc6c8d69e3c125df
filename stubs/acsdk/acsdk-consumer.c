/*
 * Stand-in for libacsdk-consumer.so, the player SDK's stream consumer (not this project's code).
 * JniNative loads it after libacsdk-framework; the JNI symbols live in libacsplayer, so it is empty.
 */
