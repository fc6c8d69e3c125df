package com.calvevia.xieyi;

public interface FXCallback {
    /**
     * @param isAgree true for the dialog's OK button, false for its cancel button
     */
    void onResult(boolean isAgree);
}
