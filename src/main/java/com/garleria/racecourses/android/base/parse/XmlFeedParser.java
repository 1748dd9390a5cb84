/*
 * Drives an XmlPullParser over a string and calls onStartTag and onEndTag for every element in
 * document order. Subclasses keep their state in fields between these calls and return what they
 * collected once parse returns.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The pull loop that the feed parsers share: each start and end tag goes to the subclass, and the
 * parser's exceptions map to the project's, as in the other parsers.
 */
abstract class XmlFeedParser extends BaseParser {

	/**
	 * Called at each start tag; a leaf read with nextText() never reaches onEndTag.
	 */
	protected abstract void onStartTag(XmlPullParser xpp, String name) throws Exception;

	/**
	 * Empty by default, for parsers that need only start tags.
	 */
	protected void onEndTag(String name) throws Exception { }

	protected void parse(String xml, String tag) throws Exception {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName gives the local name without any prefix, and that is
			// what the subclasses compare against.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					onStartTag(xpp, xpp.getName());
				} else if (eventType == XmlPullParser.END_TAG) {
					onEndTag(xpp.getName());
				}
				// After a nextText call the parser sits on the leaf's end tag, and this next()
				// moves past it.
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(tag, "XmlPullParserException Error: " + e.getMessage());
			throw new MalformedXMLException(e);
		} catch (IOException e) {
			Log.e(tag, "IOException Error: " + e.getMessage());
			throw new GeneralIOException(e);
		} catch (Exception e) {
			Log.e(tag, "General Error: " + e.getMessage());
			// Exceptions thrown by the subclass callbacks are logged and rethrown unchanged.
			throw e;
		}
	}

	/**
	 * The image's thumbnail, under uploads/thumb_ as the feeds keep it.
	 */
	static String thumbnailOf(String image) {
		// replaceAll treats its first argument as a regex and rewrites every occurrence, so
		// "a/uploads/x.jpg" becomes "a/uploads/thumb_x.jpg".
		return image.replaceAll("uploads/", "uploads/thumb_");
	}
}
