/*
 * Stand-in for libopenssl.so, the TLS and crypto library the player links against (not this
 * project's code). It ships in the VFS image and only needs to load; no Java code calls into it.
 */
