/*
 * Registers MeasurementsViewModel with Hilt's view model maps. KeyModule contributes a true entry
 * under its class key to the key set, and BindsModule maps that same key to the injected instance
 * typed as ViewModel, so the two modules work only as a pair.
 */
package com.android.asthmadiary.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MeasurementsViewModel_HiltModules {
  private MeasurementsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(MeasurementsViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters, so the returned constant is always true.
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
    @LazyClassKey(MeasurementsViewModel.class)
    public abstract ViewModel binds(MeasurementsViewModel vm);
  }
}
