package com.meldevan.iphoneoskeypad;

import android.content.Context;
import android.content.Intent;

/**
 * Shows the lock on demand.
 */
public class LockController {

    private final Context context;

    public LockController(Context context) {
        this.context = context;
    }

    /**
     * Starts MainActivity in a new task, which opens the lock screen.
     */
    public void lock() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
