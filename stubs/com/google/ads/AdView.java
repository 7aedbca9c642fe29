// Stand-in for the ad SDK's AdView: no ad is fetched or shown. It keeps the banner's place on screen as
// one plain solid box of its AdSize in dp, and keeps the last request loaded into it.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize size;
	private AdRequest request;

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

	public void loadAd(AdRequest request)
	{
		this.request = request;
	}

	public void destroy()
	{
		request = null;
	}
}
