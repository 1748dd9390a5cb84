/*
 * Reuses the racecard row binding of ResultForecastListAdapter and adds one text, the winner line,
 * so a results row shows the race and its outcome in one layout.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Race;
import com.garleria.racecourses.android.base.object.RaceEntry;

import java.util.List;

/**
 * A meeting's races with their results: each race as the racecard shows it, and its winner with
 * the jockey, or "-" while there is none.
 */
public class ResultSummaryListAdapter extends ResultForecastListAdapter {

	public ResultSummaryListAdapter(Context context, int layout, List<Race> races) {
		super(context, layout, races);
	}

	@Override
	protected void bind(View row, Race race) {
		// The parent fills time, title and details first. The layout must also hold winner_text,
		// or setText skips it.
		super.bind(row, race);
		RaceEntry winner = race.getWinner();
		// A winner with no horse counts as none. With no jockey the brackets are left out, leaving
		// only "Winner: " and the horse's name.
		setText(row, R.id.winner_text, winner == null || winner.getHorse() == null ? "-"
				: "Winner: " + winner.getHorse().getName() + (winner.getJockey() == null ? "" : " (" + winner.getJockey().getName() + ")"));
	}
}
