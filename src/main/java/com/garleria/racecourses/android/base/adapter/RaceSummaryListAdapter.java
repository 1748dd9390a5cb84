/*
 * Binds one runner to a race row; the ImageLoader is made per adapter and loads each silk into its
 * row.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.RaceEntry;

import java.util.List;

/**
 * A race's runners: cloth number, silk, horse, jockey and trainer, and the finishing position with
 * the starting price once run, or the latest price before. Non-runners are greyed.
 */
public class RaceSummaryListAdapter extends RowAdapter<RaceEntry> {

	private final ImageLoader imageLoader;

	public RaceSummaryListAdapter(Context context, int layout, List<RaceEntry> runners) {
		super(context, layout, runners);
		imageLoader = new ImageLoader(context);
	}

	@Override
	protected void bind(View row, RaceEntry entry) {
		setText(row, R.id.cloth_text, entry.getCloth());
		TextView horse = setText(row, R.id.horse_name_text, entry.getHorse() == null ? "" : entry.getHorse().getName());
		// Only the exact status "NonRunner" greys the name.
		horse.setTextColor("NonRunner".equals(entry.getRunnerStatus()) ? BaseConstants.COLOR_NON_RUNNER : BaseConstants.COLOR_RUNNER);
		// A missing jockey or trainer drops its part, so a row may show only "  T: name".
		setText(row, R.id.trainer_text, (entry.getJockey() == null ? "" : "J: " + entry.getJockey().getName())
				+ (entry.getTrainer() == null ? "" : "  T: " + entry.getTrainer().getName()));
		String position = "";
		String price = "";
		// A result takes precedence: a run race shows the finish position and starting price, e.g.
		// 11 and 4 give "11/4"; without a result the latest price shows with a blank position, and
		// with neither both are blank.
		if (entry.getResult() != null) {
			position = entry.getResult().getFinishPosition();
			price = entry.getResult().getStartingPriceNumerator() + "/" + entry.getResult().getStartingPriceDenominator();
		} else if (entry.getExpectation() != null) {
			price = entry.getExpectation().getLatestPriceNumerator() + "/" + entry.getExpectation().getLatestPriceDenominator();
		}
		setText(row, R.id.position_text, position);
		setText(row, R.id.horse_odds_text, price);
		ImageView silk = (ImageView) row.findViewById(R.id.silk_image);
		// Layouts without silk_image are allowed; the silk is then skipped.
		if (silk != null) imageLoader.DisplayImage(entry.getSilkImage(), silk, 40);
	}
}
