package com.garleria.racecourses.android.base.object;

/**
 * A news article: a content item of a news feed.
 */
public class Article extends ContentItem {
}
