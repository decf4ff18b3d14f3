/*
 * Creates HistoryRepository objects for Dagger from a single ApiService provider, which is asked
 * for a value on every get(). newInstance builds a repository from an ApiService already at hand.
 */
package com.android.asthmadiary.data.repository;

import com.android.asthmadiary.data.api.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryRepository_Factory implements Factory<HistoryRepository> {
  private final Provider<ApiService> apiProvider;

  public HistoryRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public HistoryRepository get() {
    return newInstance(apiProvider.get());
  }

  public static HistoryRepository_Factory create(Provider<ApiService> apiProvider) {
    return new HistoryRepository_Factory(apiProvider);
  }

  public static HistoryRepository newInstance(ApiService api) {
    return new HistoryRepository(api);
  }
}
