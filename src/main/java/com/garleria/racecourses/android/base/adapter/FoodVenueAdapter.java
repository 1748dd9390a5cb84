/*
 * Binds FoodVenueItem objects to rows with title, subtitle, a dd/MM/yyyy date and a small
 * thumbnail fetched by an ImageLoader that each adapter creates from the context passed in.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.BaseConstants;
import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.FoodVenueItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class FoodVenueAdapter extends BaseAdapter {

	private final List<FoodVenueItem> items;
	private final Context mContext;
	private final int layoutResource;

	public ImageLoader imageLoader;

	DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	
	public static final String TAG = "ContentAdapter";

	public FoodVenueAdapter(Context context, int layoutResourceId, List<FoodVenueItem> items) {
		this.items = items;
		mContext = context;
		layoutResource = layoutResourceId;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null venue list is treated as empty.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// The position is returned in place of the venue; getView fetches the venue from the list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {

		View v = itemView;
		FoodVenueItem item = items.get(position);

		// Reuses the recycled row when present and inflates the layout resource only otherwise,
		// without attaching it to the parent.
		if (itemView == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResource, null);
		}

		if (item != null) {
			TextView tv = (TextView) v.findViewById(R.id.content_title);
			if (tv != null) {
				tv.setText(item.getTitle());
			}

			tv = (TextView) v.findViewById(R.id.content_subtitle);
			if (tv != null) {
				tv.setText(item.getSubTitle());
			}

			tv = (TextView) v.findViewById(R.id.content_date);
			// If formatting fails only a warning is logged, and the date view is not written in
			// that case.
			if (tv != null) {
				try {
					tv.setText(df.format(item.getDatePublished()));
				} catch (Exception e) {
					Log.w(TAG, "Could not parse date: " + e.toString());
				}
			}

			ImageView img = (ImageView) v.findViewById(R.id.content_image);
			// Thumbnails are requested at BaseConstants.IMAGE_SIZE_SMALL.
			imageLoader.DisplayImage(item.getThumbnail(), img, BaseConstants.IMAGE_SIZE_SMALL);

		}

		return v;
	}

}
