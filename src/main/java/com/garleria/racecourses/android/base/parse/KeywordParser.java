/*
 * Collects one KeywordItem for every baseTag element, in document order, wherever it sits in the
 * feed; every other tag is ignored.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.KeywordItem;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the text of each baseTag element as a keyword.
 */
public class KeywordParser extends XmlFeedParser {

	public static final String TAG = "KeywordParser";

	private String baseTag;
	private List<KeywordItem> keywords;

	public List<KeywordItem> parseContent(String xml, String baseTag) throws Exception {
		this.baseTag = baseTag;
		keywords = new ArrayList<KeywordItem>();
		parse(xml, TAG);
		return keywords;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(baseTag)) {
			KeywordItem item = new KeywordItem();
			// nextText requires text-only content, so a baseTag element with child elements makes
			// the parse fail with MalformedXMLException.
			item.setKeyword(getParseString(xpp.nextText()));
			keywords.add(item);
		}
	}
}
