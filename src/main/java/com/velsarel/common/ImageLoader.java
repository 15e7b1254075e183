/*
 * Shows network images in ImageViews. DisplayImage records the url each view now wants and shows a
 * cached bitmap at once if there is one. Otherwise it shows the placeholder while one of three
 * pool threads downloads and decodes the image. The bitmap is cached and posted to the main
 * thread, where a view gets it only if it still wants that url.
 */
package com.velsarel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images from the network off the UI thread and keeps them in a memory cache.
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// the url each view waits for; a recycled row is given a new one
	private final Map<ImageView, String> waiting = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, int stub) {
		waiting.put(imageView, url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(stub);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null)
					return;
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// A recycled row that was given another url in the meantime keeps its
						// newer request, though this bitmap stays cached.
						if (url.equals(waiting.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		try {
			URLConnection con = new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream is = con.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Any failure to connect, read or decode ends here as null, so nothing is cached and
			// the placeholder stays.
			return null;
		}
	}

	public void clearCache() {
		cache.clear();
	}
}
