/*
 * Builds HistoryViewModel for Dagger from a history repository provider and an error reporter
 * provider. create() stores them, and each get() resolves both and passes them to newInstance,
 * which calls the constructor.
 */
package com.android.asthmadiary.ui.viewmodels;

import com.android.asthmadiary.data.repository.HistoryRepository;
import com.android.asthmadiary.ui.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<HistoryRepository> repoProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public HistoryViewModel_Factory(Provider<HistoryRepository> repoProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.repoProvider = repoProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Resolves the repository before the error reporter, matching the constructor's parameter
    // order. A new view model is returned on every call.
    return newInstance(repoProvider.get(), errorReporterProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<HistoryRepository> repoProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new HistoryViewModel_Factory(repoProvider, errorReporterProvider);
  }

  /**
   * Accepts resolved dependencies, so a caller can build the view model without going through
   * providers.
   */
  public static HistoryViewModel newInstance(HistoryRepository repo,
      ErrorReporter errorReporter) {
    return new HistoryViewModel(repo, errorReporter);
  }
}
