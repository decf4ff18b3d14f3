/*
 * Assembles RoomDiaryRepository for Dagger from six providers: five DAOs for peak flow, symptoms,
 * daily control, weekly control assessments and exacerbation events, plus TokenStorage. get()
 * reads every provider in declaration order and passes the results to newInstance, which calls the
 * constructor with the same argument order. The constructor and create() take the providers in
 * that same order. Adding or reordering a dependency therefore means changing all four signatures
 * together.
 */
package com.android.asthmadiary.data.repository;

import com.android.asthmadiary.data.local.DailyControlDao;
import com.android.asthmadiary.data.local.ExacerbationEventDao;
import com.android.asthmadiary.data.local.PeakFlowDao;
import com.android.asthmadiary.data.local.SymptomDao;
import com.android.asthmadiary.data.local.WeeklyControlAssessmentDao;
import com.android.asthmadiary.storage.TokenStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomDiaryRepository_Factory implements Factory<RoomDiaryRepository> {
  private final Provider<PeakFlowDao> peakFlowDaoProvider;

  private final Provider<SymptomDao> symptomDaoProvider;

  private final Provider<DailyControlDao> dailyControlDaoProvider;

  private final Provider<WeeklyControlAssessmentDao> weeklyControlAssessmentDaoProvider;

  private final Provider<ExacerbationEventDao> exacerbationEventDaoProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public RoomDiaryRepository_Factory(Provider<PeakFlowDao> peakFlowDaoProvider,
      Provider<SymptomDao> symptomDaoProvider, Provider<DailyControlDao> dailyControlDaoProvider,
      Provider<WeeklyControlAssessmentDao> weeklyControlAssessmentDaoProvider,
      Provider<ExacerbationEventDao> exacerbationEventDaoProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.peakFlowDaoProvider = peakFlowDaoProvider;
    this.symptomDaoProvider = symptomDaoProvider;
    this.dailyControlDaoProvider = dailyControlDaoProvider;
    this.weeklyControlAssessmentDaoProvider = weeklyControlAssessmentDaoProvider;
    this.exacerbationEventDaoProvider = exacerbationEventDaoProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public RoomDiaryRepository get() {
    // Each provider is read only here, so every get() reflects whatever the providers return at
    // that moment. Scoping decides whether the DAOs are shared between calls.
    return newInstance(peakFlowDaoProvider.get(), symptomDaoProvider.get(), dailyControlDaoProvider.get(), weeklyControlAssessmentDaoProvider.get(), exacerbationEventDaoProvider.get(), tokenStorageProvider.get());
  }

  public static RoomDiaryRepository_Factory create(Provider<PeakFlowDao> peakFlowDaoProvider,
      Provider<SymptomDao> symptomDaoProvider, Provider<DailyControlDao> dailyControlDaoProvider,
      Provider<WeeklyControlAssessmentDao> weeklyControlAssessmentDaoProvider,
      Provider<ExacerbationEventDao> exacerbationEventDaoProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new RoomDiaryRepository_Factory(peakFlowDaoProvider, symptomDaoProvider, dailyControlDaoProvider, weeklyControlAssessmentDaoProvider, exacerbationEventDaoProvider, tokenStorageProvider);
  }

  public static RoomDiaryRepository newInstance(PeakFlowDao peakFlowDao, SymptomDao symptomDao,
      DailyControlDao dailyControlDao, WeeklyControlAssessmentDao weeklyControlAssessmentDao,
      ExacerbationEventDao exacerbationEventDao, TokenStorage tokenStorage) {
    // The argument order must match the repository's constructor parameters, which list the five
    // DAOs before TokenStorage.
    return new RoomDiaryRepository(peakFlowDao, symptomDao, dailyControlDao, weeklyControlAssessmentDao, exacerbationEventDao, tokenStorage);
  }
}
