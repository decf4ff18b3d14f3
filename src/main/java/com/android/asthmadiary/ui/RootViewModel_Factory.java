/*
 * Builds RootViewModel for Dagger from two providers, one for token storage and one for the error
 * reporter. create() wraps the providers once, and each get() resolves both and delegates to
 * newInstance, which calls the constructor directly.
 */
package com.android.asthmadiary.ui;

import com.android.asthmadiary.storage.TokenStorage;
import com.android.asthmadiary.ui.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public RootViewModel_Factory(Provider<TokenStorage> tokenStorageProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public RootViewModel get() {
    // Resolves the providers in constructor parameter order, token storage first, and returns a
    // new view model on each call.
    return newInstance(tokenStorageProvider.get(), errorReporterProvider.get());
  }

  public static RootViewModel_Factory create(Provider<TokenStorage> tokenStorageProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new RootViewModel_Factory(tokenStorageProvider, errorReporterProvider);
  }

  /**
   * Takes dependencies that are already resolved, so code outside Dagger can build the view model
   * without providers.
   */
  public static RootViewModel newInstance(TokenStorage tokenStorage,
      ErrorReporter errorReporter) {
    return new RootViewModel(tokenStorage, errorReporter);
  }
}
