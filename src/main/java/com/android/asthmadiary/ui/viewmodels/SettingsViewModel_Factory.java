/*
 * Builds SettingsViewModel instances for Dagger by holding one Provider per constructor dependency
 * and resolving them only when get() is called. get() pulls each dependency from its provider and
 * hands the results to newInstance, which makes the plain constructor call. create() is the static
 * entry point that wires the providers in. Because resolution is deferred, each get() asks every
 * provider again, so whether two view models share a repository depends on how those providers are
 * scoped.
 */
package com.android.asthmadiary.ui.viewmodels;

import com.android.asthmadiary.data.repository.AuthRepository;
import com.android.asthmadiary.data.repository.DiaryRepository;
import com.android.asthmadiary.domain.SyncDiaryUseCase;
import com.android.asthmadiary.storage.PeakFlowSettingsStorage;
import com.android.asthmadiary.ui.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<DiaryRepository> diaryRepositoryProvider;

  private final Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider;

  private final Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.diaryRepositoryProvider = diaryRepositoryProvider;
    this.peakFlowSettingsStorageProvider = peakFlowSettingsStorageProvider;
    this.syncDiaryUseCaseProvider = syncDiaryUseCaseProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Argument order must match newInstance's parameters: auth repository, diary repository, peak
    // flow settings storage, sync use case, error reporter.
    return newInstance(authRepositoryProvider.get(), diaryRepositoryProvider.get(), peakFlowSettingsStorageProvider.get(), syncDiaryUseCaseProvider.get(), errorReporterProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new SettingsViewModel_Factory(authRepositoryProvider, diaryRepositoryProvider, peakFlowSettingsStorageProvider, syncDiaryUseCaseProvider, errorReporterProvider);
  }

  /**
   * Kept apart from get() so callers that already hold the dependencies can build the view model
   * without going through providers.
   */
  public static SettingsViewModel newInstance(AuthRepository authRepository,
      DiaryRepository diaryRepository, PeakFlowSettingsStorage peakFlowSettingsStorage,
      SyncDiaryUseCase syncDiaryUseCase, ErrorReporter errorReporter) {
    return new SettingsViewModel(authRepository, diaryRepository, peakFlowSettingsStorage, syncDiaryUseCase, errorReporter);
  }
}
