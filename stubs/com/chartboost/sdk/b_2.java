// Stand-in for the Chartboost SDK's delegate: every callback does nothing unless overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.b.a.b;

public abstract class b_2 {
	/** SDK initialised. */
	public void a() {
	}

	/** Rewarded video completed with a reward. */
	public void a(String location, int reward) {
	}

	/** Should a rewarded video be displayed. */
	public boolean o(String location) {
		return true;
	}

	/** Rewarded video cached. */
	public void p(String location) {
	}

	/** Rewarded video failed to load. */
	public void c(String location, b error) {
	}

	/** Rewarded video dismissed. */
	public void q(String location) {
	}

	/** Rewarded video closed. */
	public void r(String location) {
	}

	/** Rewarded video clicked. */
	public void s(String location) {
	}

	/** Rewarded video displayed. */
	public void t(String location) {
	}

	/** Rewarded video about to display. */
	public void u(String location) {
	}
}
