/*
 * Stand-in for the AdMob SDK's banner view (the SDK is not served by any package registry).
 * It takes the place and the room of the banner in the layouts and shows no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
		this.adSize = adSize != null ? adSize : AdSize.BANNER;
	}

	/**
	 * Does nothing in this stub, unlike the SDK's loadAd, which fetches an ad.
	 */
	public void loadAd(AdRequest request)
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int)(adSize.width * density), widthMeasureSpec),
				resolveSize((int)(adSize.height * density), heightMeasureSpec));
	}
}
