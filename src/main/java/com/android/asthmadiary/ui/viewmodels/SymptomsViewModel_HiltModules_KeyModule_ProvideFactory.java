/*
 * Supplies the KeyModule marker value for SymptomsViewModel through a stateless shared Factory.
 * get() and the static provide() both delegate to KeyModule.provide().
 */
package com.android.asthmadiary.ui.viewmodels;

import dagger.internal.Factory;

public final class SymptomsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SymptomsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SymptomsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the single instance until create() first reads it.
     */
    private static final SymptomsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SymptomsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
