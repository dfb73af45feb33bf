/*
 * Runs a search off the UI thread. onPreExecute shows a progress dialog, doInBackground passes the
 * words to GHJSONQuerier.query and records in state whether the result was empty, failed or found
 * rows, and onPostExecute acts on that state. On success each row becomes a map marker with its
 * coordinates, name and address, kept only when the name holds every search word and the metro
 * filter does not reject it; the list is stored in GHMainActivity.queries before GHItemizedMap
 * starts. Empty or failed searches swap the dialog text and close it after one or two seconds. The
 * context must be an Activity, since dialog updates are posted with runOnUiThread.
 */
package com.evsavan.gohelsinki;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GHQueryItemsTask extends AsyncTask<String, Void, JSONArray>
{
	
	/**
	 * Set in onPreExecute and doInBackground, then read in onPostExecute to pick the outcome.
	 */
	private State state;
	private Context ctx;
	private ProgressDialog dialog;
	private String[] keys;

	/**
	 * UNDEFINED is the starting value, and onPostExecute takes no action for it.
	 */
	private enum State {UNDEFINED, EXCEPTION, EMPTY, SUCCESSFUL};

	public GHQueryItemsTask (Context ctx)
	{
		this.ctx = ctx;
	}
	
	@Override
	protected void onPreExecute()
	{
		state = State.UNDEFINED;						
		// Created on the UI thread, so the background step can only change it through
		// runOnUiThread.
		dialog = ProgressDialog.show(ctx, "", ctx.getString(R.string.msg_querying));
	}

	@Override
	protected JSONArray doInBackground(String... params)
	{
		JSONArray jsonArray = null;
		// Stored so that extractPlaces in onPostExecute can filter names by the same words.
		keys = params;
		try
		{
			jsonArray = GHJSONQuerier.query(ctx, params);
			// A result with zero rows counts as EMPTY, anything else as SUCCESSFUL.
			state = jsonArray.length() == 0 ? State.EMPTY : State.SUCCESSFUL;
		}
		catch (GHInvalidQueryException e)
		{
			state = State.EXCEPTION;
		}
		finally
		{
			// Runs after both the success and the failure path; the new message is shown while the
			// dialog is still open, and onPostExecute closes it later.
			switch (state)
			{
				case EMPTY: replaceDialogMessage(ctx.getString(R.string.msg_empty_query)); 
							break;
				case EXCEPTION: replaceDialogMessage(ctx.getString(R.string.msg_failed_query)); 
							break;
				case UNDEFINED:
				case SUCCESSFUL:
				default: break;
			}
		}
		return jsonArray;
	}
	
	@Override
	protected void onPostExecute(JSONArray jsonArray)
	{
		switch (state)
		{
			// Empty results keep the message up for 1 s, failures for 2 s, before the dialog
			// closes.
			case EMPTY: dismissDialogWithDelay(1000); break;
			case EXCEPTION: dismissDialogWithDelay(2000); break;
			case SUCCESSFUL: 
				// Replaced before the map starts, so the map's onCreate reads the new markers.
				GHMainActivity.queries = extractPlaces(jsonArray, ctx);
				Intent intent = new Intent(ctx, GHItemizedMap.class);
				ctx.startActivity(intent);
				// Even a zero delay goes through the handler, so the dialog closes after this
				// method returns.
				dismissDialogWithDelay(0);
			break;
			default:
			break;
		}
	}
	
	/**
	 * Replace message of dialog with a new one.
	 */
	private void replaceDialogMessage(final String msg)
	{
		((Activity)ctx).runOnUiThread(
				new Runnable()
		   		{
					@Override
					public void run()
					{
						// Skips the update if the dialog is no longer showing.
						if (dialog.isShowing())
							dialog.setMessage(msg);					
					}
				});	
	}
	
	private void dismissDialogWithDelay(long delayMillis)
	{	
		// The Handler binds to the calling thread's looper; it is called from onPostExecute, which
		// runs on the main thread.
		new Handler().postDelayed(
				new Runnable()
				{
					@Override
					public void run()
					{
						if (dialog.isShowing())
						{
							try
							{
								dialog.dismiss();
							}
							catch (Exception e)
							{
								
							}
						}
					}
				}, 
				delayMillis
				);
	}
	
	private ArrayList<OverlayItem> extractPlaces(JSONArray rows, Context ctx)
	{
		ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
		for(int i = 0; i < rows.length(); i++)
		{
			try
			{
				JSONObject row = (JSONObject) rows.get(i);
				
				// Get information from JSON
				int latitude =  (int) ((Double)row.get(ctx.getString(R.string.search_latitude)) * 1E6);
				int longitude = (int) ((Double)row.get(ctx.getString(R.string.search_longitude)) * 1E6);
				String placeName = row.getString(ctx.getString(R.string.search_name_en));
				String placeAddress = row.getString(ctx.getString(R.string.search_street_address_en));
				
				// The name is lowercased before matching; a row is kept only when every key
				// appears in it as a whole word and the metro filter does not reject it.
				if (containsAllWords(placeName.toLowerCase(), keys) && !filteredByKeys(placeName.toLowerCase(), keys))
					items.add(new OverlayItem( new GeoPoint(latitude, longitude), placeName, placeAddress));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return items;
	}
	
	private static boolean containsAllWords(String str, String... keys)
	{
		for (String k: keys)
		{
			// keys come from user input, so they are matched literally
			if (!str.matches(".*\\b" + Pattern.quote(k) + "\\b.*"))
				return false; 
		}
		// With no keys at all, every name passes.
		return true;
	}
	
	private boolean filteredByKeys(String placeName, String... keys)
	{
		boolean result = false;
		// The metro filter applies only when the search words equal the lowercased metro key
		// words, in the same order, as when the metro tile is tapped.
		if (Arrays.equals(keys, getKeysMetro()))
		{
			String filter1 = ctx.getString(R.string.icon_metro_key_filter_1);
			String filter2 = ctx.getString(R.string.icon_metro_key_filter_2);
			if (placeName.contains(filter1) || placeName.contains(filter2))
				result = true;
		}
		return result;
	}

	private String[] getKeysMetro()
	{
		// Split on spaces the same way executeQueryItems splits input, so the arrays can be
		// compared element by element.
		String[] arr = ctx.getString(R.string.icon_metro_key).split(" ");
		for (int i = 0; i < arr.length; i++)
			arr[i] = arr[i].toLowerCase();
		return arr;
	}
}
