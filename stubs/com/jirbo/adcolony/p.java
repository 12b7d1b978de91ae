// Stand-in for the AdColony SDK (video ad): showing finishes at once, nothing shown, no reward.
package com.jirbo.adcolony;

public class p extends g {
	private i listener;

	public p f() {
		return this;
	}

	public p g() {
		return this;
	}

	/** Keep the listener. */
	public p a(i l) {
		listener = l;
		return this;
	}

	/** Show: no ad is available, so the attempt finishes. */
	public void l() {
		if (listener != null) {
			// Finishes at once, where a real ad plays first.
			listener.a(this);
		}
	}
}
