/*
 * Binds each YouTubeVideo to a row. Texts go through RowAdapter.setText, the star image is chosen
 * from STARS, and the thumbnail is loaded through an ImageLoader made once per adapter.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.YouTubeVideo;

import java.util.List;

/**
 * A channel's videos: thumbnail, title, duration (m:ss), views, and the average rating as zero to
 * five stars.
 */
public class VideoListAdapter extends RowAdapter<YouTubeVideo> {

	/**
	 * The index is the number of stars, 0 to 5, so the drawables must stay in order from zero to
	 * five.
	 */
	private static final int[] STARS = { R.drawable.zero_star, R.drawable.one_star, R.drawable.two_star,
			R.drawable.three_star, R.drawable.four_star, R.drawable.five_star };

	private final ImageLoader imageLoader;

	public VideoListAdapter(Context context, int layout, List<YouTubeVideo> videos) {
		super(context, layout, videos);
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View row, YouTubeVideo video) {
		setText(row, R.id.video_title_text, video.getTitle());
		// The duration is taken in seconds: 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as
		// "2:05".
		setText(row, R.id.video_duration_text, String.format("%d:%02d", video.getDuration() / 60, video.getDuration() % 60));
		setText(row, R.id.video_views_text, video.getViewCount() + " views");
		// The rating is rounded, then clamped to 0..5 so it is always a valid STARS index: 3.6
		// gives 4, and 7 gives 5.
		int stars = Math.max(0, Math.min(5, Math.round(video.getRating())));
		((ImageView) row.findViewById(R.id.video_rating_image)).setImageResource(STARS[stars]);
		// Unless the thumbnail is already in the loader's memory cache, the view is blanked first
		// and shows the image only when the fetch ends.
		imageLoader.DisplayImage(video.getThumbnail(), (ImageView) row.findViewById(R.id.video_thumb), BaseConstants.IMAGE_SIZE_SMALL);
	}
}
