// Stand-in for Google Mobile Ads (MobileAds): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
	private i() {
	}

	/** Initialise with an app id. */
	public static void a(Context context, String appId) {
	}
}
