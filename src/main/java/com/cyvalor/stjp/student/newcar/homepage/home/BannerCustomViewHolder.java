/*
 * Shows banner pages as rounded-corner images. createView builds one bare ImageView per holder and
 * keeps it in a field, and onBind has Glide load the page's data into that same view, so onBind
 * must follow createView on the same instance.
 */
package com.cyvalor.stjp.student.newcar.homepage.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.banner.holder.BannerViewHolder;

public class BannerCustomViewHolder implements
        BannerViewHolder<Object> {
    private ImageView imageView;
    private SimpleDraweeView simpleDraweeView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setMaxHeight(200);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, Object data) {
        RequestOptions options = new RequestOptions();
        // RoundedCorners takes its radius in pixels, and bitmapTransform applies it to the loaded
        // bitmap before Glide puts it into the view.
        options = options.bitmapTransform(new RoundedCorners(40));
        Glide.with(context)
                .load(data)
                .apply(options)
                .into(imageView);
    }
}
