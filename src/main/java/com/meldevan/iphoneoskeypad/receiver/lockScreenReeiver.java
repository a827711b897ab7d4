/*
 * Reacts to screen-off, screen-on and boot broadcasts: screen-off and boot start MyService and
 * open MainActivity in a new task, while screen-on sets wasScreenOn to true and opens nothing.
 * Every broadcast also installs a new PhoneListener, which stops MyService while a call rings or
 * is in progress and starts it again when the line is idle.
 */
package com.meldevan.iphoneoskeypad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meldevan.iphoneoskeypad.MainActivity;
import com.meldevan.iphoneoskeypad.MyService;

public class lockScreenReeiver extends BroadcastReceiver {

	/**
	 * Public and static, so any code in the process can read whether the last screen broadcast was
	 * screen-on; it starts true before any broadcast arrives.
	 */
	public static boolean wasScreenOn = true;
	/** The one call-state listener of the process; each broadcast replaces it. */
	private static PhoneListener phoneListener;
	/**
	 * Context of the latest broadcast, which PhoneListener callbacks use to start and stop
	 * MyService.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		final TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Each broadcast registers a PhoneListener for call-state changes in place of the last one.
		if (phoneListener != null) {
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		phoneListener = new PhoneListener();
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;

			context.startService(new Intent(context, MyService.class));

			Intent i = new Intent(context, MainActivity.class);
			// A receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			

		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			wasScreenOn = true;
			Intent i = new Intent(context, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			context.startService(new Intent(context, MyService.class));

			Intent i = new Intent(context, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}

	}

	// Stops the lock screen service during calls and restarts it when idle.
	private class PhoneListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing and off-hook both stop the service, so it stays down through the whole call
			// until idle starts it again.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				context.stopService(new Intent(context, MyService.class));
				
			}
			if (state == TelephonyManager.CALL_STATE_IDLE) {
				context.startService(new Intent(context, MyService.class));
	}
			if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				context.stopService(new Intent(context, MyService.class));
			}
		}
	}

}
