package com.meldevan.iphoneoskeypad;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.meldevan.iphoneoskeypad.receiver.lockScreenReeiver;

/**
 * Keeps the lock screen receiver registered for screen off and on while it runs; these broadcasts
 * can't be declared in the manifest.
 */
public class MyService extends Service {

    private lockScreenReeiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new lockScreenReeiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
