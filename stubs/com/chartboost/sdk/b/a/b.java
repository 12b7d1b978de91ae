// Stand-in for the Chartboost SDK's load error codes.
package com.chartboost.sdk.b.a;

public enum b {
	NO_AD_FOUND,
	INTERNET_UNAVAILABLE
}
