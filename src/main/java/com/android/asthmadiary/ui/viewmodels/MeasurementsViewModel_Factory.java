/*
 * Builds MeasurementsViewModel for Dagger from four providers: the diary repository, peak flow
 * settings storage, the diary sync use case and the error reporter. create() or the constructor
 * keeps the providers, and each get() resolves them in parameter order and forwards them to
 * newInstance, which calls the constructor.
 */
package com.android.asthmadiary.ui.viewmodels;

import com.android.asthmadiary.data.repository.DiaryRepository;
import com.android.asthmadiary.domain.SyncDiaryUseCase;
import com.android.asthmadiary.storage.PeakFlowSettingsStorage;
import com.android.asthmadiary.ui.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MeasurementsViewModel_Factory implements Factory<MeasurementsViewModel> {
  /**
   * Providers are stored instead of instances, so nothing is fetched until a view model is
   * requested.
   */
  private final Provider<DiaryRepository> diaryRepositoryProvider;

  private final Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider;

  private final Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  /**
   * All four parameter types are distinct, so this order, the order in create() and the order in
   * newInstance can only differ through a compile error.
   */
  public MeasurementsViewModel_Factory(Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.diaryRepositoryProvider = diaryRepositoryProvider;
    this.peakFlowSettingsStorageProvider = peakFlowSettingsStorageProvider;
    this.syncDiaryUseCaseProvider = syncDiaryUseCaseProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public MeasurementsViewModel get() {
    // Fetches the repository first and the error reporter last. Each call yields a new view model,
    // whatever the providers return.
    return newInstance(diaryRepositoryProvider.get(), peakFlowSettingsStorageProvider.get(), syncDiaryUseCaseProvider.get(), errorReporterProvider.get());
  }

  /**
   * Static alternative to the constructor that adds no caching.
   */
  public static MeasurementsViewModel_Factory create(
      Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new MeasurementsViewModel_Factory(diaryRepositoryProvider, peakFlowSettingsStorageProvider, syncDiaryUseCaseProvider, errorReporterProvider);
  }

  /**
   * Accepts dependencies that are already built, so the view model can be constructed without
   * Dagger providers.
   */
  public static MeasurementsViewModel newInstance(DiaryRepository diaryRepository,
      PeakFlowSettingsStorage peakFlowSettingsStorage, SyncDiaryUseCase syncDiaryUseCase,
      ErrorReporter errorReporter) {
    return new MeasurementsViewModel(diaryRepository, peakFlowSettingsStorage, syncDiaryUseCase, errorReporter);
  }
}
