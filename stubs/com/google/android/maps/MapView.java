// Stand-in for the device's Google Maps library (com.google.android.maps): keeps its overlays, zoom and centre; it
// draws no map.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View
{
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls;
	int zoomLevel = 1;
	GeoPoint mapCenter = new GeoPoint(0, 0);

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Only records the flag here; the library's MapView also shows zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on)
	{
		builtInZoomControls = on;
	}

	public boolean hasBuiltInZoomControls()
	{
		return builtInZoomControls;
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}

	public MapController getController()
	{
		return controller;
	}

	public int getZoomLevel()
	{
		return zoomLevel;
	}

	public GeoPoint getMapCenter()
	{
		return mapCenter;
	}
}
