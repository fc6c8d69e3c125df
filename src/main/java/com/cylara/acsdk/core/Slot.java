package com.cylara.acsdk.core;

/** The player's slot information; the native player fills it. */
public class Slot {
}
