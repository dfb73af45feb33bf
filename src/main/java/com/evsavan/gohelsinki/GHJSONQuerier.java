package com.evsavan.gohelsinki;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Asks the city's service map for the places whose names hold all the given words.
 */
public class GHJSONQuerier
{
	/**
	 * Lower-cases the words in place, so the caller filters by the words that were asked. The
	 * address is the search_url resource, or the system property of that name when it is set.
	 */
	public static JSONArray query(Context ctx, String... words) throws GHInvalidQueryException
	{
		for (int i = 0; i < words.length; i++)
			words[i] = words[i].toLowerCase();
		String url = System.getProperty("search_url", ctx.getString(R.string.search_url));
		try (InputStream in = new URL(url + URLEncoder.encode(TextUtils.join(" ", words), "UTF-8")).openStream())
		{
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return new JSONArray(scanner.hasNext() ? scanner.next() : "");
		}
		catch (IOException | JSONException e)
		{
			throw new GHInvalidQueryException();
		}
	}
}
