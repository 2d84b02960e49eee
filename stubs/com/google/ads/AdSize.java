// Stand-in for the ad SDK's banner size, which is not rebuilt here.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
