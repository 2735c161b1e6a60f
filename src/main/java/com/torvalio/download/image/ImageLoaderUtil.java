package com.torvalio.download.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvalio.util.CheckUtil;

/***
 * image loader util
 */
public class ImageLoaderUtil {
	/**
	 * Checked only in onLoadingComplete. A cancelled instance still applies the placeholder when
	 * loading starts.
	 */
	private boolean isCancelTask = false;
	/***
	 * init a ImageLoaderUtil
	 */
	private ImageLoaderUtil() {
		isCancelTask= false;
	}
	/***
	 * load image to imageview
	 * 
	 * @param context
	 * @param imageUrl
	 * @param imageview
	 * @return
	 */
	public static ImageLoaderUtil loadImage(Context context, String imageUrl, View imageview) {
		// Resource 0 means the options carry no placeholder. onLoadingStarted still passes 0 to
		// setImageResource or setBackgroundResource.
		return loadImage(context, imageUrl, imageview, 0, true, true, 0);
	}

	/***
	 * load image to imageview
	 * 
	 * @param context
	 * @param imageUrl
	 * @param imageview
	 * @param imgDefaultResourceID
	 * @return
	 */
	public static ImageLoaderUtil loadImage(Context context, String imageUrl, View imageview, int imgDefaultResourceID) {
		return loadImage(context, imageUrl, imageview, imgDefaultResourceID, true, true, 0);
	}

	/***
	 * load image to imageview
	 * 
	 * @param context
	 * @param imageUrl
	 * @param imageview
	 * @param imgDefaultResourceID
	 * @param displayer
	 * @return
	 */
	public static ImageLoaderUtil loadImage(Context context, String imageUrl, View imageview, int imgDefaultResourceID, int displayer) {
		return loadImage(context, imageUrl, imageview, imgDefaultResourceID, true, true, displayer);
	}
	/***
	 * cancel display Task
	 */
	public void cancelDisplayTask(){
		isCancelTask = true;
	}

	/***
	 * load image to imageview
	 * 
	 * @param context
	 * @param imageUrl
	 * @param imageview
	 * @param imgDefaultResourceID
	 * @param isMemoryCache
	 * @param isDiscCache
	 * @param displayer
	 * @return
	 */
	public static ImageLoaderUtil loadImage(Context context, String imageUrl, View imageview, int imgDefaultResourceID, boolean isMemoryCache, boolean isDiscCache, int displayer) {
		// These options reach both branches. No view is bound to the loader, so they carry no
		// rounding displayer (it accepts only bound ImageViews); the listeners round the bitmap.
		DisplayImageOptions imageOptions = DisplayImageOptionsUtil.createDisplayImageOptions(imgDefaultResourceID, isMemoryCache, isDiscCache, 0);

		// display
		ImageLoaderUtil imageLoaderUtil = new ImageLoaderUtil();
		// Each call gets a fresh instance, so cancelDisplayTask stops only this one load.
		imageLoaderUtil.loader(context, imageUrl, imageview, imageOptions, imgDefaultResourceID, displayer);
		return imageLoaderUtil;
	}

	/***
	 * loader
	 * 
	 * @param context
	 * @param imageUrl
	 * @param imageview
	 * @param imageOptions
	 * @param imgDefaultResourceID
	 * @param displayer
	 */
	private void loader(final Context context, String imageUrl, final View imageview, DisplayImageOptions imageOptions, final int imgDefaultResourceID, final int displayer) {
		// A null view starts no load, and the returned instance does nothing.
		if (!CheckUtil.isEmpty(imageview)) {
			if (imageview instanceof ImageView) {
				// Uses loadImage with a listener rather than binding the view. The loader does not
				// track the view, so cancelDisplayTask is the only way to keep a late result from
				// being applied.
				ImageLoader.getInstance().loadImage(
						imageUrl,
						imageOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String uri, View view) {
								if (!CheckUtil.isEmpty(context))
									((ImageView) imageview).setImageResource(imgDefaultResourceID);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if(!isCancelTask){
									((ImageView) imageview).setImageBitmap(displayer > 0 ? getRoundedCornerBitmap(loadedImage, displayer) : loadedImage);
								}
							}
						});
			} else {
				// For views that are not ImageViews, the image is set as the background. Rounding
				// comes from displayer inside the listener, not from options.
				ImageLoader.getInstance().loadImage(imageUrl, imageOptions, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (!CheckUtil.isEmpty(context)) {
							// Only a bitmap placeholder can be rounded; no resource (0) or another
							// kind of drawable is set as it is.
							Drawable placeholder = displayer > 0 && imgDefaultResourceID != 0 ? context.getResources().getDrawable(imgDefaultResourceID) : null;
							if (placeholder instanceof BitmapDrawable) {
								BitmapDrawable bitmapDrawable = (BitmapDrawable) placeholder;
								@SuppressWarnings("deprecation")
								BitmapDrawable bitmapDrawableWithRadius = new BitmapDrawable(getRoundedCornerBitmap(bitmapDrawable.getBitmap(), displayer));
								imageview.setBackgroundDrawable(bitmapDrawableWithRadius);
							} else {
								imageview.setBackgroundResource(imgDefaultResourceID);
							}
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(!isCancelTask){
						if (displayer > 0) {
							// The loaded bitmap is replaced by a rounded copy with displayer as
							// the corner radius.
							loadedImage = getRoundedCornerBitmap(loadedImage, displayer);
							@SuppressWarnings("deprecation")
							BitmapDrawable bitmapDrawableWithRadius = new BitmapDrawable(loadedImage);
							imageview.setBackgroundDrawable(bitmapDrawableWithRadius);
						} else {
							@SuppressWarnings("deprecation")
							BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
							imageview.setBackgroundDrawable(bitmapDrawable);
						}
						}
					}
				});
			}
		}

	}

	/**
	 * set bitmap radius
	 * 
	 * @param bitmap
	 * @param roundPx
	 * @return
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		try {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff000000;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

			paint.setAntiAlias(true);
			// Clears to fully transparent so the pixels outside the rounded rectangle stay at
			// alpha 0.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps bitmap pixels only where the opaque rounded rectangle was drawn, which
			// cuts off the corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

			canvas.drawBitmap(bitmap, src, rect, paint);
			return output;
		} catch (Exception ex) {
			return bitmap;
		}
	}
}
