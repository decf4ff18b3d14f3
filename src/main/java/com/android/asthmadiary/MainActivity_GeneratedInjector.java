/*
 * Declares the injection method ActivityC implements to fill a MainActivity.
 */
package com.android.asthmadiary;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
