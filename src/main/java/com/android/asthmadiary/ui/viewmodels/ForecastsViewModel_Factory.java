/*
 * Builds ForecastsViewModel for Dagger from nine providers: five data access objects, token
 * storage, peak flow settings storage, an on-device risk forecaster and the error reporter. The
 * constructor or create() only stores the providers. Each get() resolves all nine and passes the
 * values to newInstance, which calls the view model constructor. Nothing is resolved when the
 * factory is built, so a provider that fails surfaces when a view model is requested.
 */
package com.android.asthmadiary.ui.viewmodels;

import com.android.asthmadiary.data.local.DailyControlDao;
import com.android.asthmadiary.data.local.ExacerbationEventDao;
import com.android.asthmadiary.data.local.PeakFlowDao;
import com.android.asthmadiary.data.local.SymptomDao;
import com.android.asthmadiary.data.local.WeeklyControlAssessmentDao;
import com.android.asthmadiary.ml.OnDeviceRiskForecaster;
import com.android.asthmadiary.storage.PeakFlowSettingsStorage;
import com.android.asthmadiary.storage.TokenStorage;
import com.android.asthmadiary.ui.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForecastsViewModel_Factory implements Factory<ForecastsViewModel> {
  /**
   * Each field holds a provider rather than a value, so its get() runs again for every view model
   * that this factory creates.
   */
  private final Provider<PeakFlowDao> peakFlowDaoProvider;

  private final Provider<SymptomDao> symptomDaoProvider;

  private final Provider<DailyControlDao> dailyControlDaoProvider;

  private final Provider<WeeklyControlAssessmentDao> weeklyControlAssessmentDaoProvider;

  /**
   * Five of the providers are data access objects: peak flow, symptom, daily control, weekly
   * control assessment and exacerbation event.
   */
  private final Provider<ExacerbationEventDao> exacerbationEventDaoProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider;

  /**
   * The forecaster is injected like the storage classes and is resolved per get() call, just as
   * the others are.
   */
  private final Provider<OnDeviceRiskForecaster> onDeviceRiskForecasterProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  /**
   * All nine parameter types are distinct, so providers placed in the wrong order fail to compile.
   * The order here still has to match create() and newInstance for the code to read consistently.
   */
  public ForecastsViewModel_Factory(Provider<PeakFlowDao> peakFlowDaoProvider,
      Provider<SymptomDao> symptomDaoProvider, Provider<DailyControlDao> dailyControlDaoProvider,
      Provider<WeeklyControlAssessmentDao> weeklyControlAssessmentDaoProvider,
      Provider<ExacerbationEventDao> exacerbationEventDaoProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<OnDeviceRiskForecaster> onDeviceRiskForecasterProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.peakFlowDaoProvider = peakFlowDaoProvider;
    this.symptomDaoProvider = symptomDaoProvider;
    this.dailyControlDaoProvider = dailyControlDaoProvider;
    this.weeklyControlAssessmentDaoProvider = weeklyControlAssessmentDaoProvider;
    this.exacerbationEventDaoProvider = exacerbationEventDaoProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.peakFlowSettingsStorageProvider = peakFlowSettingsStorageProvider;
    this.onDeviceRiskForecasterProvider = onDeviceRiskForecasterProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public ForecastsViewModel get() {
    // Calls get() on the providers from left to right in argument order, starting with the peak
    // flow DAO and ending with the error reporter. Whether each call returns a shared or a new
    // object depends on that provider's own binding.
    return newInstance(peakFlowDaoProvider.get(), symptomDaoProvider.get(), dailyControlDaoProvider.get(), weeklyControlAssessmentDaoProvider.get(), exacerbationEventDaoProvider.get(), tokenStorageProvider.get(), peakFlowSettingsStorageProvider.get(), onDeviceRiskForecasterProvider.get(), errorReporterProvider.get());
  }

  /**
   * Static counterpart of the constructor with no caching, so each call yields a separate factory
   * over the same providers.
   */
  public static ForecastsViewModel_Factory create(Provider<PeakFlowDao> peakFlowDaoProvider,
      Provider<SymptomDao> symptomDaoProvider, Provider<DailyControlDao> dailyControlDaoProvider,
      Provider<WeeklyControlAssessmentDao> weeklyControlAssessmentDaoProvider,
      Provider<ExacerbationEventDao> exacerbationEventDaoProvider,
      Provider<TokenStorage> tokenStorageProvider,
      Provider<PeakFlowSettingsStorage> peakFlowSettingsStorageProvider,
      Provider<OnDeviceRiskForecaster> onDeviceRiskForecasterProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new ForecastsViewModel_Factory(peakFlowDaoProvider, symptomDaoProvider, dailyControlDaoProvider, weeklyControlAssessmentDaoProvider, exacerbationEventDaoProvider, tokenStorageProvider, peakFlowSettingsStorageProvider, onDeviceRiskForecasterProvider, errorReporterProvider);
  }

  /**
   * Calls the constructor directly with resolved dependencies. get() uses it, and so can code that
   * builds the view model with substitute objects and no Dagger.
   */
  public static ForecastsViewModel newInstance(PeakFlowDao peakFlowDao, SymptomDao symptomDao,
      DailyControlDao dailyControlDao,
      WeeklyControlAssessmentDao weeklyControlAssessmentDao,
      ExacerbationEventDao exacerbationEventDao, TokenStorage tokenStorage,
      PeakFlowSettingsStorage peakFlowSettingsStorage,
      OnDeviceRiskForecaster onDeviceRiskForecaster, ErrorReporter errorReporter) {
    return new ForecastsViewModel(peakFlowDao, symptomDao, dailyControlDao, weeklyControlAssessmentDao, exacerbationEventDao, tokenStorage, peakFlowSettingsStorage, onDeviceRiskForecaster, errorReporter);
  }
}
