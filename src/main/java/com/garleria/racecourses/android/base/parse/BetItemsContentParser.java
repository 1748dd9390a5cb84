/*
 * Extends ContentParser to read a bet feed. Content items are collected by the inherited item
 * handling, while the headerTag element is taken out first as today's tip. headerTag and betTypes
 * must be set before the inherited parseContent runs, because onStartTag reads both during that
 * parse.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.BetTypes;
import com.garleria.racecourses.android.base.object.ContentItem;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a bet feed in one pass: its items (as content items) and its tip of the day, the text of
 * the headerTag element.
 */
public class BetItemsContentParser extends ContentParser {

	public static final String TAG = "BetItemsContentParser";

	private String headerTag;
	private BetTypes betTypes;

	/**
	 * The items stay null when the feed has none, and the tip "" when it has no headerTag element.
	 */
	public BetTypes parseContent(String xml, String headerTag, String baseTag) throws Exception {
		this.headerTag = headerTag;
		betTypes = new BetTypes();
		List<ContentItem> items = parseContent(xml, baseTag);
		if (!items.isEmpty()) betTypes.setBetitems(items);
		return betTypes;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		// Checked before the item tags, so a header element never reaches ContentParser, not even
		// inside an item.
		if (name.equals(headerTag)) {
			betTypes.setTodaysTip(getParseString(xpp.nextText()));
		} else {
			super.onStartTag(xpp, name);
		}
	}
}
