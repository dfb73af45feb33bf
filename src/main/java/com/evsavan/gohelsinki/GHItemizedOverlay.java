/*
 * Holds result markers in its own list. populate() rebuilds the overlay's items from createItem
 * and size. Tapping a marker opens a dialog with the item's title as heading and its snippet as
 * message.
 */
package com.evsavan.gohelsinki;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The result markers. Tapping one shows its name and address in a dialog.
 */
public class GHItemizedOverlay extends ItemizedOverlay<OverlayItem>
{
	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();
	private Context ctx;

	public GHItemizedOverlay(Drawable defaultMarker, Context ctx)
	{
		super(defaultMarker);
		this.ctx = ctx;
	}

	public void addAllOverlays(ArrayList<OverlayItem> items)
	{
		overlays.addAll(items);
		// populate must follow each addAll, or getItem would still serve the items cached before
		// the add.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		return overlays.get(i);
	}

	@Override
	public int size()
	{
		return overlays.size();
	}

	@Override
	protected boolean onTap(int index)
	{
		OverlayItem item = overlays.get(index);
		new AlertDialog.Builder(ctx)
			.setTitle(item.getTitle())
			.setMessage(item.getSnippet())
			.show();
		return true;
	}
}
