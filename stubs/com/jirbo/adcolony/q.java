// Stand-in for the AdColony SDK: a reward listener.
package com.jirbo.adcolony;

public interface q {
	void a(r reward);
}
