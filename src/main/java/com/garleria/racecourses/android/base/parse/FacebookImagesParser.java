/*
 * Turns a Graph API photos answer into FacebookImage objects, one per element of data in array
 * order, keeping the thumbnail link from picture and the full-size link from source.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.FacebookImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Graph API's photos answer: {"data": [{"picture": thumbnail, "source": full size}, ...]}.
 */
public class FacebookImagesParser extends BaseParser {

	public List<FacebookImage> parseImages(String json) throws Exception {
		List<FacebookImage> images = new ArrayList<FacebookImage>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject entry = data.getJSONObject(i);
				FacebookImage image = new FacebookImage();
				// Both links use optString, so an entry missing either gets an empty string
				// instead of failing; only a missing data array or a non-object entry throws.
				image.setThumbnailSource(entry.optString("picture"));
				image.setSource(entry.optString("source"));
				images.add(image);
			}
		} catch (JSONException e) {
			// Wrapped as MalformedXMLException with the JSON error as its cause, as in
			// FacebookAlbumsParser.
			throw new MalformedXMLException(e);
		}
		return images;
	}
}
