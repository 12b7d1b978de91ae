// Stand-in for the AdColony SDK: an ad's listener.
package com.jirbo.adcolony;

public interface i {
	/** Attempt finished. */
	void a(g ad);

	/** Ad started. */
	void b(g ad);
}
