/*
 * Maps SyncWorker's fully qualified class name to its assisted factory, so a worker factory can
 * find that factory by the class name string.
 */
package com.android.asthmadiary.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.android.asthmadiary.worker.SyncWorker")
  public WorkerAssistedFactory<? extends ListenableWorker> bind(SyncWorker_AssistedFactory factory);
}
