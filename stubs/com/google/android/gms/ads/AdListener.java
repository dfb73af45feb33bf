// Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads), which is not rebuilt here: the ad events.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdOpened()
	{
	}

	public void onAdClosed()
	{
	}
}
