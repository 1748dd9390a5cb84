/*
 * Binds one meeting to a row through RowAdapter's bind, using the TextView that setText returns to
 * colour the course name.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.Meeting;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Today's meetings: the course, in the heading colour or greyed when abandoned, the going (or
 * "Abandoned"), and the number of races with the first race's time.
 */
public class MeetingListAdapter extends RowAdapter<Meeting> {

	public MeetingListAdapter(Context context, int layout, List<Meeting> meetings) {
		super(context, layout, meetings);
	}

	@Override
	protected void bind(View row, Meeting meeting) {
		// Only the exact string "Yes" marks a meeting abandoned; null or any other value shows the
		// going.
		boolean abandoned = "Yes".equals(meeting.getAbandoned());
		TextView course = setText(row, R.id.course_name_text, meeting.getCourse() == null ? "" : meeting.getCourse().getName());
		course.setTextColor(abandoned ? BaseConstants.COLOR_MEETING_ABANDONED : BaseConstants.COLOR_MEETING_NORMAL);
		setText(row, R.id.race_details_text, abandoned ? mContext.getString(R.string.meeting_abandoned_text) : meeting.getGoing());
		// The count always shows; the first race's time is added only when the list has a race and
		// that race has a date, e.g. three races give "3 races, first " plus the time in
		// DATE_FORMAT_RACE_TIME.
		String times = meeting.getRaceList().size() + " races";
		if (!meeting.getRaceList().isEmpty() && meeting.getRaceList().get(0).getDate() != null) {
			times += ", first " + new SimpleDateFormat(BaseConstants.DATE_FORMAT_RACE_TIME).format(meeting.getRaceList().get(0).getDate());
		}
		setText(row, R.id.race_times_text, times);
	}
}
