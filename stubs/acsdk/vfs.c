/*
 * Stand-in for libvfs.so, the native side of the SDK's library image (not this project's code).
 * JniNative loads it before the image is opened; the Java VFS reads the image itself, so it is empty.
 */
