package com.quavivik.cet6;

import android.graphics.drawable.Drawable;

import com.news.dispatch.IdImageCallback;

/**
 * Sets an asynchronously loaded picture on the header image only if its news id still equals the
 * header's tag. A late result for an article that is no longer shown is dropped, and a null
 * drawable is ignored.
 */
final class ImageLoadCallback implements IdImageCallback {
	final RecommendActivity activity;

	ImageLoadCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onImageLoaded(Drawable imageDrawable, Long newsId) {
		if (imageDrawable != null) {
			long contentID = (Long) activity.headerImage.getTag();

			if (newsId.longValue() == contentID) {
				activity.headerImage.setImageDrawable(imageDrawable);
			}
		}
	}
}
