/*
 * Home screen where the category grid and the search bar both end in executeQueryItems, which
 * splits the text on spaces and runs a new GHQueryItemsTask with the words. Tapping a tile sends
 * that tile's search key; pressing Enter or the GO button sends the typed text and then clears the
 * field. Results travel through the public static queries list, which the task replaces and
 * GHItemizedMap reads, so the map shows whatever the latest successful search stored. The options
 * menu opens a link taken from resources with a view intent.
 */
package com.evsavan.gohelsinki;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class GHMainActivity extends FragmentActivity
{
	/**
	 * Shared between the task, which replaces the whole list on success, and the map, which reads
	 * it; it starts empty.
	 */
	public static ArrayList<OverlayItem> queries = new ArrayList<OverlayItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main); 
		
    	/* 
		 * Sets black title bar background
		 */
		((View)getWindow()
				.findViewById(android.R.id.title).getParent())
					.setBackgroundColor(Color.BLACK);
		
		// Setup grid with icons
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new GHImageAdapter(this));
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    								{
	    										@Override
	    										public void onItemClick(
	    												AdapterView<?> parent, 
	    												View v, int position, 
	    												long id)
	    										{
													// The cast holds because GHImageAdapter.getView
													// returns its GHGridImageView instances themselves.
													GHImageAdapter.GHGridImageView giv = 
															(GHImageAdapter.GHGridImageView) v;
													executeQueryItems(giv.getSearchKey());    
	    										}
	    								});
	    final EditText searchText = (EditText) findViewById(R.id.go_search_bar);
	    searchText.setOnKeyListener(new View.OnKeyListener()
	    {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean processed = false;
				// Only the key-down event triggers a search, so one Enter press starts one query
				// rather than two.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if (keyCode == KeyEvent.KEYCODE_ENTER)
					{
						queryItemByText(searchText);
						// Returning true consumes the Enter press so the field does not handle it
						// as well.
						processed = true;
					}
				}
				return processed;
			}
	    });
	    
	    // Setup SearchBar with GO button
	    Button goSearchButton = (Button) findViewById(R.id.go_search_button);
	    goSearchButton.setOnClickListener(new View.OnClickListener()
	    {

			@Override
			public void onClick(View v)
			{
				queryItemByText(searchText);
			}			
	    });
	    
	    // Setup SearchBar with Clean button
	    Button cleanSearchButton = (Button) findViewById(R.id.clean_search_button);
	    cleanSearchButton.setOnClickListener(new View.OnClickListener()
	    {

			@Override
			public void onClick(View v)
			{
				// Only empties the field; no search is run.
				searchText.getText().clear();
			} 	
	    });
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch (item.getItemId())
		{
			case R.id.menu_info:
			{
		    	Intent i = new Intent(Intent.ACTION_VIEW, 
				                      Uri.parse(
				                    		  getResources().getString(R.string.menu_link_me)));
		    	startActivity(i);
		    	handled = true;
				break;
			}
			default:
			{
				// Items other than the info entry fall through to the default handling.
				handled = super.onOptionsItemSelected(item);
			}			
		}
		return handled;
	}

	private void queryItemByText(EditText searchText)
	{
		// Only empty input is skipped; text made only of spaces still runs a query.
		if (searchText.getText().length() > 0)
		{
			executeQueryItems(searchText.getText().toString());
			searchText.getText().clear();
		}
	}


	private void executeQueryItems(String s)
	{
		// Splits on single spaces, so "metro station" gives ["metro", "station"], while "a  b"
		// gives ["a", "", "b"] and trailing spaces are dropped.
		String[] tokens = s.split(" ");
		// A fresh task is needed each time because an AsyncTask instance can be executed only
		// once.
		new GHQueryItemsTask(this).execute(tokens);
	}
	
	/**
	 * Ad fragment whose open and close hooks take no action.
	 */
	public static class AdFragment extends AdMobFragment
	{
		@Override
		protected void saveOnAdOpened()
		{}

		@Override
		protected void saveOnAdClosed()
		{}
	}
}
