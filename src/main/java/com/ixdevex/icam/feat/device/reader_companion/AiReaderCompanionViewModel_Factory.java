/*
 * Builds AiReaderCompanionViewModel instances for Dagger. The factory keeps a provider for the
 * SavedStateHandle and one for ReadCompanionNetWorkRepository. On each get it takes one value from
 * each provider and hands them to newInstance, which invokes the view model constructor. Every get
 * therefore returns a new view model, while the handle and repository may or may not be shared,
 * depending on their providers.
 */
package com.ixdevex.icam.feat.device.reader_companion;

import androidx.lifecycle.SavedStateHandle;

import com.ixdevex.icam.data.deviceconfig.reader_companion.source.ReadCompanionNetWorkRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AiReaderCompanionViewModel_Factory implements Factory<AiReaderCompanionViewModel> {
  // Read on every get rather than at construction, so each view model receives whatever handle the
  // provider currently supplies.
  public final Provider<SavedStateHandle> handleProvider;

  public final Provider<ReadCompanionNetWorkRepository> readCompanionRepositoryProvider;

  public AiReaderCompanionViewModel_Factory(Provider<SavedStateHandle> handleProvider,
      Provider<ReadCompanionNetWorkRepository> readCompanionRepositoryProvider) {
    this.handleProvider = handleProvider;
    this.readCompanionRepositoryProvider = readCompanionRepositoryProvider;
  }

  // The handle is obtained before the repository, matching the constructor's parameter order.
  @Override
  public AiReaderCompanionViewModel get() {
    return newInstance(handleProvider.get(), readCompanionRepositoryProvider.get());
  }

  public static AiReaderCompanionViewModel_Factory create(Provider<SavedStateHandle> handleProvider,
      Provider<ReadCompanionNetWorkRepository> readCompanionRepositoryProvider) {
    return new AiReaderCompanionViewModel_Factory(handleProvider, readCompanionRepositoryProvider);
  }

  // Static so it can be called without a factory instance when both dependencies are already at
  // hand.
  public static AiReaderCompanionViewModel newInstance(SavedStateHandle handle,
      ReadCompanionNetWorkRepository readCompanionRepository) {
    return new AiReaderCompanionViewModel(handle, readCompanionRepository);
  }
}
