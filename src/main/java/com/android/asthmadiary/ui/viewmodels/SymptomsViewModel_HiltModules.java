/*
 * Registers SymptomsViewModel in Hilt's view model map. BindsModule exposes the instance as a
 * ViewModel, and KeyModule adds its class key to the key set. Both use the same LazyClassKey, so
 * the two entries line up.
 */
package com.android.asthmadiary.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SymptomsViewModel_HiltModules {
  private SymptomsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SymptomsViewModel.class)
    public abstract ViewModel binds(SymptomsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SymptomsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
