/*
 * Base for the list adapters here. getView reuses a recycled row or inflates the layout, then
 * hands the row and the item at that position to the subclass's bind, which fills it through
 * setText. The items list is held by reference, not copied, so later changes to it reach the rows
 * drawn next.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ContentAdapter's pattern for the race and news lists: a row of the given layout per item, new
 * rows inflated and recycled ones bound again. getItem gives the position, so callers index their
 * own list.
 */
abstract class RowAdapter<T> extends BaseAdapter {

	protected final List<T> items;
	protected final Context mContext;
	private final int layoutResource;

	RowAdapter(Context context, int layoutResource, List<T> items) {
		this.items = items;
		this.mContext = context;
		this.layoutResource = layoutResource;
	}

	/**
	 * Fills row with item's values.
	 */
	protected abstract void bind(View row, T item);

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getView for a row.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		View v = itemView;
		if (v == null) {
			// Inflated with no parent, so the layout root's layout params are not resolved against
			// the list.
			v = LayoutInflater.from(mContext).inflate(layoutResource, null);
		}
		bind(v, items.get(position));
		return v;
	}

	/**
	 * Sets the text of the row's TextView id, when the layout has one.
	 */
	static TextView setText(View row, int id, CharSequence text) {
		// Returns null without setting anything when the layout lacks the id, so one bind can
		// serve layouts that leave out some fields.
		TextView tv = (TextView) row.findViewById(id);
		if (tv != null) tv.setText(text);
		return tv;
	}
}
