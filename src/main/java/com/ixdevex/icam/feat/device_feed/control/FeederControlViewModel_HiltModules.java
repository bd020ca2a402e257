/*
 * Registers FeederControlViewModel with Hilt in two halves. BindsModule puts the view model into
 * the string-keyed view-model map of the view-model component. KeyModule adds the same key string
 * to the key set held by the activity-retained component.
 */
package com.ixdevex.icam.feat.device_feed.control;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = FeederControlViewModel.class
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FeederControlViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * A lookup by this class-name key yields the injected FeederControlViewModel, so this string
     * and the one KeyModule returns must stay identical.
     */
    @Binds
    @IntoMap
    @StringKey("com.ixdevex.icam.feat.device_feed.control.FeederControlViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(FeederControlViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * Adds the key to a set that Hilt checks to decide which view models it builds itself.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.ixdevex.icam.feat.device_feed.control.FeederControlViewModel";
    }
  }
}
