/*
 * Builds one InsideTracks per call. Start tags open the Info block or an item, and end tags close
 * them, appending each finished item. The fields inInfo and item carry that state from one
 * callback to the next.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.InsideTrackItem;
import com.garleria.racecourses.android.base.object.InsideTracks;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the inside-track feed: its Info block, and one InsideTrackItem per baseTag element.
 */
public class InsideTrackContentParser extends XmlFeedParser {

	public static final String TAG = "InsideTrackContentParser";

	private String baseTag;
	private InsideTracks insideTracks;
	private InsideTrackItem item;
	private boolean inInfo;

	/**
	 * An empty feed gives no items and an empty info item.
	 */
	public InsideTracks parseContent(String xml, String baseTag) throws Exception {
		this.baseTag = baseTag;
		insideTracks = new InsideTracks();
		parse(xml, TAG);
		return insideTracks;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(TAG_INFO)) {
			inInfo = true;
		} else if (inInfo) {
			ContentParser.readContentField(xpp, name, insideTracks.getInfo());
		} else if (name.equals(baseTag)) {
			item = new InsideTrackItem();
		} else if (item != null && !ContentParser.readContentField(xpp, name, item) && name.equals(TAG_PDF)) {
			item.setPDF(getParseString(xpp.nextText()));
		}
	}

	@Override
	protected void onEndTag(String name) {
		if (name.equals(TAG_INFO)) {
			inInfo = false;
		} else if (name.equals(baseTag) && item != null) {
			insideTracks.getInsideTrackItems().add(item);
			item = null;
		}
	}
}
