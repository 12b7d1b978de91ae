// Stand-in for Google Mobile Ads (InterstitialAd): it never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
	private a_2 listener;

	public h(Context context) {
	}

	/** Set the ad unit id. */
	public void a(String unitId) {
	}

	/** Load: no ad ever fills, the listener is never called. */
	public void a(c_2 request) {
	}

	/** Set the listener. */
	public void a(a_2 l) {
		listener = l;
	}

	/** Is an ad loaded. */
	public boolean a() {
		// Always false, unlike the real ad after a successful load.
		return false;
	}

	/** Show: nothing is loaded. */
	public void b() {
	}
}
