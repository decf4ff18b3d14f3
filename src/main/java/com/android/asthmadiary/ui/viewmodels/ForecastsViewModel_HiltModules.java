/*
 * Adds ForecastsViewModel to Hilt's view model multibindings. KeyModule contributes a true entry
 * under its class key to the key set, and BindsModule maps the same class key to the instance as a
 * ViewModel, so both must be installed together.
 */
package com.android.asthmadiary.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForecastsViewModel_HiltModules {
  private ForecastsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ForecastsViewModel.class)
    public static boolean provide() {
      // The true value carries no meaning of its own; only the presence of the key matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ForecastsViewModel.class)
    public abstract ViewModel binds(ForecastsViewModel vm);
  }
}
