/*
 * A Robolectric test run as a command-line tool. It types the query system property into the main
 * screen and presses GO. It polls until either the map activity is started or the dialog stops
 * showing the querying message. Then it prints the dialog text, or each marker's title, snippet
 * and point in microdegrees.
 */
package com.evsavan.gohelsinki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app, types -Dquery into the search bar, presses GO and prints what the screen shows
 * next: the dialog's message, or the map's markers. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class GHLauncher
{
	@Test
	public void start() throws InterruptedException
	{
		GHMainActivity main = Robolectric.setupActivity(GHMainActivity.class);
		((EditText) main.findViewById(R.id.go_search_bar)).setText(System.getProperty("query"));
		main.findViewById(R.id.go_search_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog.findViewById(android.R.id.message);
		Intent next;
		// Each pass waits 100 ms and then runs the main looper's posted tasks; the loop has no
		// time limit.
		while ((next = shadowOf(main).getNextStartedActivity()) == null
				&& message.getText().toString().equals(main.getString(R.string.msg_querying)))
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (next == null)
		{
			System.out.println("Dialog: " + message.getText());
			return;
		}
		// The started intent is replayed into a new map activity, since Robolectric does not
		// launch it on its own.
		MapView map = Robolectric.buildActivity(GHItemizedMap.class, next).setup().get().findViewById(R.id.mapview);
		GHItemizedOverlay markers = (GHItemizedOverlay) map.getOverlays().get(0);
		System.out.println("Map markers: " + markers.size());
		for (int i = 0; i < markers.size(); i++)
		{
			OverlayItem item = markers.getItem(i);
			System.out.println(item.getTitle() + " | " + item.getSnippet() + " | "
					+ item.getPoint().getLatitudeE6() + ", " + item.getPoint().getLongitudeE6());
		}
	}
}
