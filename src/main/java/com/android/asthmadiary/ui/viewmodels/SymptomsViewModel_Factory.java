/*
 * Creates SymptomsViewModel instances from three Providers, resolving the diary repository, sync
 * use case and error reporter only when get() runs. create() wraps the providers in a new factory,
 * and newInstance is the one place that calls the constructor. Any change to the constructor's
 * parameters must therefore be mirrored in get(), create() and newInstance together.
 */
package com.android.asthmadiary.ui.viewmodels;

import com.android.asthmadiary.data.repository.DiaryRepository;
import com.android.asthmadiary.domain.SyncDiaryUseCase;
import com.android.asthmadiary.ui.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SymptomsViewModel_Factory implements Factory<SymptomsViewModel> {
  private final Provider<DiaryRepository> diaryRepositoryProvider;

  private final Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public SymptomsViewModel_Factory(Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.diaryRepositoryProvider = diaryRepositoryProvider;
    this.syncDiaryUseCaseProvider = syncDiaryUseCaseProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public SymptomsViewModel get() {
    // Each call fetches values from all three providers in constructor order before building a new
    // view model.
    return newInstance(diaryRepositoryProvider.get(), syncDiaryUseCaseProvider.get(), errorReporterProvider.get());
  }

  public static SymptomsViewModel_Factory create(
      Provider<DiaryRepository> diaryRepositoryProvider,
      Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new SymptomsViewModel_Factory(diaryRepositoryProvider, syncDiaryUseCaseProvider, errorReporterProvider);
  }

  public static SymptomsViewModel newInstance(DiaryRepository diaryRepository,
      SyncDiaryUseCase syncDiaryUseCase, ErrorReporter errorReporter) {
    // Plain constructor call with no null checks on the arguments.
    return new SymptomsViewModel(diaryRepository, syncDiaryUseCase, errorReporter);
  }
}
