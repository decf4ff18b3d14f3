/*
 * Builds HomeViewModel for Dagger from five providers: the peak flow DAO, token storage, peak flow
 * settings storage, sync status storage and the error reporter. The constructor and create() only
 * store the providers. Each get() resolves all five and passes them to newInstance, which invokes
 * the view model constructor.
 */
package com.android.asthmadiary.ui.viewmodels;

import com.android.asthmadiary.data.local.PeakFlowDao;
import com.android.asthmadiary.storage.PeakFlowSettingsStorage;
import com.android.asthmadiary.storage.SyncStatusStorage;
import com.android.asthmadiary.storage.TokenStorage;
import com.android.asthmadiary.ui.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Holding providers instead of values means each dependency is requested again whenever get()
   * runs.
   */
  private final Provider<PeakFlowDao> peakFlowDaoProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider;

  /**
   * Sync status storage appears only in this factory in this set; the Forecasts factory takes the
   * other storages but not this one.
   */
  private final Provider<SyncStatusStorage> syncStatusStorageProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  /**
   * All five parameter types differ, so providers in the wrong order fail to compile rather than
   * being wired to the wrong dependency.
   */
  public HomeViewModel_Factory(Provider<PeakFlowDao> peakFlowDaoProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<SyncStatusStorage> syncStatusStorageProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.peakFlowDaoProvider = peakFlowDaoProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.peakFlowSettingsStorageProvider = peakFlowSettingsStorageProvider;
    this.syncStatusStorageProvider = syncStatusStorageProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public HomeViewModel get() {
    // Resolves the providers from left to right, beginning with the DAO and ending with the error
    // reporter, and returns a new HomeViewModel each time.
    return newInstance(peakFlowDaoProvider.get(), tokenStorageProvider.get(), peakFlowSettingsStorageProvider.get(), syncStatusStorageProvider.get(), errorReporterProvider.get());
  }

  /**
   * Each call makes a new factory; nothing is cached here.
   */
  public static HomeViewModel_Factory create(Provider<PeakFlowDao> peakFlowDaoProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<SyncStatusStorage> syncStatusStorageProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new HomeViewModel_Factory(peakFlowDaoProvider, tokenStorageProvider, peakFlowSettingsStorageProvider, syncStatusStorageProvider, errorReporterProvider);
  }

  /**
   * Direct construction from resolved values, used by get() and callable without any providers.
   */
  public static HomeViewModel newInstance(PeakFlowDao peakFlowDao, TokenStorage tokenStorage,
      PeakFlowSettingsStorage peakFlowSettingsStorage, SyncStatusStorage syncStatusStorage,
      ErrorReporter errorReporter) {
    return new HomeViewModel(peakFlowDao, tokenStorage, peakFlowSettingsStorage, syncStatusStorage, errorReporter);
  }
}
