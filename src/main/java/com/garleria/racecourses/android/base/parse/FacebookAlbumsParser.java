/*
 * Turns a Graph API albums answer into FacebookAlbum objects, one per element of the data array,
 * in array order.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.FacebookAlbum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Graph API's albums answer: {"data": [{"id", "name", "count"}, ...]}.
 */
public class FacebookAlbumsParser extends BaseParser {

	public List<FacebookAlbum> parseAlbums(String json) throws Exception {
		List<FacebookAlbum> albums = new ArrayList<FacebookAlbum>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject entry = data.getJSONObject(i);
				FacebookAlbum album = new FacebookAlbum();
				// The id is required: getString throws when it is missing, failing the whole
				// parse. Name and count fall back to the optString and optInt defaults, an empty
				// string and 0.
				album.setId(entry.getString("id"));
				album.setName(entry.optString("name"));
				album.setImageCount(entry.optInt("count"));
				albums.add(album);
			}
		} catch (JSONException e) {
			// Any JSON fault, including a missing data array, is rethrown as MalformedXMLException
			// wrapping the cause.
			throw new MalformedXMLException(e);
		}
		return albums;
	}
}
