/*
 * Collects Banner objects from a banners feed. parseBanners starts a fresh list, runs the
 * inherited parse and returns what the tag hooks gathered. A Banner start tag opens a new banner,
 * its title, link, text and image children fill it, and the matching end tag adds it to the list.
 * Child tags seen outside a Banner element are ignored, because banner is null then.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * One Banner per Banner element: its title, link, text and image.
 */
public class BannersParser extends XmlFeedParser {

	public static final String TAG = "BannersParser";

	/**
	 * Both fields are per-call state, so one instance must not parse two feeds at once.
	 */
	private List<Banner> banners;
	private Banner banner;

	public List<Banner> parseBanners(String xml) throws Exception {
		banners = new ArrayList<Banner>();
		parse(xml, TAG);
		return banners;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(BANNER_TAG)) {
			banner = new Banner();
		} else if (banner != null) {
			if (name.equals(BANNER_TITLE_TAG)) banner.setTitle(getParseString(xpp.nextText()));
			else if (name.equals(BANNER_URL_TAG)) banner.setUrl(getParseString(xpp.nextText()));
			else if (name.equals(BANNER_CONTENT_TAG)) banner.setContent(getParseString(xpp.nextText()));
			else if (name.equals(BANNER_IMAGE_TAG)) banner.setImage(getParseString(xpp.nextText()));
		}
	}

	@Override
	protected void onEndTag(String name) {
		// Only a banner that was opened is added, and clearing it stops later stray children from
		// writing into a banner already in the list.
		if (name.equals(BANNER_TAG) && banner != null) {
			banners.add(banner);
			banner = null;
		}
	}
}
