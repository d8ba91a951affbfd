/* Stand-in for com.chud.datahandler.DrawableManager: fetches a picture on a thread into an
 * ImageView, or shows the given resource when that fails. */
package com.chud.datahandler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DrawableManager {
	private static DrawableManager instance;

	public static DrawableManager getInstance() {
		if (instance == null)
			instance = new DrawableManager();
		return instance;
	}

	public void fetchDrawableOnThread(final View.OnClickListener listener, final String url,
			final ImageView imageView, final int defaultResource) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
				}
				final Bitmap fetched = bitmap;
				handler.post(new Runnable() {
					public void run() {
						if (fetched != null)
							imageView.setImageBitmap(fetched);
						else
							imageView.setImageResource(defaultResource);
						imageView.setOnClickListener(listener);
					}
				});
			}
		}.start();
	}
}
