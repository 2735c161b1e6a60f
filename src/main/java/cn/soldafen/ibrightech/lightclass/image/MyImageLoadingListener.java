/*
 * Image-loader listener that switches an ImageView to CENTER_CROP once a bitmap has loaded, so a
 * placeholder keeps its layout scale type while the loaded picture fills the view.
 */
package cn.soldafen.ibrightech.lightclass.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载完成后铺满控件（占位图保持居中）
 */
public class MyImageLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Other views and null bitmaps are left untouched.
        if (view instanceof ImageView && loadedImage != null) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
