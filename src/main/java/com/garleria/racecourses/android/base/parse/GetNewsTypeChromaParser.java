/*
 * Collects Article objects from a news feed. ARTICLE_TAG opens an article, its child tags fill it,
 * and its end tag appends it to a LinkedList.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.Article;

import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a Chroma news feed of Article elements (the content fields, with the text in PageContent
 * or Description) into a list, in document order.
 */
public class GetNewsTypeChromaParser extends XmlFeedParser {

	public static final String TAG = "GetNewsTypeChromaParser";

	private List<Article> articles;
	private Article article;

	public List<Article> parseNews(String xml) throws Exception {
		articles = new LinkedList<Article>();
		parse(xml, TAG);
		return articles;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(ARTICLE_TAG)) {
			article = new Article();
		} else if (article != null && !ContentParser.readContentField(xpp, name, article)
				&& name.equals(TAG_DESCRIPTION)) {
			article.setPageContent(getParseString(xpp.nextText()));
		}
	}

	@Override
	protected void onEndTag(String name) {
		if (name.equals(ARTICLE_TAG) && article != null) {
			articles.add(article);
			article = null;
		}
	}
}
