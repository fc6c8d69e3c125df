/*
 * Immutable settings for one hot-fix request: a config name, patch loading options and a result
 * listener. Both constructors guarantee loadPatchConfig is never null.
 */
package com.sq.sdkhotfix.bean;

import com.sq.sdkhotfix.listener.IHotFixListener;

/**
 * 热修复配置信息
 */
public class HotFixInfo {
    /**
     * 热修复素材传递
     * 配置名字
     */
    public final String configName;
    /**
     * 补丁包加载选项
     */
    public final LoadPatchConfig loadPatchConfig;
    /**
     * 热修复结果监听器
     */
    public final IHotFixListener listener;

    public HotFixInfo(String configName, LoadPatchConfig loadPatchConfig,
                      IHotFixListener listener) {

        this.configName = configName;
        // A null config is replaced by the defaults from LoadPatchConfig's no-arg constructor, so
        // callers can read it without a null check.
        if (loadPatchConfig == null) {
            this.loadPatchConfig = new LoadPatchConfig();
        } else {
            this.loadPatchConfig = loadPatchConfig;
        }
        this.listener = listener;
    }

    /**
     * Always uses the default patch options, the same result as passing null to the other
     * constructor.
     */
    public HotFixInfo(String configName,
                      IHotFixListener listener) {
        this.configName = configName;
        this.loadPatchConfig = new LoadPatchConfig();
        this.listener = listener;
    }


    /**
     * Plain accessors for the public final fields; the fields can also be read directly.
     */
    public String getConfigName() {
        return configName;
    }

    public IHotFixListener getListener() {
        return listener;
    }

    public LoadPatchConfig getLoadPatchConfig() {
        return loadPatchConfig;
    }

    @Override
    public String toString() {
        return "HotFixInfo{" +
                "configName='" + configName + '\'' +
                ", loadPatchConfig=" + loadPatchConfig +
                ", listener=" + listener +
                '}';
    }
}
