/*
 * Shows network images in ImageViews. DisplayImage records the url each view wants, answers from a
 * memory cache shared by all loaders, or else blanks the view and queues a load on a shared thread
 * pool. load reads the image from a per-url file under the app's cache folder, downloading it
 * first if needed, and decode scales it to the requested size. The bitmap is then cached and
 * posted to the main thread, where it is set only if the view still wants that url.
 */
package com.garleria.racecourses.android.base.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.garleria.racecourses.android.base.BaseConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network in ImageViews: each is fetched off the main thread, kept in a
 * file cache, decoded scaled down to about the size asked for, kept in a memory cache and shown.
 * A view that was given another url since keeps its newer image; a null or empty url shows nothing.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	/**
	 * Upper bound on the number of bitmaps kept in memory, counted in entries.
	 */
	private static final int MEMORY_CACHE_SIZE = 40;

	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(
			new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > MEMORY_CACHE_SIZE;
				}
			});
	/**
	 * Shared by all loaders: at most three loads run at once, and the rest wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * The latest url asked for each view, per loader. Weak keys let views that are no longer
	 * referenced drop out.
	 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Results are posted through this handler because ImageViews may only be changed on the main
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		// The result is not checked; if the folder is missing, the file write in load throws and
		// the failure is logged.
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView, final int requiredSize) {
		// Recorded before any early return, so a pending fetch for an older url sees the change
		// and does not overwrite the view. A null url is recorded as "".
		views.put(imageView, url == null ? "" : url);
		if (url == null || url.length() == 0) {
			imageView.setImageDrawable(null);
			return;
		}
		// The key includes the size, so the same url requested at two sizes is cached as two
		// bitmaps.
		final String key = url + "#" + requiredSize;
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Blanked while loading, so a recycled view does not go on showing its previous image.
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url, requiredSize);
				// A failed load leaves the view blank and caches nothing, so the next DisplayImage
				// tries again.
				if (bitmap == null) return;
				memoryCache.put(key, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// The view may have been given another url while this one loaded; it is
						// set only if it still wants this url.
						if (url.equals(views.get(imageView))) imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap load(String url, int requiredSize) {
		// One file per url, named by its hash code and shared by all sizes; only the decoding
		// depends on the size.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(BaseConstants.NETWORK_TIMEOUT_MILLIS);
				connection.setReadTimeout(BaseConstants.NETWORK_TIMEOUT_MILLIS);
				// Downloads to a .part file and renames it only after the copy ends, so an
				// interrupted download never leaves the final file that the exists check takes as
				// cached.
				File part = new File(cacheDir, file.getName() + ".part");
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
				out.close();
				in.close();
				connection.disconnect();
				part.renameTo(file);
			}
			return decode(file, requiredSize);
		} catch (Exception e) {
			Log.w(TAG, "Cannot load image " + url + ": " + e.toString());
			return null;
		}
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that keeps both sides at least
	 * requiredSize.
	 */
	private static Bitmap decode(File file, int requiredSize) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// The first pass reads only the dimensions into bounds; no pixels are allocated.
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int scale = 1;
		// For example, an 800x600 image with requiredSize 100: scale 2 gives 400x300 and scale 4
		// gives 200x150, but scale 8 would give a height of 75, so scale stays 4.
		while (bounds.outWidth / (scale * 2) >= requiredSize && bounds.outHeight / (scale * 2) >= requiredSize) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The second pass decodes with each side divided by scale, so the example above yields a
		// 200x150 bitmap.
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
