// Stand-in for the ad SDK's AdSize: no ad service is rebuilt here; it only gives the banner its size.
package com.google.ads;

public class AdSize {
	/** A banner, 320 x 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp)
	{
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
