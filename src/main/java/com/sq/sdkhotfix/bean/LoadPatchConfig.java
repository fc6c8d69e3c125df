/*
 * Mutable options for loading a hot-fix patch: the patch load type, plus whether to fall back to
 * the asset library when loading fails.
 */
package com.sq.sdkhotfix.bean;

/**
 * <补丁包加载选项/>
 */
public class LoadPatchConfig {

    /**
     * 热修复补丁加载类型
     */
    public LoadJarType loadJarType = LoadJarType.AUTO;
    /**
     *  加载补丁失败后，回退加载素材库
     */
    public boolean loadSkinAfterFail = false;

    /**
     * Keeps the field defaults: LoadJarType.AUTO, with no fallback after a failure.
     */
    public LoadPatchConfig() {
    }

    /**
     * Stores both values exactly as given; unlike HotFixInfo, a null load type is not replaced
     * here.
     */
    public LoadPatchConfig(LoadJarType loadJarType,
                           boolean loadSkinAfterFail) {
        this.loadJarType = loadJarType;
        this.loadSkinAfterFail = loadSkinAfterFail;
    }

    public LoadJarType getLoadJarType() {
        return loadJarType;
    }

    public boolean isLoadSkinAfterFail() {
        return loadSkinAfterFail;
    }

    public void setLoadJarType(LoadJarType loadJarType) {
        this.loadJarType = loadJarType;
    }

    public void setLoadSkinAfterFail(boolean loadSkinAfterFail) {
        this.loadSkinAfterFail = loadSkinAfterFail;
    }

    @Override
    public String toString() {
        return "LoadPatchConfig{" +
                "loadJarType=" + loadJarType +
                ", loadSkinAfterFail=" + loadSkinAfterFail +
                '}';
    }
}
