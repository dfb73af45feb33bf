/*
 * Robolectric tests for the map screen, which is expected to build its markers from the static
 * GHMainActivity.queries list; setUp fills that list with two places before each test. The tests
 * check that the first overlay holds those markers and shows a place on tap. They check that the
 * second overlay tracks location and compass only while the activity is resumed, and where the
 * first location moves the map. fix feeds a GPS location through the shadow LocationManager and
 * drains the main looper so listeners run.
 */
package com.evsavan.gohelsinki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GHItemizedMapTest
{
	@Before
	public void setUp()
	{
		// The list is static, so a fresh one keeps items from other tests out of these counts.
		GHMainActivity.queries = new ArrayList<OverlayItem>();
		// Points are in microdegrees: 60173800 means 60.1738 degrees.
		GHMainActivity.queries.add(new OverlayItem(new GeoPoint(60173800, 24938100), "Helsinki Central Library Oodi", "Töölönlahdenkatu 4"));
		GHMainActivity.queries.add(new OverlayItem(new GeoPoint(60184200, 24949000), "Kallio Library", "Viides linja 11"));
	}

	@Test
	public void mapShowsMarkersAndTapShowsPlace()
	{
		MapView map = Robolectric.setupActivity(GHItemizedMap.class).findViewById(R.id.mapview);
		assertTrue(map.hasBuiltInZoomControls());
		GHItemizedOverlay markers = (GHItemizedOverlay) map.getOverlays().get(0);
		assertEquals(2, markers.size());
		assertEquals("Helsinki Central Library Oodi", markers.getItem(0).getTitle());
		// Tapping index 1 should put the second place, Kallio Library, into the latest alert
		// dialog.
		assertTrue(markers.onTap(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kallio Library", shadowOf(dialog).getTitle().toString());
		assertEquals("Viides linja 11", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void locationAndCompassAreOnOnlyWhileResumed()
	{
		ActivityController<GHItemizedMap> controller = Robolectric.buildActivity(GHItemizedMap.class).setup();
		MapView map = controller.get().findViewById(R.id.mapview);
		MyLocationOverlay myLocation = (MyLocationOverlay) map.getOverlays().get(1);
		assertTrue(myLocation.isMyLocationEnabled() && myLocation.isCompassEnabled());
		controller.pause();
		assertFalse(myLocation.isMyLocationEnabled() || myLocation.isCompassEnabled());
		// After pause the location must not reach the map, so zoom stays at MapView's starting
		// level of 1.
		fix(60.1842, 24.9490);
		assertEquals(1, map.getZoomLevel());
	}

	@Test
	public void firstFixMovesToUserNearTheStationElseToTheStation()
	{
		ActivityController<GHItemizedMap> near = Robolectric.buildActivity(GHItemizedMap.class).setup();
		MapView map = near.get().findViewById(R.id.mapview);
		// Before any location the map sits at MapView's start values: zoom 1, centre 0, 0.
		assertEquals(1, map.getZoomLevel());
		assertEquals(0, map.getMapCenter().getLatitudeE6());
		// This location counts as near the station, so the map centres on the user: 60.1842
		// becomes 60184200 microdegrees.
		fix(60.1842, 24.9490);
		assertEquals(15, map.getZoomLevel());
		assertEquals(60184200, map.getMapCenter().getLatitudeE6());
		assertEquals(24949000, map.getMapCenter().getLongitudeE6());
		// Pausing turns off the first activity's location updates, so the next location reaches
		// only the second map.
		near.pause();
		map = Robolectric.setupActivity(GHItemizedMap.class).findViewById(R.id.mapview);
		// A location this far from the station centres the map on the station instead, at
		// 60170113, 24941113, still at zoom 15.
		fix(61.4985, 23.7731);
		assertEquals(15, map.getZoomLevel());
		assertEquals(60170113, map.getMapCenter().getLatitudeE6());
		assertEquals(24941113, map.getMapCenter().getLongitudeE6());
	}

	private static void fix(double latitude, double longitude)
	{
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		// Draining the main looper delivers the simulated location to listeners before the test
		// reads the map.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
