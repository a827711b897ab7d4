/*
 * Starts MyService and closes at once, without setting any layout.
 */
package com.meldevan.iphoneoskeypad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class StartLockScreen extends Activity {

	@Override
	public void onAttachedToWindow() {
		Window window = getWindow();
		// The window is given the keyguard dialog type before it attaches.
		window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent myIntent = new Intent(this, MyService.class);
		startService(myIntent);
		// The started service keeps running after this activity finishes.
		finish();
	}

}
