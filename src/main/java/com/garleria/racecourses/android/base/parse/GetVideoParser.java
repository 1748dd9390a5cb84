/*
 * Builds YouTubeVideo objects from a channel feed. An entry start tag opens a video, its child
 * tags fill it, and the entry end tag adds it to the list. Tags before the first entry, such as
 * the feed's own id and title, are skipped because video is null then.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.YouTubeVideo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a YouTube (GData Atom) feed: per entry, the video id (the entry id after
 * YOU_TUBE_PLAY_PREFIX_TAG), title, first thumbnail, duration in seconds, average rating and
 * view count. Namespaces are on, so media:thumbnail and yt:duration come by their local names.
 */
public class GetVideoParser extends XmlFeedParser {

	public static final String TAG = "GetVideoParser";

	private List<YouTubeVideo> videos;
	private YouTubeVideo video;

	public List<YouTubeVideo> parseVideo(String xml) throws Exception {
		videos = new ArrayList<YouTubeVideo>();
		parse(xml, TAG);
		return videos;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(YOU_TUBE_ENTRY_TAG)) {
			video = new YouTubeVideo();
		} else if (video == null) {
			return;
		} else if (name.equals(YOU_TUBE_ID_TAG)) {
			// With the prefix removed only the video id is left: an id text made of the prefix
			// followed by abc123 becomes abc123.
			video.setId(getParseString(xpp.nextText()).replace(YOU_TUBE_PLAY_PREFIX_TAG, ""));
		} else if (name.equals(YOU_TUBE_TITLE_TAG)) {
			video.setTitle(getParseString(xpp.nextText()));
		} else if (name.equals(YOU_TUBE_THUMBNAIL_TAG)) {
			// The null check keeps the first thumbnail url, and later thumbnails in the same entry
			// are skipped.
			if (video.getThumbnail() == null) video.setThumbnail(xpp.getAttributeValue(null, YOU_TUBE_URL_TAG));
		} else if (name.equals(YOU_TUBE_DURATION_TAG)) {
			// Duration and rating come from attributes, so nextText is not called and the parser
			// stays on the start tag.
			video.setDuration(getParsedInteger(xpp.getAttributeValue(null, YOU_TUBE_SECONDS_TAG)));
		} else if (name.equals(YOU_TUBE_RATING_TAG)) {
			video.setRating(getParsedFloat(xpp.getAttributeValue(null, YOU_TUBE_AVERAGE_TAG)));
		} else if (name.equals(YOU_TUBE_STASTICS_TAG)) {
			// Kept as the raw attribute text, whereas duration and rating are converted to
			// numbers.
			video.setViewCount(xpp.getAttributeValue(null, YOU_TUBE_VIEW_COUNT_TAG));
		}
	}

	@Override
	protected void onEndTag(String name) {
		if (name.equals(YOU_TUBE_ENTRY_TAG) && video != null) {
			videos.add(video);
			video = null;
		}
	}
}
