/*
 * Supplies SyncStatusStorage to Dagger: each get() resolves a Context through the stored provider
 * and hands it to newInstance, which calls the constructor.
 */
package com.android.asthmadiary.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncStatusStorage_Factory implements Factory<SyncStatusStorage> {
  private final Provider<Context> contextProvider;

  public SyncStatusStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncStatusStorage get() {
    return newInstance(contextProvider.get());
  }

  public static SyncStatusStorage_Factory create(Provider<Context> contextProvider) {
    return new SyncStatusStorage_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context and do not need a provider.
   */
  public static SyncStatusStorage newInstance(Context context) {
    return new SyncStatusStorage(context);
  }
}
