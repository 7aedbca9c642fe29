// Stand-in for the ad SDK's AdView: no ad is fetched or shown. It keeps the banner's place on screen as
// one plain solid box of its AdSize in dp.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String adUnitId)
	{
		super(activity);
		this.size = size;
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(size.widthDp * density), Math.round(size.heightDp * density));
	}

	/**
	 * Empty in this stub; the ad SDK's AdView requests an ad over the network and shows it.
	 */
	public void loadAd(AdRequest request)
	{
	}

	/**
	 * Empty in this stub; the ad SDK's AdView releases the resources it holds here.
	 */
	public void destroy()
	{
	}
}
