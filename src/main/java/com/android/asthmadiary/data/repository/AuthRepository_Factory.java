/*
 * Supplies AuthRepository objects to Dagger by taking an ApiService, a TokenStorage and an
 * AccountSessionManager from its providers and passing them to the constructor. create() wraps the
 * three providers, and newInstance() builds a repository from objects already in hand.
 */
package com.android.asthmadiary.data.repository;

import com.android.asthmadiary.data.api.ApiService;
import com.android.asthmadiary.storage.TokenStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<AccountSessionManager> accountSessionManagerProvider;

  public AuthRepository_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<AccountSessionManager> accountSessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.accountSessionManagerProvider = accountSessionManagerProvider;
  }

  @Override
  public AuthRepository get() {
    // The providers are resolved here on every call, not at construction, so the factory can exist
    // before its dependencies are ready.
    return newInstance(apiProvider.get(), tokenStorageProvider.get(), accountSessionManagerProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<AccountSessionManager> accountSessionManagerProvider) {
    return new AuthRepository_Factory(apiProvider, tokenStorageProvider, accountSessionManagerProvider);
  }

  public static AuthRepository newInstance(ApiService api, TokenStorage tokenStorage,
      AccountSessionManager accountSessionManager) {
    return new AuthRepository(api, tokenStorage, accountSessionManager);
  }
}
