// Stand-in for the AdColony SDK: no ad is ever available.
package com.jirbo.adcolony;

import android.app.Activity;

public class f {
	/** The reward listener the game added; a test may call it to play a completed rewarded video. */
	public static q listener;

	private f() {
	}

	/** Configure with client options, app id and zone id. */
	public static void a(Activity activity, String options, String appId, String zoneId) {
	}

	/** Add the reward listener. */
	public static void a(q l) {
		listener = l;
	}

	/** Pause. */
	public static void c() {
	}

	/** Resume. */
	public static void a(Activity activity) {
	}
}
