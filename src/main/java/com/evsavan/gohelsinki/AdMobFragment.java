/*
 * Builds an ad banner as the fragment's whole view, loads one ad request into it, and passes the
 * banner's open and close events to two hooks that each subclass must implement.
 */
package com.evsavan.gohelsinki;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows an ad banner. Subclasses decide what to save when the ad opens or closes.
 */
public abstract class AdMobFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		AdView adView = new AdView(getActivity());
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onAdOpened()
			{
				saveOnAdOpened();
			}

			@Override
			public void onAdClosed()
			{
				saveOnAdClosed();
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
		// The banner is returned as the fragment's view; the inflater and container are not used.
		return adView;
	}

	protected abstract void saveOnAdOpened();

	protected abstract void saveOnAdClosed();
}
