/*
 * Parses a news XML string into one featured article plus a list of ordinary articles, and returns
 * both in a C4Articles object. A single pull-parser loop walks the events, and the inC4Article
 * flag decides which Article receives each recognised child tag. Inside a C4Article element,
 * children fill the featured article. Outside it, each Article element builds a new object that is
 * appended to the list at its end tag. Parser failures are logged and rethrown as the project's
 * own exceptions.
 */
package com.garleria.racecourses.android.base.parse;

import android.util.Log;

import com.garleria.racecourses.android.base.exception.GeneralIOException;
import com.garleria.racecourses.android.base.exception.MalformedXMLException;
import com.garleria.racecourses.android.base.object.Article;
import com.garleria.racecourses.android.base.object.C4Articles;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetC4NewsTypeChromaParser extends BaseParser {

	public static final String TAG = "GetC4NewsTypeChromaParser";
	/**
	 * Compared case-sensitively against the local element name, so only an exact match switches
	 * the parser into featured-article mode.
	 */
	private static final String C4_ARTICLE_TAG = "C4Article";

	public String startTag = "";
	public String endTag = "";
	public String text = "";
	public String currentTag = null;
	/**
	 * Set by the C4Article start tag and cleared by its end tag; while it is true, matched child
	 * tags go to the featured article rather than the current list entry.
	 */
	private boolean inC4Article = false;
	
	C4Articles c4Articles = null;

	DateFormat df = new SimpleDateFormat("dd/MM/yy");

	public C4Articles parseNews(String xml) throws Exception {

		c4Articles = new C4Articles();
		
		List<Article> _articles = new LinkedList<Article>();
		// Stays null if the document has no C4Article element; each C4Article start tag replaces
		// it, so only the last such element is returned.
		Article _c4article = null;
		Article _article = null;
		int eventType = 0;
		try {
			XmlPullParser xpp;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace processing on, getName yields the local name without any prefix, so
			// the string comparisons below still match prefixed elements.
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
					if (startTag.equals(C4_ARTICLE_TAG)) {
						inC4Article = true;
						_c4article = new Article();
					}

					if (inC4Article) {
						if (TAGS_GET_NEWS.contains(startTag)) {

							currentTag = startTag;
							// nextText consumes the element's text and leaves the parser on that
							// element's end tag, so the loop's following next call steps past it
							// and the END_TAG case never sees these leaf tags.
							if (startTag.equals("Title")) {
								_c4article.setTitle(getParseString(xpp.nextText()));
							} else if (startTag.equals("Subtitle")) {
								_c4article.setSubTitle(getParseString(xpp.nextText()));
							} else if (startTag.equals("PageContent")) {
								_c4article.setPageContent(getParseString(xpp.nextText()));
							} else if (startTag.equals("Description")) {
								// Description writes the same field as PageContent, so whichever
								// of the two appears later inside the element wins.
								_c4article.setPageContent(getParseString(xpp.nextText()));
							} else if (startTag.equals("Image")) {
								_c4article.setImage(getParseString(xpp.nextText()));
								
								try {
									// The thumbnail path is derived from the image path, for
									// example "site/uploads/a.jpg" becomes
									// "site/uploads/thumb_a.jpg"; any failure here is logged and
									// leaves the thumbnail unset without stopping the parse.
									String thumbnail = _c4article.getImage().replaceAll("uploads/", "uploads/thumb_");
									if (thumbnail != null){
										_c4article.setThumbnail(thumbnail);
									}
								} catch (Exception e) {
									Log.e(TAG, "Error formatting thumbnail link: "+e.toString());
								}
								
							} else if (startTag.equals("DatePublished")) {
								_c4article.setDatePublished(getParsedDate(xpp.nextText(),dateFormatStandard));
							}

						}
					} else {
						// Outside a C4Article, an Article start tag begins a fresh list entry, and
						// the following child tags fill it until the matching end tag.
						if (startTag.equals("Article")) {
							_article = new Article();
						} else if (TAGS_GET_NEWS.contains(startTag)) {

							currentTag = startTag;
							
							if (_articles != null && currentTag != null) {
								if (startTag.equals("Title")) {
									_article.setTitle(getParseString(xpp.nextText()));
								} else if (startTag.equals("Subtitle")) {
									_article.setSubTitle(getParseString(xpp.nextText()));
								} else if (startTag.equals("PageContent")) {
									_article.setPageContent(getParseString(xpp.nextText()));
								} else if (startTag.equals("Description")) {
									_article.setPageContent(getParseString(xpp.nextText()));
								} else if (startTag.equals("Image")) {
									_article.setImage(getParseString(xpp.nextText()));
									
									try {
										String thumbnail = _article.getImage().replaceAll("uploads/", "uploads/thumb_");
										if (thumbnail != null){
											_article.setThumbnail(thumbnail);
										}
									} catch (Exception e) {
										Log.e(TAG, "Error formatting thumbnail link: "+e.toString());
									}
									
								} else if (startTag.equals("DatePublished")) {
									_article.setDatePublished(getParsedDate(xpp.nextText(),dateFormatStandard));
								}
							}

						}
					}

					break;

				case XmlPullParser.END_TAG:
					endTag = xpp.getName();
					// Reached only for container elements and for tags not read with nextText,
					// because nextText already consumed the leaf end tags.
					currentTag = null;
					if (endTag.equals(C4_ARTICLE_TAG)) {
						inC4Article = false;
					} else if (endTag.equals("Article")) {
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
		
		// Results are stored in a new C4Articles created at the start of this call, so each call
		// returns a separate object.
		c4Articles._c4article = _c4article;
		c4Articles._articles = _articles;
		
		return c4Articles;
	}
}
