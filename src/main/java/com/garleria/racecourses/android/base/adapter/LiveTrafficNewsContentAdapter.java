/*
 * Binds live traffic news items to rows: title, a subtitle chosen from the item's categories, a
 * dd/MM/yyyy date and an icon taken by name from the app's own drawable resources. The ImageLoader
 * is created here but getView does not use it.
 */
package com.garleria.racecourses.android.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.racecourses.android.base.R;
import com.garleria.racecourses.android.base.imagecache.ImageLoader;
import com.garleria.racecourses.android.base.object.LiveTrafficNewsContentItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class LiveTrafficNewsContentAdapter extends BaseAdapter {

	private final List<LiveTrafficNewsContentItem> items;
	private final Context mContext;
	private final int layoutResource;

	public ImageLoader imageLoader;

	DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	
	public static final String TAG = "LiveTrafficNewsContentAdapter";

	public LiveTrafficNewsContentAdapter(Context context, int layoutResourceId, List<LiveTrafficNewsContentItem> items) {
		this.items = items;
		mContext = context;
		layoutResource = layoutResourceId;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; getView reads the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {

		View v = itemView;
		LiveTrafficNewsContentItem item = items.get(position);

		if (itemView == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResource, null);
		}

		if (item != null) {
			TextView tv = (TextView) v.findViewById(R.id.content_title);
			if (tv != null) {
				tv.setText(item.getTitle());
			}

			String info = "";
			
			// Use the last category not already named in the title as the subtitle
			for (int i = 0; i < item.getCategories().size(); i++) {
				// Example: title "Lane closed", categories ["Delay", "Lane"]: "Delay" is kept and
				// "Lane" is skipped because the title contains it, so the subtitle is "Delay"; if
				// every category appears in the title the subtitle stays empty.
				if (!item.getTitle().contains(item.getCategories().get(i))) {
					info = item.getCategories().get(i);
				}
			}
			
			tv = (TextView) v.findViewById(R.id.content_subtitle);
			if (tv != null) {
				tv.setText(info);
			}

			tv = (TextView) v.findViewById(R.id.content_date);
			if (tv != null) {
				try {
					tv.setText(df.format(item.getDatePublished()));
				} catch (Exception e) {
					Log.w(TAG, "Could not parse date: " + e.toString());
				}
			}

			String thumbNail = item.getThumbnail();
			// replaceAll takes a regular expression, so the dot matches any character; the
			// remaining name, such as "accident" from "accident.png", is looked up as a drawable
			// in this app's package.
			thumbNail = thumbNail.replaceAll(".png", "");
			thumbNail = thumbNail.replaceAll(".jpg", "");
			int resID = mContext.getResources().getIdentifier(thumbNail , "drawable", mContext.getApplicationContext().getPackageName());
			// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
			// Resources.NotFoundException.
			Drawable trafficIcon = mContext.getResources().getDrawable(resID);
			
			ImageView img = (ImageView) v.findViewById(R.id.content_image);
			// Unlike the text views, the image view is not null-checked, so the layout must
			// contain content_image.
			img.setImageDrawable(trafficIcon);
			
			
		}

		return v;
	}

}
