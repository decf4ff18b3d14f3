/*
 * Supplies PeakFlowSettingsStorage to Dagger: get() reads a Context from the held provider and
 * passes it to newInstance, so every get() call constructs a separate storage object.
 */
package com.android.asthmadiary.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeakFlowSettingsStorage_Factory implements Factory<PeakFlowSettingsStorage> {
  private final Provider<Context> contextProvider;

  public PeakFlowSettingsStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PeakFlowSettingsStorage get() {
    return newInstance(contextProvider.get());
  }

  public static PeakFlowSettingsStorage_Factory create(Provider<Context> contextProvider) {
    return new PeakFlowSettingsStorage_Factory(contextProvider);
  }

  /**
   * Builds directly from a Context that the caller has already resolved, with no provider
   * involved.
   */
  public static PeakFlowSettingsStorage newInstance(Context context) {
    return new PeakFlowSettingsStorage(context);
  }
}
