// Stand-in for the AdColony SDK: a reward event.
package com.jirbo.adcolony;

public class r {
	private final boolean success;
	private final int amount;

	public r(boolean success, int amount) {
		this.success = success;
		this.amount = amount;
	}

	/** Was the video completed. */
	public boolean a() {
		return success;
	}

	/** Reward amount. */
	public int b() {
		return amount;
	}
}
