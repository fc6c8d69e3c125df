package com.calvevia.thirdmodule.yuyin;

/**
 * 语音回调（已废弃的 initRtcListen 参数类型）
 */
public interface VoiceCallback {
}
