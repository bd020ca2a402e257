/*
 * Registers Activate4gDeviceViewModel with Hilt through two modules. BindsModule puts the view
 * model into the view-model map in the ViewModelComponent, keyed by its fully qualified class
 * name. KeyModule adds the same name to the key set in the activity-retained component.
 */
package com.tg.app.activity.device.add.activate4g;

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
    topLevelClass = Activate4gDeviceViewModel.class
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class Activate4gDeviceViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The map entry's value is the view model as the ViewModelComponent builds it; the StringKey
     * must equal KeyModule's string.
     */
    @Binds
    @IntoMap
    @StringKey("com.tg.app.activity.device.add.activate4g.Activate4gDeviceViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(Activate4gDeviceViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the StringKey on BindsModule.binds, character for character.
      return "com.tg.app.activity.device.add.activate4g.Activate4gDeviceViewModel";
    }
  }
}
