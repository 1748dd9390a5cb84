/*
 * Binds FacebookAlbum objects to list rows showing the album name and its image count.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.object.FacebookAlbum;

import java.util.List;

public class FacebookAlbumsAdapter extends BaseAdapter {

	private List<FacebookAlbum> items;
	private Context mContext;
	private int layoutResource;

	public static String TAG = "FacebookAlbumsAdapter";

	public FacebookAlbumsAdapter(Context context, int layoutResourceId, List<FacebookAlbum> items) {
		this.items = items;
		mContext = context;
		layoutResource = layoutResourceId;
	}

	@Override
	public int getCount() {
		// A null album list yields no rows.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; getView takes the album from the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {

		View v = itemView;
		FacebookAlbum item = items.get(position);

		// A new row is inflated only when none is offered for reuse; a recycled row is rewritten
		// below.
		if (itemView == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResource, null);
		}

		if (item != null) {
			TextView tvTitle = (TextView) v.findViewById(R.id.gallery_name_text);
			if (tvTitle != null) {
				tvTitle.setText(item.getName());
			}

			TextView tvCount = (TextView) v.findViewById(R.id.gallery_count_text);
			if (tvCount != null) {
				// The count is wrapped in parentheses, so an album of 12 images shows "(12)".
				tvCount.setText("(" + item.getImageCount() + ")");
			}
		}

		return v;
	}

}
