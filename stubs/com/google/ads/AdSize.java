// Stand-in for the ad service's SDK, which is not rebuilt here: the banner size the game asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
