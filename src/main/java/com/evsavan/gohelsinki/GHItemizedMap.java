/*
 * Shows the results of the latest search as markers on a map, taken from the static list
 * GHMainActivity.queries that GHQueryItemsTask fills just before starting this activity. A second
 * overlay shows the device location and compass; it is switched on in onResume and off in onPause
 * so it only runs while the map is visible. On the first location fix the map zooms in on the
 * device, or on a fixed reference point instead when the device is 70 km or more from that point.
 */
package com.evsavan.gohelsinki;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class GHItemizedMap extends MapActivity
{
	private MyLocationOverlay mLOverlay;
	private double railwayLat = 60.170113;
	private double railwayLon = 24.941113;
	/**
	 * GeoPoint takes integer microdegrees, so 60.170113 degrees becomes 60170113.
	 */
	private GeoPoint railway = new GeoPoint( 
			(int)(railwayLat * 1e6), 
			(int)(railwayLon * 1e6));
	/**
	 * In metres, the unit Location.distanceBetween reports, so this is 70 km.
	 */
	private double maxDistance = 70000;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        MapView mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        List<Overlay> mapOverlays = mapView.getOverlays();
        // The marker overlay is added before the location overlay, so the location dot is drawn
        // above the markers.
        mapOverlays.add( 
        		setUpOverlay(R.drawable.ic_map_marker, GHMainActivity.queries));
		// Kept in a field so onResume and onPause can enable and disable it.
		mLOverlay = setUpMyLocationOverlay();
		mapOverlays.add(mLOverlay);
    }
    
	@Override
	protected void onResume()
	{
		super.onResume();
		mLOverlay.enableMyLocation();
		mLOverlay.enableCompass();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		mLOverlay.disableMyLocation();
		mLOverlay.disableCompass();
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		// No route is ever drawn on this map.
		return false;
	}

	private GHItemizedOverlay setUpOverlay(int marker, ArrayList<OverlayItem> itemsToAdd)
	{
		Drawable drawable = this.getResources().getDrawable(marker);
		GHItemizedOverlay itemizedOverlay = new GHItemizedOverlay(drawable, this);
        itemizedOverlay.addAllOverlays(itemsToAdd);
		return itemizedOverlay;
	}
	
	private MyLocationOverlay setUpMyLocationOverlay()
	{
        final MapView mapView = (MapView) findViewById(R.id.mapview);
        
        final MyLocationOverlay mLOverlay = new MyLocationOverlay(this, mapView);
		// The runnable runs once, when the overlay gets its first location fix.
		mLOverlay.runOnFirstFix(new Runnable()
			{
				final int zoomLevel = 15;
				@Override
				public void run()
				{
					GeoPoint ml = mLOverlay.getMyLocation();
					// With no location available nothing moves and the map stays at its default
					// view.
					if (ml != null)
					{
						// if current position is less than maxDistance than
						// animate to current position otherwise animate to
						// default position (railway station).
						if (!(distanceToRailway(ml) < maxDistance))
							ml = railway;
						// Zoom 15 is set before animating, so the view lands already zoomed in.
						mapView.getController().setZoom(zoomLevel);
						mapView.getController().animateTo(ml);
					}
				}
				
				private double distanceToRailway(GeoPoint ml)
				{
					/**
					 *  ml.getLatitudeE6() is in micro degrees (degrees * 1e6). 
					 *  We divide to 1E6 to transform in degrees. 
					 */
					float[] results = new float[1];
					// For example 60170113 / 1E6 gives 60.170113 degrees.
					double mLLat = ml.getLatitudeE6() / 1E6;
					double mLLong = ml.getLongitudeE6() / 1E6;
					
					Location.distanceBetween(
							mLLat, mLLong, railwayLat, railwayLon, results);
					// distanceBetween writes the distance in metres into results[0].
					return results[0];
				}
			});
		return mLOverlay;
	}
}
