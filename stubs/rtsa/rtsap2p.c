/*
 * Stand-in for librtsap2p.so, the RTSA engine's p2p transport library (not this project's code).
 * IHRTSAEngine.loadLibraries only needs the file to exist and load; no Java code calls into it.
 */
