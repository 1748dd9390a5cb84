/*
 * Passes the day's meetings, layout and context straight to MeetingListAdapter and adds no
 * behaviour of its own, so results rows bind exactly as racecard meeting rows do.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;

import com.garleria.racecourses.android.base.object.Meeting;

import java.util.List;

/**
 * A day's meetings with results, shown as the racecard shows its meetings.
 */
public class ResultsListAdapter extends MeetingListAdapter {

	public ResultsListAdapter(Context context, int layout, List<Meeting> meetings) {
		super(context, layout, meetings);
	}
}
