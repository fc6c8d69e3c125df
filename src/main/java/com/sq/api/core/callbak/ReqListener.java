package com.sq.api.core.callbak;

import com.sq.api.core.HttpResponse;

/**
 * Gets the result of a request that runs in the background.
 */
public interface ReqListener {

    /** The answer passed the check. */
    void onSuccess(HttpResponse response);

    /** The request failed, or its answer did not pass the check. */
    void onFailure(String msg);
}
