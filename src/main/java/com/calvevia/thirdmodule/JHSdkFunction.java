package com.calvevia.thirdmodule;

/**
 * 第三方模块入口（VoiceMethod 单例以此类加锁）
 */
public class JHSdkFunction {
}
