// Stand-in for the ad service's SDK, which is not rebuilt here: a request for an ad, which never gets one.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
