/*
 * Lets articles feed ContentAdapter by copying them into a new ArrayList<ContentItem>, since a
 * List<Article> isn't a List<ContentItem>; the copy ignores later changes to the given list, and
 * null stays null.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;

import com.garleria.racecourses.android.base.object.Article;
import com.garleria.racecourses.android.base.object.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a type 0 news channel, shown as content rows (list_row_news): title, date and
 * thumbnail.
 */
public class NewsListAdapter extends ContentAdapter {

	public NewsListAdapter(Context context, int layout, List<Article> articles) {
		super(context, layout, articles == null ? null : new ArrayList<ContentItem>(articles));
	}
}
