/*
 * Declares the one injection method SingletonC implements to fill an AsthmaApp.
 */
package com.android.asthmadiary;

public interface AsthmaApp_GeneratedInjector {
  void injectAsthmaApp(AsthmaApp asthmaApp);
}
