package com.zallevan.client.exception;

/**
 * Checked exception of the player with an error code and the message shown to the user.
 */
public class AcsPlayerException extends Exception {

    public final int errCode;

    public AcsPlayerException(int errCode, String errMsg) {
        // errMsg becomes getMessage(); errCode is kept separately as a public final field.
        super(errMsg);
        this.errCode = errCode;
    }
}
