/*
 * Posts onJHSplashFinish to run 100 ms after splashFinish, on a Handler bound to the Looper of the
 * thread that called splashFinish, so subclasses get a slightly delayed finish signal.
 */
package com.privevia;

import android.os.Handler;

import com.tygrm.sdk.core.TYRSplashActivity;

public abstract class JHSplashActivity extends TYRSplashActivity {

    @Override
    public void splashFinish() {
        //获取一个Handler对象
        Handler handler = new Handler();
        //将Runnable添加到消息队列
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onJHSplashFinish();
            }
        },100);
    }

    public abstract void onJHSplashFinish();
}
