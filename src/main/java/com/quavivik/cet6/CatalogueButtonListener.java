/*
 * Click listener that makes the owning CatalogueActivity run loadData each time the attached
 * button is clicked.
 */
package com.quavivik.cet6;

import android.view.View;

/**
 * Listener for catalogue button click events
 */
final class CatalogueButtonListener implements View.OnClickListener
{

  final CatalogueActivity activity;

  CatalogueButtonListener(CatalogueActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View btn)
  {
    activity.loadData();
  }
}
