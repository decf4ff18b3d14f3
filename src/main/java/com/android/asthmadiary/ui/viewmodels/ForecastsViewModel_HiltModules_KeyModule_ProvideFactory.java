/*
 * Wraps the ForecastsViewModel key-set entry as a Dagger Factory<Boolean>. get() boxes the result
 * of KeyModule.provide(), which always returns true. create() returns one shared instance that
 * InstanceHolder creates lazily.
 */
package com.android.asthmadiary.ui.viewmodels;

import dagger.internal.Factory;

public final class ForecastsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForecastsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Forwards to the module method, so the value stays defined in one place.
   */
  public static boolean provide() {
    return ForecastsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ForecastsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForecastsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
