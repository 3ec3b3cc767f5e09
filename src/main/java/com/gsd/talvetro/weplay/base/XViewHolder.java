/*
 * Row holder that adds image URL setters. Every setter returns XViewHolder, so calls chain without
 * casts.
 */
package com.gsd.talvetro.weplay.base;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;

/**
 * Row holder with image URL setters; setText returns this type so the setters chain.
 */
public class XViewHolder extends BaseViewHolder {

    public XViewHolder(View view) {
        super(view);
    }

    @Override
    public XViewHolder setText(@IdRes int viewId, CharSequence value) {
        super.setText(viewId, value);
        return this;
    }

    public XViewHolder setHeadImageUrl(@IdRes int viewId, String url) {
        // The view with this id must be a HeadImageView, or the cast fails.
        HeadImageView view = getView(viewId);
        view.setHeadImageUrl(url);
        return this;
    }

    public XViewHolder setImageUrl(@IdRes int viewId, String url) {
        ImageView view = getView(viewId);
        // Loading is handed to the shared ImageLoader instance.
        ImageLoader.getInstance().loadImage(url, view);
        return this;
    }
}
