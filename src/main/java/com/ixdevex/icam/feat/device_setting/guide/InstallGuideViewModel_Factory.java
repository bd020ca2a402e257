/*
 * Builds InstallGuideViewModel from a SavedStateHandle. The constructor and create only keep the
 * provider; each get reads the provider and passes the handle to newInstance, so every call
 * returns a new view model.
 */
package com.ixdevex.icam.feat.device_setting.guide;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InstallGuideViewModel_Factory implements Factory<InstallGuideViewModel> {
  /**
   * Queried only when get runs, so the handle belongs to the moment the view model is built.
   */
  public final Provider<SavedStateHandle> handleProvider;

  public InstallGuideViewModel_Factory(Provider<SavedStateHandle> handleProvider) {
    this.handleProvider = handleProvider;
  }

  @Override
  public InstallGuideViewModel get() {
    return newInstance(handleProvider.get());
  }

  public static InstallGuideViewModel_Factory create(Provider<SavedStateHandle> handleProvider) {
    return new InstallGuideViewModel_Factory(handleProvider);
  }

  /**
   * Static, letting callers that already have a handle construct the view model without a
   * provider.
   */
  public static InstallGuideViewModel newInstance(SavedStateHandle handle) {
    return new InstallGuideViewModel(handle);
  }
}
