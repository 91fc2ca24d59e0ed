/*
 * Stand-in for the AdMob SDK's banner view (the SDK is not served by any package registry).
 * It takes the place of the banner in the layouts and shows no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void loadAd(AdRequest request)
	{
	}
}
