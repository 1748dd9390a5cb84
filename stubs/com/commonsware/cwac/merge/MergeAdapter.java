/*
 * Shows its added adapters and single views as one list, finding a row's part by subtracting each
 * part's count in turn.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CWAC MergeAdapter, which no registry serves: one ListAdapter over its parts, in
 * the order they were added. A part is another adapter, whose rows it hands on, or a single view,
 * which is shown as it is and is not clickable.
 */
public class MergeAdapter extends BaseAdapter {

	private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
	}

	public void addView(final View view) {
		pieces.add(new ViewPiece(view));
	}

	@Override
	public int getCount() {
		int count = 0;
		for (ListAdapter piece : pieces) count += piece.getCount();
		return count;
	}

	/**
	 * The part that holds position, and the row's position within it.
	 */
	private Object[] locate(int position) {
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount()) return new Object[] { piece, position };
			position -= piece.getCount();
		}
		// A position past the end throws here; the library returns null from getItem in that case.
		throw new IndexOutOfBoundsException("no row " + position);
	}

	@Override
	public Object getItem(int position) {
		Object[] at = locate(position);
		return ((ListAdapter) at[0]).getItem((Integer) at[1]);
	}

	@Override
	public long getItemId(int position) {
		// Gives the merged position, unlike the library, which returns the part's own item id.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (ListAdapter piece : pieces) count += piece.getViewTypeCount();
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		int base = 0;
		for (ListAdapter piece : pieces) {
			if (position < piece.getCount()) {
				int type = piece.getItemViewType(position);
				return type < 0 ? type : base + type;
			}
			position -= piece.getCount();
			base += piece.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		Object[] at = locate(position);
		return ((ListAdapter) at[0]).isEnabled((Integer) at[1]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object[] at = locate(position);
		return ((ListAdapter) at[0]).getView((Integer) at[1], convertView, parent);
	}

	/**
	 * A single view as a part of its own: one row, not clickable.
	 */
	private static class ViewPiece extends BaseAdapter {
		private final View view;

		ViewPiece(View view) {
			this.view = view;
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return view;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getItemViewType(int position) {
			return IGNORE_ITEM_VIEW_TYPE;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return view;
		}
	}
}
