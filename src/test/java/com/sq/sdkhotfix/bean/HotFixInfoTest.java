/*
 * Checks that HotFixInfo keeps its name and listener, and that a null or omitted load config falls
 * back to AUTO jar loading with skin loading after failure turned off.
 */
package com.sq.sdkhotfix.bean;

import static org.junit.Assert.*;

import com.sq.sdkhotfix.listener.IHotFixListener;

import org.junit.Test;

public class HotFixInfoTest {

    @Test
    public void nullConfigGetsDefaults() {
        IHotFixListener listener = new IHotFixListener() { };
        HotFixInfo info = new HotFixInfo("patch", null, listener);
        assertEquals("patch", info.getConfigName());
        assertSame(listener, info.getListener());
        assertEquals(LoadJarType.AUTO, info.getLoadPatchConfig().getLoadJarType());
        assertFalse(info.getLoadPatchConfig().isLoadSkinAfterFail());
        assertEquals(LoadJarType.AUTO, new HotFixInfo("patch", listener).getLoadPatchConfig().getLoadJarType());
    }
}
