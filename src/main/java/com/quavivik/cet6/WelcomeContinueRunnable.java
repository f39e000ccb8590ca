/*
 * Runnable that opens the main tab for the welcome screen whenever it runs.
 */
package com.quavivik.cet6;

final class WelcomeContinueRunnable implements Runnable
{

  final WelcomeActivity activity;

  WelcomeContinueRunnable(WelcomeActivity welcomeactivity)
  {
    activity = welcomeactivity;
  }

  public void run()
  {
    WelcomeActivity.startMainTab(activity);
  }
}
