/*
 * Binds each Race of a meeting to a racecard row: RowAdapter inflates or recycles the row and
 * calls bind with the race at that position, and bind fills three texts through setText.
 * ResultSummaryListAdapter reuses this binding and adds the winner.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Race;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A meeting's races: the time, the title, and the distance, class and number of runners.
 */
public class ResultForecastListAdapter extends RowAdapter<Race> {

	public ResultForecastListAdapter(Context context, int layout, List<Race> races) {
		super(context, layout, races);
	}

	@Override
	protected void bind(View row, Race race) {
		// A race with no date leaves the time blank. A new formatter is made for each row, so no
		// SimpleDateFormat instance is shared between calls.
		setText(row, R.id.race_time_text, race.getDate() == null ? ""
				: new SimpleDateFormat(BaseConstants.DATE_FORMAT_RACE_TIME).format(race.getDate()));
		setText(row, R.id.race_name_text, race.getTitle());
		// For example, distance text "1m 2f", class 4 and 12 runners read "1m 2f, Class 4, 12
		// runners".
		setText(row, R.id.race_details_text, race.getDistanceText() + ", Class " + race.getRaceClass()
				+ ", " + race.getRunners() + " runners");
	}
}
