/*
 * Builds SyncWorker by combining two values passed in at build time, the application context and
 * the worker parameters, with a SyncDiaryUseCase drawn from a Provider.
 */
package com.android.asthmadiary.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.android.asthmadiary.domain.SyncDiaryUseCase;

import javax.inject.Provider;

public final class SyncWorker_Factory {
  private final Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider;

  public SyncWorker_Factory(Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider) {
    this.syncDiaryUseCaseProvider = syncDiaryUseCaseProvider;
  }

  /**
   * Unlike Factory.get(), this takes those build-time arguments, and the use case is fetched from
   * the provider again on each call.
   */
  public SyncWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, syncDiaryUseCaseProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncDiaryUseCase> syncDiaryUseCaseProvider) {
    return new SyncWorker_Factory(syncDiaryUseCaseProvider);
  }

  public static SyncWorker newInstance(Context appContext, WorkerParameters workerParams,
      SyncDiaryUseCase syncDiaryUseCase) {
    return new SyncWorker(appContext, workerParams, syncDiaryUseCase);
  }
}
