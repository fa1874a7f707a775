package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.utils.LogUtils;

import callback.HandlerCallback;

/**
 * Loads the cover of a lesson (its course logo) as a bitmap, through Glide's caches: the download
 * runs on the background handler, the bitmap is handed over on the UI handler. A lesson without a
 * logo, or a failed load, gives a null bitmap.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";

	public interface BitmapCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * @param skipMemoryCache true to bypass Glide's memory cache (the disk cache is still used)
	 * @param width           target width in pixels
	 * @param height          target height in pixels
	 */
	public static void load(final Context context, final AudioInfo audioInfo, final boolean skipMemoryCache,
							final int width, final int height, final HandlerCallback handlers,
							final BitmapCallback callback) {
		// The application context keeps the background task from holding an Activity.
		final Context appContext = context.getApplicationContext();
		handlers.runInBackground(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// A null audioInfo is treated like a lesson without a logo.
				String url = audioInfo == null ? null : audioInfo.getCourseLogoUrl();
				if (!TextUtils.isEmpty(url)) {
					try {
						// get() blocks until the load ends, which is why this runs on the
						// background handler.
						bitmap = Glide.with(appContext).load(url).asBitmap()
								.skipMemoryCache(skipMemoryCache)
								.into(width, height).get();
					} catch (Exception e) {
						LogUtils.log(TAG, "cover load failed: " + e);
					}
				}
				final Bitmap result = bitmap;
				// The callback is always posted, with null when nothing loaded.
				handlers.runOnUi(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onBitmapLoaded(result);
						}
					}
				});
			}
		});
	}
}
