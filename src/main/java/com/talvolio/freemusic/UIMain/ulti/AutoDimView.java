package com.talvolio.freemusic.UIMain.ulti;

import android.os.Handler;

/**
 * Schedules and cancels a delayed message with what 1 on a caller's Handler, which the caller uses
 * as a dim request.
 */
public class AutoDimView {

	private static final int NO_REPLY_TOUCH_TIME = 4500; // millisecond

	/**
	 * While true, startAutoDim and stopAutoDimView do nothing; autoDimView ignores it.
	 */
	public static boolean isPin = false;

	// message "what" used for the dim request
	public static void autoDimView(Handler handler, int dimType) {
		// Clearing pending requests first keeps only one dim request queued, so the delay restarts
		// from now.
		handler.removeMessages(1);
		// dimType is used as the delay in milliseconds.
		handler.sendEmptyMessageDelayed(1, dimType);
	}

	public static void startAutoDim(Handler handler) {
		if (isPin) {
			return;
		}
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, NO_REPLY_TOUCH_TIME);
	}

	public static void stopAutoDimView(Handler handler) {
		if (isPin) {
			return;
		}
		// A null handler is tolerated here.
		if (handler != null)
			handler.removeMessages(1);
	}
}
