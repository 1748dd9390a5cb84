/*
 * Builds the wallpaper list with two fields of open state: wallpaper for the current baseTag
 * element and image for the current secondaryTag element inside it. Start tags create objects and
 * read leaf text into the innermost open one. End tags close them, and a wallpaper is listed only
 * on its own end tag.
 */
package com.garleria.racecourses.android.base.parse;

import com.garleria.racecourses.android.base.object.Wallpaper;
import com.garleria.racecourses.android.base.object.WallpaperImage;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Turns the wallpapers feed into one Wallpaper per baseTag element, each with the images named by
 * its secondaryTag elements.
 */
public class WallpapersParser extends XmlFeedParser {

	public static final String TAG = "WallpapersParser";

	private String baseTag;
	private String secondaryTag;
	private List<Wallpaper> wallpapers;
	private Wallpaper wallpaper;
	private WallpaperImage image;

	public List<Wallpaper> parseContent(String xml, String baseTag, String secondaryTag) throws Exception {
		this.baseTag = baseTag;
		this.secondaryTag = secondaryTag;
		wallpapers = new ArrayList<Wallpaper>();
		parse(xml, TAG);
		return wallpapers;
	}

	@Override
	protected void onStartTag(XmlPullParser xpp, String name) throws Exception {
		if (name.equals(baseTag)) {
			wallpaper = new Wallpaper();
		} else if (wallpaper == null) {
			return;
		} else if (name.equals(secondaryTag)) {
			image = new WallpaperImage();
			// The image is added at its start tag, so it is kept even if none of its fields
			// appear.
			wallpaper.getWallpaperImages().add(image);
		} else if (image != null) {
			// While an image is open, only its name, width and height are read; a Title there is
			// not taken by the wallpaper.
			if (name.equals(TAG_WALLPAPER_IMAGE_NAME)) image.setImageName(getParseString(xpp.nextText()));
			else if (name.equals(TAG_WALLPAPER_IMAGE_WIDTH)) image.setWidth(getParseString(xpp.nextText()));
			else if (name.equals(TAG_WALLPAPER_IMAGE_HEIGHT)) image.setHeight(getParseString(xpp.nextText()));
		} else if (name.equals(TAG_TITLE)) {
			wallpaper.setTitle(getParseString(xpp.nextText()));
		} else if (name.equals(TAG_WALLPAPER_PATH)) {
			wallpaper.setWallpaperPath(getParseString(xpp.nextText()));
		} else if (name.equals(TAG_SAMPLE_IMAGE)) {
			wallpaper.setSampleImage(getParseString(xpp.nextText()));
		}
	}

	@Override
	protected void onEndTag(String name) {
		if (name.equals(secondaryTag)) {
			image = null;
		} else if (name.equals(baseTag) && wallpaper != null) {
			wallpapers.add(wallpaper);
			wallpaper = null;
		}
	}
}
