/*
 * Shows a title and an icon per row. ArrayAdapter holds the titles and supplies getCount and
 * getItem, while images is a parallel array read at the same position.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;

/**
 * A fixed list of titles, each with its drawable, in content rows.
 */
public class SimpleListAdapter extends ArrayAdapter<String> {

	/**
	 * Must hold at least as many entries as there are titles; entry n is the drawable for title n.
	 */
	private final Integer[] images;

	public SimpleListAdapter(Context context, String[] titles, Integer[] images) {
		super(context, R.layout.list_row_content, titles);
		this.images = images;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		View v = itemView;
		if (v == null) {
			// The row is always list_row_content, inflated only when no recycled row comes in, and
			// it must contain content_title and content_image.
			v = LayoutInflater.from(getContext()).inflate(R.layout.list_row_content, null);
		}
		((TextView) v.findViewById(R.id.content_title)).setText(getItem(position));
		((ImageView) v.findViewById(R.id.content_image)).setImageResource(images[position]);
		return v;
	}
}
