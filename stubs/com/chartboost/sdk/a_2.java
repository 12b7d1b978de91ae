// Stand-in for the Chartboost SDK: no ad is ever available.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.b.a.b;

public class a_2 {
	/** The delegate the game set; a test may call it to play a completed rewarded video. */
	public static b_2 delegate;

	private a_2() {
	}

	/** Start with an app id and signature. */
	public static void a(Activity activity, String appId, String appSignature) {
	}

	/** Set the delegate. */
	public static void a(b_2 d) {
		delegate = d;
	}

	/** Show a rewarded video: there is none. */
	public static void b(String location) {
		fail(location);
	}

	/** Cache a rewarded video: there is none. */
	public static void c(String location) {
		fail(location);
	}

	/** Back key: no ad is on screen to close. */
	public static boolean d() {
		return false;
	}

	public static void b(Activity activity) {
	}

	public static void e(Activity activity) {
	}

	public static void f(Activity activity) {
	}

	public static void g(Activity activity) {
	}

	private static void fail(String location) {
		if (delegate != null) {
			// Unlike the real SDK, showing or caching never fetches anything here; it only reports
			// NO_AD_FOUND to a delegate that has been set.
			delegate.c(location, b.NO_AD_FOUND);
		}
	}
}
