package com.zallevan.client.request.cpc.clientapi;

import android.os.Bundle;

import com.zallevan.client.api.CloudShareApiType;

/**
 * The client api: its request paths and the requests that control the cloud phone.
 */
public interface StreamSdkW {

    /** Log upload URL path. */
    String StreamSdkS();

    /** Log record path. */
    String StreamSdkP();

    /** Black/white list path. */
    String StreamSdkW();

    /** Screenshot path. */
    String StreamSdkA();

    /** Restart path. */
    String StreamSdkI();

    /** Root path. */
    String StreamSdkO();

    /** Machine mode path. */
    String StreamSdkY();

    /** Phone mode path. */
    String StreamSdkR();

    /** Tablet mode path. */
    String StreamSdkT();

    /** Maintenance check path. */
    String StreamSdkE();

    /** SoC profile path. */
    String StreamSdkD();

    /** Token renewal path. */
    String StreamSdkU();

    /** The category that keys the api config. */
    String StreamSdkQ();

    /** Cloud app apply path. */
    String StreamSdkF();

    /** Phone apply path. */
    String StreamSdkH();

    /** Phone apply result path. */
    String StreamSdkJ();

    /** Cloud app apply result path. */
    String StreamSdkG();

    /** Streaming path. */
    String StreamSdkK();

    /** Ready check path. */
    String StreamSdkL();

    /** Device mapping path of the session. */
    String StreamSdkE(String sessionInfo);

    /** Path of the strings file of a model and version. */
    String StreamSdkQ(String model, String version);

    String StreamSdkQ(String path, String model, Bundle params);

    /** Builds and registers the api config. */
    void StreamSdkQ(boolean initSDK);

    /** Sets the common headers and hands the credentials to the api config. */
    void StreamSdkU(Bundle params);

    /** Checks the phone status. */
    boolean StreamSdkD(Bundle params);

    boolean StreamSdkR(Bundle params);

    boolean StreamSdkW(Bundle params);

    /** Applies for the cloud app. */
    String StreamSdkE(Bundle params);

    String StreamSdkQ(Bundle params);

    /** Applies for a phone. */
    boolean StreamSdkR(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval);

    String StreamSdkT(Bundle params, int attemptNum, int maxAttemptCount, long retryInterval);

    String requestUploadLogTempUrl(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkA(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    /** Device info. */
    String StreamSdkZ(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkG(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkU(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkH(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkV(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkE(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkB(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkQ(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkW(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkY(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkJ(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkO(Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);

    String StreamSdkQ(CloudShareApiType type, Bundle params, com.sq.api.core.callbak.StreamSdkQ listener);
}
