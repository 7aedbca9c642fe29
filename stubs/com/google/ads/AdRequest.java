// Stand-in for the ad SDK's AdRequest: no ad service is rebuilt here; it only gives the calls that build a request.
package com.google.ads;

public class AdRequest {
	/** Names the emulator as a test device. */
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * The device is ignored in this stub; the ad SDK's AdRequest records it so that device
	 * receives test ads.
	 */
	public AdRequest addTestDevice(String device)
	{
		return this;
	}
}
