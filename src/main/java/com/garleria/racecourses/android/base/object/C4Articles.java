/*
 * Holds a list of Article objects and one separate Article, with no logic.
 */
package com.garleria.racecourses.android.base.object;

import java.util.List;

public class C4Articles {
	public List<Article> _articles;
	public Article _c4article;
}
