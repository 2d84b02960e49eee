// Stand-in for the ad SDK's ad request, which is not rebuilt here: it requests nothing.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}
