/*
 * Builds a fixed set of nine category tiles for the home grid, each a bold white label with its
 * icon drawn above it and a search key read from string resources. The constructor creates every
 * tile once. getView then hands back the prebuilt tile for a position and ignores convertView, so
 * no view is recycled. The key stored on each tile is what the grid's click handler later reads
 * back to start a search.
 */
package com.evsavan.gohelsinki;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GHImageAdapter extends BaseAdapter
{
	/**
	 * One tile per category, built once in the constructor; its length is the count the grid sees.
	 */
	private GHGridImageView[] images;
	
	public GHImageAdapter(Context ctx)
	{
		images = populateImages(ctx);
	}

	@Override
	public int getCount()
	{
		return images.length;
	}

	@Override
	public Object getItem(int position)
	{
		return images[position];
	}

	@Override
	public long getItemId(int position)
	{
		// Every position reports id 0, so ids cannot tell items apart; callers go by position or
		// by the view itself.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each position owns exactly one view, so the grid receives the very GHGridImageView
		// object built here, which lets a click listener cast it back and read its key.
		return images[position];
	}

	private GHGridImageView[] populateImages(Context ctx)
	{
		GHLauncherIcon[] icons = getIcons(ctx.getResources());
		GHGridImageView[] images = new GHGridImageView[icons.length];
		// Tile i is built from icon i, so grid order is the order of the array in getIcons.
		for (int i = 0; i < icons.length; i++)
		{
			GHGridImageView image = new GHGridImageView(ctx);
			image.setText(icons[i].dashboardName);
			image.setImage(icons[i].dashboardIcon); 
			image.setSearchKey(icons[i].searchKey);
			images[i] = image;
		}
		return images;
	}
	
	private GHLauncherIcon[] getIcons(Resources res)
	{
		// Names and keys are resolved from resources when the adapter is built, so they reflect
		// the locale at that moment; the drawable id is kept as an int and resolved later by
		// setImage.
		return new GHLauncherIcon[]{
				new GHLauncherIcon(R.drawable.ic_hospital, 
								   res.getString(R.string.icon_hospital_name),
								   res.getString(R.string.icon_hospital_key)),
				new GHLauncherIcon(R.drawable.ic_library, 
								   res.getString(R.string.icon_library_name),
								   res.getString(R.string.icon_library_key)),
				new GHLauncherIcon(R.drawable.ic_metro, 
								   res.getString(R.string.icon_metro_name),
								   res.getString(R.string.icon_metro_key)),
				new GHLauncherIcon(R.drawable.ic_museum, 
								   res.getString(R.string.icon_museum_name),
								   res.getString(R.string.icon_museum_key)),
				new GHLauncherIcon(R.drawable.ic_park, 
								   res.getString(R.string.icon_park_name),
								   res.getString(R.string.icon_park_key)),
				new GHLauncherIcon(R.drawable.ic_recycling, 
								   res.getString(R.string.icon_recycling_name),
								   res.getString(R.string.icon_recycling_key)),
				new GHLauncherIcon(R.drawable.ic_school, 
								   res.getString(R.string.icon_school_name),
								   res.getString(R.string.icon_school_key)),
				new GHLauncherIcon(R.drawable.ic_theatre, 
								   res.getString(R.string.icon_theatre_name),
								   res.getString(R.string.icon_theatre_key)),
				new GHLauncherIcon(R.drawable.ic_toilet, 
								   res.getString(R.string.icon_toilet_name),
								   res.getString(R.string.icon_toilet_key))};
	}
	
	/**
	 * TextView used as an image tile: the icon is a top compound drawable above the label, and the
	 * view also carries the search key for its category.
	 */
	class GHGridImageView extends TextView
	{
		private String key;
		
		public GHGridImageView(Context ctx)
		{
			super(ctx);	
			setTextColor(Color.WHITE);
		    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		    setTypeface(null, Typeface.BOLD);
			// Views returned from a grid adapter need AbsListView layout params; the width fills
			// the column and the height wraps icon plus label.
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.CENTER)); 
		    // Both the icon-to-label gap and the vertical padding are 15 raw pixels, unlike the
		    // text size, which is scaled as dip.
		    setCompoundDrawablePadding(15);
		    setPadding(0, 15, 0, 15);
		    setGravity(Gravity.CENTER);
		}

		public void setImage(int image)
		{
			// Zero for left, right and bottom means no drawable on those sides; the top drawable's
			// bounds come from its intrinsic size.
			setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
		}

		public String getSearchKey()
		{
			return key;
		}

		public void setSearchKey(String key)
		{
			this.key = key;
		}
	}
	
	/**
	 * Immutable triple of drawable id, display name and search key used only to build tiles.
	 */
	class GHLauncherIcon
	{
		public final int dashboardIcon;
		public final String dashboardName;
		public final String searchKey;
		
		public GHLauncherIcon(int dashboardIcon, String dashboardName, String searchKey)
		{
			this.dashboardIcon = dashboardIcon;
			this.dashboardName = dashboardName;
			this.searchKey = searchKey;
		}
	}
}
