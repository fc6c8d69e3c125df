package com.cylara.acsdk.core;

/** Parameters of one media stream (video: codec 31 h264, 32 h265; audio: 101). */
public class MediaInfo {
    public int codec;
    public int profile;
    public int width;
    public int height;
    public int fps;
    public int bitrate;
    public int iframeInterval;
    public int qmax;
    public int orientation;
    public int frameOrientation;
    public int sampleRate;
    public int channels;
}
