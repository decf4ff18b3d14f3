/*
 * Fills AsthmaApp's workerFactory field. injectMembers pulls a HiltWorkerFactory from the stored
 * provider and passes it to the static setter, which can also be called directly with an existing
 * factory.
 */
package com.android.asthmadiary;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsthmaApp_MembersInjector implements MembersInjector<AsthmaApp> {
  /**
   * Holding a Provider rather than an instance means the factory is fetched at each injectMembers
   * call, not when this injector is built.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public AsthmaApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<AsthmaApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new AsthmaApp_MembersInjector(workerFactoryProvider);
  }

  @Override
  public void injectMembers(AsthmaApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static void injectWorkerFactory(AsthmaApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
