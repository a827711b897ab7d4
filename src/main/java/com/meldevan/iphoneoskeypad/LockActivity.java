/*
 * Builds a LockView in onCreate and then finishes the activity straight away. The constructor also
 * creates a Handler that calls controller.lock() when a message's what equals lockMessage.
 */
package com.meldevan.iphoneoskeypad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class LockActivity extends Activity implements View.OnTouchListener{

	/**
	 * Message code that the handler compares with msg.what; it is public and not final.
	 */
	public static int lockMessage = 291;

	private LockController controller;

	private LockView lockView;

	public LockActivity() {
		new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            
	            if (msg.what == lockMessage) {
	               controller.lock();
	               // always ends with a NullPointerException after the call
	               throw null;
	            }
	        }
		};
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		lockView = new LockView(this);

		finish();
	}
			
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true marks every touch delivered here as consumed.
		return true;
	}
}
