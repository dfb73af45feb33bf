/*
 * Robolectric tests for the main screen against a local service map server, started once for the
 * class. setUp points the search_url system property at that server, makes paused AsyncTasks run
 * inline, and creates a fresh activity. Tests type or tap a search and drain the main looper with
 * idle. They read results from the static GHMainActivity.queries list through titles(); message
 * reads a dialog's text.
 */
package com.evsavan.gohelsinki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servicemap.ServiceMapServer;

@RunWith(RobolectricTestRunner.class)
public class GHMainActivityTest
{
	private static HttpServer serviceMap;
	private GHMainActivity activity;
	private EditText searchBar;

	@BeforeClass
	public static void startServiceMap() throws IOException
	{
		// Port 0 lets the system choose a free port; setUp reads the port chosen.
		serviceMap = ServiceMapServer.start(0);
	}

	@AfterClass
	public static void stopServiceMap()
	{
		serviceMap.stop(0);
	}

	@Before
	public void setUp()
	{
		// GHJSONQuerier prefers this property over its search_url resource, so it appends the
		// URL-encoded words after ?search= on the local server.
		System.setProperty("search_url", "http://localhost:" + serviceMap.getAddress().getPort() + "/?search=");
		// With tasks run inline, the query's background work finishes inside performClick, and
		// idle() only has to deliver what it posts to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(GHMainActivity.class);
		searchBar = activity.findViewById(R.id.go_search_bar);
	}

	@Test
	public void mainScreenShowsTitleBarGridSearchBarAndAd()
	{
		View titleBar = (View) activity.getWindow().findViewById(android.R.id.title).getParent();
		assertEquals(Color.BLACK, ((ColorDrawable) titleBar.getBackground()).getColor());
		// names and icons are parallel arrays in grid order: cell i must show names[i] with
		// icons[i] as its top drawable.
		int[] names = {R.string.icon_hospital_name, R.string.icon_library_name, R.string.icon_metro_name,
				R.string.icon_museum_name, R.string.icon_park_name, R.string.icon_recycling_name,
				R.string.icon_school_name, R.string.icon_theatre_name, R.string.icon_toilet_name};
		int[] icons = {R.drawable.ic_hospital, R.drawable.ic_library, R.drawable.ic_metro, R.drawable.ic_museum,
				R.drawable.ic_park, R.drawable.ic_recycling, R.drawable.ic_school, R.drawable.ic_theatre,
				R.drawable.ic_toilet};
		GridView grid = activity.findViewById(R.id.gridview);
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++)
		{
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
			assertEquals(activity.getString(names[i]), cell.getText().toString());
			assertEquals(icons[i], shadowOf(cell.getCompoundDrawables()[1]).getCreatedFromResId());
			assertEquals(Color.WHITE, cell.getCurrentTextColor());
			assertEquals(Typeface.BOLD, cell.getTypeface().getStyle());
		}
		assertEquals("GO", ((Button) activity.findViewById(R.id.go_search_button)).getText().toString());
		assertEquals("Clean", ((Button) activity.findViewById(R.id.clean_search_button)).getText().toString());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ad_fragment)
				instanceof GHMainActivity.AdFragment);
	}

	@Test
	public void cleanButtonClearsSearchBar()
	{
		searchBar.setText("museum");
		activity.findViewById(R.id.clean_search_button).performClick();
		assertEquals("", searchBar.getText().toString());
		// Clean must not start a query, so no dialog has been shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void infoMenuOpensLinkInBrowser()
	{
		Menu menu = new PopupMenu(activity, searchBar).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_info)));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.menu_link_me), intent.getDataString());
	}

	@Test
	public void dashboardTapQueriesItsKeyAndOpensMap()
	{
		GridView grid = activity.findViewById(R.id.gridview);
		// Cell 0's view is reused as convertView to build cell 1; clicking position 1 should query
		// the library key and yield the two libraries.
		grid.performItemClick(grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid), 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.msg_querying), message(dialog));
		idle();
		assertEquals(GHItemizedMap.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList("Helsinki Central Library Oodi", "Kallio Library"), titles());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void typedSearchRunsOnEnterOrGoAndClearsBar()
	{
		// An empty bar must not start a query.
		activity.findViewById(R.id.go_search_button).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		searchBar.setText("theatre");
		// Enter acts like GO; the bar is cleared at once, before the results are delivered.
		searchBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("", searchBar.getText().toString());
		idle();
		assertEquals(Arrays.asList("Finnish National Theatre", "Helsinki City Theatre"), titles());
		assertEquals(GHItemizedMap.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		search("school");
		assertEquals("", searchBar.getText().toString());
		assertEquals(Arrays.asList("Ressu Comprehensive School", "Kallio Upper Secondary School"), titles());
	}

	@Test
	public void emptyAnswerShowsMessageForOneSecond()
	{
		// The test relies on no place name holding opera, so the answer is an empty array.
		search("opera");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.msg_empty_query), message(dialog));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedQueryShowsMessageForTwoSeconds() throws IOException
	{
		// A stopped server makes the request fail, and GHJSONQuerier turns that into
		// GHInvalidQueryException. The server is restarted on a new free port straight after, and
		// the next setUp picks that port up.
		serviceMap.stop(0);
		search("museum");
		serviceMap = ServiceMapServer.start(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.msg_failed_query), message(dialog));
		// At one second the failure dialog is still up; by two seconds it has closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void resultsMatchWholeWordsInLowerCaseAndSkipUnreadableRows()
	{
		// Library is lower-cased before the request; the first result keeps the server's
		// microdegrees 60173800, 24938100 and its street address.
		search("Library");
		assertEquals(Arrays.asList("Helsinki Central Library Oodi", "Kallio Library"), titles());
		assertEquals(60173800, GHMainActivity.queries.get(0).getPoint().getLatitudeE6());
		assertEquals(24938100, GHMainActivity.queries.get(0).getPoint().getLongitudeE6());
		assertEquals("Töölönlahdenkatu 4", GHMainActivity.queries.get(0).getSnippet());
		search("park");
		assertEquals(Arrays.asList("Sibelius Park", "Kaivopuisto Park"), titles());
	}

	@Test
	public void metroKeyDropsNamesWithFilterWords()
	{
		GridView grid = activity.findViewById(R.id.gridview);
		// Cell 2 is the metro key. Its result leaves out names holding the filter words, while a
		// typed station metro search keeps the bicycle parking row.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
		idle();
		assertEquals(Arrays.asList("Kamppi metro station", "Rautatientori metro station"), titles());
		search("station metro");
		assertEquals(Arrays.asList("Kamppi metro station", "Rautatientori metro station",
				"Kamppi metro station bicycle parking"), titles());
	}

	/**
	 * Types text, presses GO and drains the main looper, so the results are in queries when it
	 * returns.
	 */
	private void search(String text)
	{
		searchBar.setText(text);
		activity.findViewById(R.id.go_search_button).performClick();
		idle();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(Dialog dialog)
	{
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Titles from the static queries list, in the order the activity stored them.
	 */
	private static List<String> titles()
	{
		List<String> titles = new ArrayList<String>();
		for (OverlayItem item : GHMainActivity.queries)
			titles.add(item.getTitle());
		return titles;
	}
}
