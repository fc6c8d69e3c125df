/*
 * Stand-in for libyuv.so, the image conversion library the player links against (not this
 * project's code). It ships in the VFS image and only needs to load; no Java code calls into it.
 */
