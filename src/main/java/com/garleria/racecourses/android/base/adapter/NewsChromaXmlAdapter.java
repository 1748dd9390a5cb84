/*
 * Adds nothing of its own: the constructor passes the articles straight to NewsListAdapter, so
 * rows bind exactly as there.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;

import com.garleria.racecourses.android.base.object.Article;

import java.util.List;

/**
 * The articles of a type 1 (Chroma) news channel; these have a subtitle, which the row shows too.
 */
public class NewsChromaXmlAdapter extends NewsListAdapter {

	public NewsChromaXmlAdapter(Context context, int layout, List<Article> articles) {
		super(context, layout, articles);
	}
}
