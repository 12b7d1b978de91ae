// Stand-in for Google Mobile Ads (AdRequest and its builder).
package com.google.android.gms.ads;

public class c_2 {
	c_2() {
	}

	public static class a {
		/** Build the request. */
		public c_2 a() {
			return new c_2();
		}
	}
}
