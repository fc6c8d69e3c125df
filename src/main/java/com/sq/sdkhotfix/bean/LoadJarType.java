package com.sq.sdkhotfix.bean;

/**
 * How a hot-fix patch is loaded.
 */
public enum LoadJarType {
    /**
     * The only value declared; valueOf with any other name throws.
     */
    AUTO
}
