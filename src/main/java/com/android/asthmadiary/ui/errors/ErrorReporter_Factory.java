/*
 * Supplies ErrorReporter, which needs no dependencies. The factory itself is therefore one shared
 * instance, created lazily when InstanceHolder is first loaded.
 */
package com.android.asthmadiary.ui.errors;

import dagger.internal.Factory;

public final class ErrorReporter_Factory implements Factory<ErrorReporter> {
  @Override
  public ErrorReporter get() {
    // Each get() still builds a new ErrorReporter; only the factory object is shared.
    return newInstance();
  }

  public static ErrorReporter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ErrorReporter newInstance() {
    return new ErrorReporter();
  }

  private static final class InstanceHolder {
    private static final ErrorReporter_Factory INSTANCE = new ErrorReporter_Factory();
  }
}
