/*
 * Bound service that, on its first bind, schedules a repeating timer task calling
 * SyncAdapter.sincronizarAhora, and cancels that timer when the service is destroyed.
 */
package com.calnevan.svr.sync;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SynchronizerService extends Service {

	private static final String TAG = "SynchronizerService";

	private boolean timerIsRunning = false;
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();

	}

	private final IBinder mBinder = new RequestBinder();

	@Override
	public IBinder onBind(Intent i) {
		Log.e(TAG, "onBind()");
		// The flag is never cleared, so repeated binds on the same instance schedule only one
		// task.
		if (!timerIsRunning) {
			timerIsRunning = true;
			// Runs at once (delay 0) and then every 60 * 1000 = 60000 ms, on the Timer's own
			// background thread rather than the main thread.
			timer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					SyncAdapter.sincronizarAhora(getBaseContext(), false);
				}
			}, 0, 60 * 1000);
		}
		return mBinder;
	}

	public class RequestBinder extends Binder {
		public SynchronizerService getService() {
			return SynchronizerService.this;
		}
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy()");
		timer.cancel();
		timer = null;
		super.onDestroy();
	}
}
