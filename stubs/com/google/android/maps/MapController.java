// Stand-in for the device's Google Maps library (com.google.android.maps): sets its MapView's zoom and centre.
package com.google.android.maps;

public class MapController
{
	private final MapView mapView;

	MapController(MapView mapView)
	{
		this.mapView = mapView;
	}

	public int setZoom(int zoomLevel)
	{
		mapView.zoomLevel = zoomLevel;
		return zoomLevel;
	}

	public void animateTo(GeoPoint point)
	{
		mapView.mapCenter = point;
	}
}
