/*
 * Declares the assisted factory that builds SyncWorker from the context and parameters supplied at
 * run time.
 */
package com.android.asthmadiary.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
