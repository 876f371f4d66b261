package com.belvimex.util;

import android.content.Context;
import android.util.Log;

import com.belvimex.common.Logger;

/**
 * Crash handler that every screen installs as the default. It logs the crash with the screen that
 * installed it, then hands it on to the handler that was the default before, so a crash still ends
 * the app as Android's own handler does.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private final String screen;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public UnCaughtException(Context context) {
		// Only the screen's name is kept, so the handler holds no activity after it is gone.
		screen = context.getClass().getSimpleName();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Screens install a new instance each time they are created. Skipping over an earlier
		// instance keeps one crash from being logged once per screen opened.
		if (current instanceof UnCaughtException) {
			current = ((UnCaughtException) current).previousHandler;
		}
		previousHandler = current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e("Crash in " + screen + " on thread " + thread.getName() + ": "
				+ Log.getStackTraceString(ex));
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
