package com.tygrm.sdk.constan;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.tygrm.sdk), which is not served.
 * The kind of role report.
 */
public enum UserUploadType {
    CREATE_ROLE, UPGRADE, JOIN_SERVER
}
