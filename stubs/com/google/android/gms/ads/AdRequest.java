// Stand-in for Google's Mobile Ads SDK (com.google.android.gms.ads), which is not rebuilt here: a request for an ad.
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
