/*
 * Builds AccountSessionManager instances for Dagger from four providers: token storage, sync
 * status storage, the app database and the diary sync use case. get() asks each provider for a
 * value at call time, in that order, and passes the values to newInstance, which calls the
 * constructor directly. create() is the static entry point that wraps the providers. newInstance
 * can also be called with objects already in hand, without any providers.
 */
package com.android.asthmadiary.data.repository;

import com.android.asthmadiary.data.local.AppDatabase;
import com.android.asthmadiary.domain.SyncDiaryUseCase;
import com.android.asthmadiary.storage.SyncStatusStorage;
import com.android.asthmadiary.storage.TokenStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSessionManager_Factory implements Factory<AccountSessionManager> {
  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<SyncStatusStorage> syncStatusStorageProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider;

  public AccountSessionManager_Factory(Provider<TokenStorage> tokenStorageProvider,
      Provider<SyncStatusStorage> syncStatusStorageProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
    this.syncStatusStorageProvider = syncStatusStorageProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.syncDiaryUseCaseProvider = syncDiaryUseCaseProvider;
  }

  @Override
  public AccountSessionManager get() {
    // Values are pulled from the providers on each get(), not when the factory is built. Whether
    // the same object comes back each time depends on how each provider is scoped.
    return newInstance(tokenStorageProvider.get(), syncStatusStorageProvider.get(), appDatabaseProvider.get(), syncDiaryUseCaseProvider.get());
  }

  public static AccountSessionManager_Factory create(Provider<TokenStorage> tokenStorageProvider,
      Provider<SyncStatusStorage> syncStatusStorageProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider) {
    return new AccountSessionManager_Factory(tokenStorageProvider, syncStatusStorageProvider, appDatabaseProvider, syncDiaryUseCaseProvider);
  }

  public static AccountSessionManager newInstance(TokenStorage tokenStorage,
      SyncStatusStorage syncStatusStorage, AppDatabase appDatabase,
      SyncDiaryUseCase syncDiaryUseCase) {
    return new AccountSessionManager(tokenStorage, syncStatusStorage, appDatabase, syncDiaryUseCase);
  }
}
