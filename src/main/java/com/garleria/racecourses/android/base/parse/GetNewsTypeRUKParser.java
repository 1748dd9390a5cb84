/*
 * Parses a news XML string into a list of Article objects, creating one object per Article element
 * and filling it from recognised child tags. It reads the title, page content and image text as
 * they are, and derives a thumbnail path from the image path. Dates are parsed with the
 * day/month/two-digit-year pattern in df. Pull-parser and I/O failures are logged and rethrown
 * wrapped in the project's exceptions.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.Article;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetNewsTypeRUKParser extends BaseParser {

	public static final String TAG = "GetNewsTypeRUKParser";

	public String startTag = "";
	public String endTag = "";
	public String text = "";
	public String currentTag = null;

	/**
	 * Pattern "dd/MM/yy" reads, for example, "05/03/14" as day 5 of month 3.
	 */
	DateFormat df = new SimpleDateFormat("dd/MM/yy");

	public List<Article> parseNews(String xml) throws Exception {

		// The list is created for each call, so every call returns a separate list; it is empty
		// when the document has no Article elements.
		List<Article> _articles = new LinkedList<Article>();
		Article _article = null;
		int eventType = 0;
		try {
			XmlPullParser xpp;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			xpp = factory.newPullParser();

			xpp.setInput(new StringReader(xml));

			eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				// there is no case for START_DOCUMENT as it is empty and
				// nothing needs to be parsed out

				case XmlPullParser.START_TAG:
					startTag = xpp.getName();
					if (startTag.equals("Article")) {
						_article = new Article();
					} else if (TAGS_GET_NEWS.contains(startTag)) {

						currentTag = startTag;

						if (_articles != null && currentTag != null) {
							// nextText leaves the parser on this element's end tag, so the next
							// loop step passes it and the END_TAG case never sees these leaf tags.
							if (currentTag.equals("Title"))
								_article.setTitle(xpp.nextText());
							else if (currentTag.equals("PageContent"))
								_article.setPageContent(xpp.nextText());
							else if (currentTag.equals("Image")) {
								_article.setImage(xpp.nextText());

								try {
									// For example "site/uploads/a.jpg" becomes
									// "site/uploads/thumb_a.jpg"; every occurrence of "uploads/"
									// is rewritten.
									String thumbnail = _article.getImage()
											.replaceAll("uploads/",
													"uploads/thumb_");
									if (thumbnail != null) {
										_article.setThumbnail(thumbnail);
									}
								} catch (Exception e) {
									Log.e(TAG, "Error formatting thumbnail link: "
											+ e.toString());
								}

							} else if (currentTag.equals("DatePublished")) {
								// A date that does not match the pattern is logged and leaves the
								// article's date unset, while parsing of the rest of the document
								// continues.
								try {
									_article.setDatePublished(df.parse(xpp
											.nextText()));
								} catch (Exception e) {
									Log.e(TAG, "Error parsing article date: "
											+ e.toString());
								}
							}
						}

					}

					break;

				case XmlPullParser.END_TAG:
					endTag = xpp.getName();
					currentTag = null;
					if (endTag.equals("Article")) {
						// Appends the object built since the most recent Article start tag.
						_articles.add(_article);
					}

					break;

				default:

					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, "XmlPullParserException Error: " + e.getMessage());
			throw new MalformedXMLException(e);
		} catch (IOException e) {
			Log.e(TAG, "IOException Error: " + e.getMessage());
			throw new GeneralIOException(e);
		} catch (Exception e) {
			Log.e(TAG, "General Error: " + e.getMessage());
			throw e;
		}
		return _articles;
	}
}
