package com.fendatix.didibaba.service.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 简介：推送数据服务。The app only names this class (SplashActivity); no push SDK is wired, so the
 * service offers no binding and does no work.
 */
public class DataPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
