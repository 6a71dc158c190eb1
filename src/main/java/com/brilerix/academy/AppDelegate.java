/*
 * Application subclass that stores itself in a static instance, logs an app_open analytics event
 * at start, and builds a five-minute exit timer. onTrimMemory starts that timer when the UI is
 * hidden; when the timer runs out, the listed activities are finished and the process exits.
 */
package com.brilerix.academy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;

import app.analytics.AnalyticsHelper;

import java.util.Iterator;
import java.util.List;

public class AppDelegate extends Application
{
  public static AppDelegate instance;
  public List<Activity> activities;
  /**
   * Created in onCreate, so it is null before that point, which is why onTrimMemory checks it.
   */
  public CountDownTimer exitTimer;

  public static synchronized AppDelegate getInstance()
  {
    return instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;

    // Send open app event
    AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance();
    Bundle bundle = new Bundle();
    bundle.putString("item_id", "com.example.training");
    bundle.putString("item_name", "com.example.training");
    bundle.putString("item_category", "");
    analyticsHelper.analytics.logEvent("app_open", bundle);

    // Exit timer for terminating the application completely
    exitTimer = new CountDownTimer(300_000, 300_000)
    {
      @Override
      public void onFinish()
      {
        if (activities != null)
        {
          for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext();)
          {
            Activity activity = iterator.next();
            // Removing through the iterator empties the list while walking it, without a
            // ConcurrentModificationException; null entries are dropped without being finished.
            iterator.remove();
            if (activity != null)
              activity.finish();
          }
        }
        System.exit(0);
      }
      @Override
      public void onTick(long millisUntilFinished){}
    };
  }

  @Override public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);

    // Levels other than the two listed cases pass through untouched.
    switch(level)
    {
      case TRIM_MEMORY_COMPLETE:
          // do nothing
        break;
      case TRIM_MEMORY_UI_HIDDEN:
        if (exitTimer != null)
          exitTimer.start();
        break;
    }
  }
}
