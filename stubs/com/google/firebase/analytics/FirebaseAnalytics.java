// Stand-in for Firebase Analytics: it only logs what it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	/** Names of the events logged so far, for tests. */
	public static final List<String> loggedEvents = new ArrayList<String>();

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/** Set a user property. */
	public void a(String name, String value) {
		Log.i(TAG, "user property " + name + " = " + value);
	}

	/** Enable or disable collection. */
	public void a(boolean enabled) {
		Log.i(TAG, "collection enabled " + enabled);
	}

	/** Log an event. */
	public void a(String name, Bundle params) {
		Log.i(TAG, "event " + name + " " + params);
		// Unlike the real SDK, nothing is sent; the names only pile up in this list.
		loggedEvents.add(name);
	}
}
