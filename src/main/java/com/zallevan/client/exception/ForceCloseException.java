/*
 * Represents a fatal error with a code, a message and three optional detail strings. Every
 * constructor chains down to the five-argument one, so each instance logs all its fields and calls
 * RetryHelper to stop all retries.
 */
package com.zallevan.client.exception;

import com.zallevan.client.player.RetryHelper;
import com.cylara.utils.Log;

public class ForceCloseException extends Exception {

    /**
     * Stays -1 when no code is given, because the message-only constructor passes -1 explicitly.
     */
    public int errCode = -1;
    public String errMsg;
    public String originCode;
    public String originData;
    public String expContent;


    public ForceCloseException(int errCode, String errMsg) {
        this(errCode, errMsg, "");
    }

    public ForceCloseException(int errCode, String errMsg, String originCode) {
        this(errCode, errMsg, originCode, "");
    }

    public ForceCloseException(int errCode, String errMsg, String originCode, String originData) {
        this(errCode, errMsg, originCode, originData, "");
    }

    public ForceCloseException(int errCode, String errMsg, String originCode, String originData, String expContent) {
        super(errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.originCode = originCode;
        this.originData = originData;
        this.expContent = expContent;
        Log.info("ForceCloseException", "ForceCloseException code = " + errCode + " message = " + errMsg + " originCode = " + originCode + " originData = "+ originData + " expContent = " + expContent);
        // This runs when the exception is created, not when it is thrown, so merely building an
        // instance already halts every retry.
        RetryHelper.getInstance().stopAll();
    }

    public ForceCloseException(String errMsg) {
        this(-1, errMsg);
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExpContent() {
        return expContent;
    }

    public String getOriginCode() {
        return originCode;
    }

    public String getOriginData() {
        return originData;
    }
}
