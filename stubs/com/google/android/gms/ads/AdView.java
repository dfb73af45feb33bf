// Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads), which is not rebuilt here: an empty banner
// that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}

	public void setAdListener(AdListener adListener)
	{
	}

	public void loadAd(AdRequest request)
	{
	}
}
