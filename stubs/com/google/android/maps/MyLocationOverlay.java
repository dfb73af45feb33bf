// Stand-in for the device's Google Maps library (com.google.android.maps): the user's location, taken from
// Android's GPS provider while enabled. The runnables queued by runOnFirstFix, which the app queues before any fix,
// run on the first fix. The compass is only switched on and off. It draws nothing.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener
{
	private final LocationManager locationManager;
	private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private GeoPoint myLocation;
	private boolean myLocationEnabled;
	private boolean compassEnabled;

	public MyLocationOverlay(Context context, MapView mapView)
	{
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void runOnFirstFix(Runnable runnable)
	{
		firstFixRunnables.add(runnable);
	}

	public GeoPoint getMyLocation()
	{
		return myLocation;
	}

	public boolean enableMyLocation()
	{
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		myLocationEnabled = true;
		return true;
	}

	public void disableMyLocation()
	{
		locationManager.removeUpdates(this);
		myLocationEnabled = false;
	}

	public boolean isMyLocationEnabled()
	{
		return myLocationEnabled;
	}

	public boolean enableCompass()
	{
		compassEnabled = true;
		return true;
	}

	public void disableCompass()
	{
		compassEnabled = false;
	}

	public boolean isCompassEnabled()
	{
		return compassEnabled;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		boolean firstFix = myLocation == null;
		myLocation = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		if (firstFix)
		{
			for (Runnable runnable : firstFixRunnables)
				runnable.run();
			firstFixRunnables.clear();
		}
	}
}
