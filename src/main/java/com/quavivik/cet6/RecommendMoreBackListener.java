/*
 * Closes RecommendMoreActivity by calling finish when the button this listener is attached to is
 * clicked.
 */
package com.quavivik.cet6;

import android.view.View;

/**
 * Listener for back button click events
 */
final class RecommendMoreBackListener implements View.OnClickListener {
    final RecommendMoreActivity activity;

    RecommendMoreBackListener(RecommendMoreActivity activity) {
      this.activity = activity;
    }

    public void onClick(View btn) {
    	activity.finish();
    }
}
