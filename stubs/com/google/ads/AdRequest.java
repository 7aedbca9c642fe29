// Stand-in for the ad SDK's AdRequest: no ad service is rebuilt here; it only holds the test devices named.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	/** Names the emulator as a test device. */
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	final Set<String> testDevices = new HashSet<String>();

	public AdRequest addTestDevice(String device)
	{
		testDevices.add(device);
		return this;
	}
}
