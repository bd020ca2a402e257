package com.norrator.icam365;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.ixdevex.icam.core.common.di.AppScopeModule;
import com.ixdevex.icam.core.common.di.AppScopeModule_ProvidesIOAppScopeFactory;
import com.ixdevex.icam.core.common.di.DispatchersModule;
import com.ixdevex.icam.core.common.di.DispatchersModule_ProvidesIODispatcherFactory;
import com.ixdevex.icam.core.common.di.DispatchersModule_ProvidesUnconfinedDispatcherFactory;
import com.ixdevex.icam.core.remote.instruct.DeviceClient;
import com.ixdevex.icam.core.remote.network.ClientModule;
import com.ixdevex.icam.core.remote.network.ClientModule_ProvideH5RetrofitFactory;
import com.ixdevex.icam.core.remote.network.ClientModule_ProvideIhomeOkHttpClientFactory;
import com.ixdevex.icam.core.remote.network.ClientModule_ProvideIhomeRetrofitFactory;
import com.ixdevex.icam.core.remote.network.ClientModule_ProvideBrirolinRetrofitFactory;
import com.ixdevex.icam.data.bluetooth.BluetoothRepository;
import com.ixdevex.icam.data.bluetooth.DefaultBluetoothRepository;
import com.ixdevex.icam.data.bluetooth.source.BluetoothRemoteDataSource;
import com.ixdevex.icam.data.bluetooth.source.DefaultBluetoothRemoteDataSource;
import com.ixdevex.icam.data.device_feed.DefaultFeedRepository;
import com.ixdevex.icam.data.device_feed.source.DefaultFeedRemoteDataSource;
import com.ixdevex.icam.data.device_yardlamp.DefaultLampSettingRepository;
import com.ixdevex.icam.data.device_yardlamp.source.local.DefaultLampSettingLocalLocalDataSource;
import com.ixdevex.icam.data.device_yardlamp.source.remote.DefaultLampSettingRemoteDataSource;
import com.ixdevex.icam.data.deviceconfig.aov.DefaultDeviceAovRepository;
import com.ixdevex.icam.data.deviceconfig.detection.DefaultDeviceDetectionConfigRepository;
import com.ixdevex.icam.data.deviceconfig.detection.source.DefaultDeviceDetectionConfigInstructDataSource;
import com.ixdevex.icam.data.deviceconfig.general.DefaultGeneralRepository;
import com.ixdevex.icam.data.deviceconfig.pilotlamp.DefaultDevicePilotLampConfigRepository;
import com.ixdevex.icam.data.deviceconfig.pilotlamp.source.DefaultDevicePilotLampConfigInstructDataSource;
import com.ixdevex.icam.data.deviceconfig.reader_companion.DefaultEnterSitNetWorkRepository;
import com.ixdevex.icam.data.deviceconfig.reader_companion.DefaultEnterSitRepository;
import com.ixdevex.icam.data.deviceconfig.reader_companion.DeviceReaderCompanionDeviceRepository;
import com.ixdevex.icam.data.deviceconfig.reader_companion.source.DefaultReadCompanionNetWorkRepository;
import com.ixdevex.icam.data.deviceconfig.water.DefaultWaterRepository;
import com.ixdevex.icam.data.deviceconfig.water.WaterRepositoryJavaBridge;
import com.ixdevex.icam.data.deviceconfig.work.DefaultDeviceWorkRepository;
import com.ixdevex.icam.data.deviceconfig.work.source.DefaultDeviceWorkNetworkDataSource;
import com.ixdevex.icam.data.devicemanage.bind.DefaultDeviceBindRepository;
import com.ixdevex.icam.data.devicemanage.bind.source.DefaultDeviceBindNetWorkDataSource;
import com.ixdevex.icam.data.devicemanage.info.DefaultDeviceInfoRepository;
import com.ixdevex.icam.data.devicemanage.info.DeviceInfoRepositoryBridge;
import com.ixdevex.icam.data.devicemanage.info.source.DefaultDeviceInfoInstructDataSource;
import com.ixdevex.icam.data.devicemanage.maintenance.DefaultDeviceMaintenanceRepository;
import com.ixdevex.icam.data.devicemanage.maintenance.source.DefaultDeviceMaintenanceInstructDataSource;
import com.ixdevex.icam.data.devicerecording.config.DefaultVideoRecordConfigRepository;
import com.ixdevex.icam.data.devicerecording.config.source.instruct.DefaultVideoRecordConfigInstructDataSource;
import com.ixdevex.icam.data.devicerecording.configold.DefaultRecordVideoConfigRepository;
import com.ixdevex.icam.data.devicerecording.video.DefaultSdVideoRepository;
import com.ixdevex.icam.data.devicerecording.video.SDVideoRepositoryBridge;
import com.ixdevex.icam.data.devicerecording.video.source.instruct.DefaultSDVideoInstructDataSource;
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageActivity;
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageViewModel;
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomePageViewModel;
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomePageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageActivity;
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionActivity;
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionViewModel;
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_feed.FeedLocalConfig;
import com.ixdevex.icam.feat.device_feed.control.FeederControlFragment;
import com.ixdevex.icam.feat.device_feed.control.FeederControlViewModel;
import com.ixdevex.icam.feat.device_feed.control.FeederControlViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsActivity;
import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsViewModel;
import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksActivity;
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksViewModel;
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsActivity;
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewModel;
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceActivity;
import com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceViewModel;
import com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageActivity;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageViewModel;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.batterymanage.WorkModeDialogConfig;
import com.ixdevex.icam.feat.device_setting.batterymanage.WorkModeFactory;
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageActivity;
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageViewModel;
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.BatteryWorkTasksActivity;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.WorkModeTasksViewModel;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.WorkModeTasksViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsActivity;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsViewModel;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.detection.SignalDetectionActivity;
import com.ixdevex.icam.feat.device_setting.detection.SignalDetectionViewModel;
import com.ixdevex.icam.feat.device_setting.detection.SignalDetectionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideActivity;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideViewModel;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingActivity;
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingViewModel;
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingActivity;
import com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingViewModel;
import com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingActivity;
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewModel;
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageActivity;
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageViewModel;
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingActivity;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingViewModel;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorActivity;
import com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorViewModel;
import com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsActivity;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsViewModel;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksActivity;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksViewModel;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksViewModel_HiltModules_KeyModule_ProvideFactory;
import com.tg.ad.core.common.di.CoroutinesModule;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.CameraViewActivity_MembersInjector;
import com.tg.app.activity.device.add.activate4g.Activate4gDeviceActivity;
import com.tg.app.activity.device.add.activate4g.Activate4gDeviceViewModel;
import com.tg.app.activity.device.add.activate4g.Activate4gDeviceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.settings.DeviceSettingsActivity_MembersInjector;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point of the graph. builder() leads to the root SingletonCImpl, and every other component
 * is reached from that root through its parents' builder methods, so each child keeps references
 * to all of its ancestors.
 */
@DaggerGenerated
public final class DaggerBriroLinApplication_HiltComponents_SingletonC {
  /**
   * Each call returns a new, empty Builder. Nothing is shared between builders, so two builds give
   * two independent graphs, each with its own scope, HTTP client and Retrofit instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules for the root component. Only applicationContextModule is kept. The other
   * setters take an instance, reject null and then drop it, because the provider methods of those
   * modules are always called as static factory methods further down.
   */
  public static final class Builder {
    /**
     * Required. build() fails while this is null, and the root keeps it to supply the application
     * Context to the Bluetooth data source and to VideoRecordSettingViewModel.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Private, so builder() is the only way to get an instance.
     */
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder appScopeModule(AppScopeModule appScopeModule) {
      // A null argument still throws NullPointerException here, even though a non-null one is then
      // ignored.
      Preconditions.checkNotNull(appScopeModule);
      return this;
    }

    /**
     * The one setter whose value is kept. Null is rejected at once rather than at build(), and a
     * second call replaces the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder clientModule(ClientModule clientModule) {
      // The factories for the OkHttpClient and the three Retrofit instances are invoked statically
      // in the root's SwitchingProvider, so this instance has no role after the null check.
      Preconditions.checkNotNull(clientModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder coroutinesModule(CoroutinesModule coroutinesModule) {
      // Apart from this setter, nothing in the graph refers to CoroutinesModule. The argument is
      // only checked for null.
      Preconditions.checkNotNull(coroutinesModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      // The IO and unconfined dispatchers are taken from static factory calls wherever they are
      // needed, so this module instance is discarded.
      Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      // Same pattern: null check, no stored state. getDisableFragmentGetContextFix in the root
      // returns an empty set whether or not this was called.
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationContextModule was never set. No other module
     * needs an instance.
     */
    public BriroLinApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Nothing heavy is built here. The root only assigns lazy providers, so the scope, client
      // and Retrofits are created on their first get().
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Needs nothing but the root, so it has no setters and build() has no requirement check.
   */
  private static final class ActivityRetainedCBuilder implements BriroLinApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public BriroLinApplication_HiltComponents.ActivityRetainedC build() {
      // Each build() gives a new ActivityRetainedCImpl with its own cached lifecycle. Calling it
      // twice yields two unrelated components that share only the root.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Builds an ActivityCImpl for one Activity. Both ancestors are fixed when
   * ActivityRetainedCImpl.activityComponentBuilder creates this builder, so callers only supply
   * the activity.
   */
  private static final class ActivityCBuilder implements BriroLinApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Left null until activity() is called. build() checks it, so it cannot be skipped.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public BriroLinApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException when activity() was never called. The Activity is required
      // but ActivityCImpl does not keep it.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a FragmentCImpl below a given activity component.
   * ActivityCImpl.fragmentComponentBuilder supplies all three ancestors, and the caller adds the
   * fragment.
   */
  private static final class FragmentCBuilder implements BriroLinApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public BriroLinApplication_HiltComponents.FragmentC build() {
      // fragment() must have been called with a non-null Fragment, otherwise this throws before
      // any component exists.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the component for a view that lives inside a fragment, so it carries four ancestors.
   * FragmentCImpl.viewWithFragmentComponentBuilder creates it.
   */
  private static final class ViewWithFragmentCBuilder implements BriroLinApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BriroLinApplication_HiltComponents.ViewWithFragmentC build() {
      // The view is required here but not stored by the component it builds.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Differs from ViewWithFragmentCBuilder only in having no fragment ancestor.
   * ActivityCImpl.viewComponentBuilder creates it for views attached straight to an activity.
   */
  private static final class ViewCBuilder implements BriroLinApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public BriroLinApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds a ViewModelCImpl from the SavedStateHandle and lifecycle of a single view model. Each
   * getHiltInternalFactoryFactory or getViewModelComponentBuilder call makes a fresh builder with
   * the same two ancestors.
   */
  private static final class ViewModelCBuilder implements BriroLinApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null is rejected here. The handle becomes the one every view model built from the resulting
     * component reads.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BriroLinApplication_HiltComponents.ViewModelC build() {
      // The checks run in this order, so when neither value was set the exception names
      // SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Only the root is an ancestor, so a service component has no path to activity or view-model
   * objects.
   */
  private static final class ServiceCBuilder implements BriroLinApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BriroLinApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // The Service is required here but ServiceCImpl does not keep it.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for a view inside a fragment. It keeps references to its four ancestors and declares
   * no inject methods or providers of its own.
   */
  private static final class ViewWithFragmentCImpl extends BriroLinApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Component for one Fragment. It shares its activity's view-model key set and field-injects
   * PlayBackBaseFragment. The Fragment passed in is required by the builder but not stored.
   */
  private static final class FragmentCImpl extends BriroLinApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Passed as the fragment ancestor when viewWithFragmentComponentBuilder creates a builder. It
     * is final and set at construction, so it is never null there.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity so a fragment sees the same 23 keys. Each call still creates a
      // new factory wrapping a new ViewModelCBuilder.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder per call. Every view built from it shares this fragment component and its
      // ancestors.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Leaves the fragment untouched. Calling it has no effect and reads no component state.
     */
    @Override
    public void injectFeederControlFragment(FeederControlFragment feederControlFragment) {
    }

    @Override
    public void injectPlayBackBaseFragment(PlayBackBaseFragment playBackBaseFragment) {
      // Forwards to the private helper, which also returns the instance. That return value is
      // ignored here.
      injectPlayBackBaseFragment2(playBackBaseFragment);
    }

    @CanIgnoreReturnValue
    private PlayBackBaseFragment injectPlayBackBaseFragment2(PlayBackBaseFragment instance) {
      // Each injection gets a new SDVideoRepositoryBridge. Its coroutine scope is the single one
      // cached in the root, shared with every other bridge in the app.
      PlayBackBaseFragment_MembersInjector.injectSdVideoRepositoryBridge(instance, createSDVideoRepositoryBridge());
      return instance;
    }

    private SDVideoRepositoryBridge createSDVideoRepositoryBridge() {
      // Builds the chain bridge, DefaultSdVideoRepository, DefaultSDVideoInstructDataSource, new
      // DeviceClient through the activity component's helpers. Apart from the scope, every link is
      // new for this fragment.
      return new SDVideoRepositoryBridge(singletonCImpl.providesIOAppScopeProvider.get(), activityCImpl.defaultSdVideoRepository());
    }
  }

  /**
   * Component for a view attached directly to an activity. Like the fragment-hosted variant, it
   * only keeps its ancestors.
   */
  private static final class ViewCImpl extends BriroLinApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Component for one Activity. It supplies the view-model key set and factory, opens fragment and
   * view children, and field-injects CameraViewActivity and DeviceSettingsActivity. Every
   * repository it builds is new for each call.
   */
  private static final class ActivityCImpl extends BriroLinApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed as the activity ancestor to fragment and view builders. Being final and set on
     * construction, it is never null there.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Gives the factory the 23 allowed view-model keys and a fresh ViewModelCBuilder. The
      // builder is how a ViewModelCImpl, holding that view model's SavedStateHandle, is made when
      // one of these view models is requested.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Each provide() call returns one view model's class name. This set and the map in
      // ViewModelCImpl.getHiltViewModelMap both list the same 23 names, and a new view model needs
      // an entry in both places plus a case in the ViewModelCImpl SwitchingProvider.
      return ImmutableSet.<String>of(Activate4gDeviceViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AiReaderCompanionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AiSceneHomePageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AovBatteryManageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BatteryManageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BluetoothSanDeviceViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DetectorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeviceSettingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EnterSitSettingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeedTimingTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeedTimingTasksViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeederControlViewModel_HiltModules_KeyModule_ProvideFactory.provide(), InstallGuideViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LowPowerHomePageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SignalDetectionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SimpleFeederDetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SittingPositionSettingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TimingDetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TimingTasksViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VideoRecordManageViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VideoRecordSettingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WorkModeTasksViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WorkTaskDetailsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Same ancestors as the builder handed to the factory above, but a separate instance on each
      // call.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The activity component passes itself as the third ancestor, so fragments built from it
      // share its helpers.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views attached directly to the activity get this builder, which has no fragment ancestor.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Like every other empty inject method in this component, it leaves the activity untouched.
     * Only CameraViewActivity and DeviceSettingsActivity further down receive fields.
     */
    @Override
    public void injectActivate4gDeviceActivity(Activate4gDeviceActivity activate4gDeviceActivity) {
    }

    @Override
    public void injectAiReaderCompanionActivity(AiReaderCompanionActivity aiReaderCompanionActivity) {
    }

    @Override
    public void injectAiSceneHomePageActivity(AiSceneHomePageActivity aiSceneHomePageActivity) {
    }

    @Override
    public void injectAovBatteryManageActivity(AovBatteryManageActivity aovBatteryManageActivity) {
    }

    @Override
    public void injectBatteryManageActivity(BatteryManageActivity batteryManageActivity) {
    }

    @Override
    public void injectBatteryWorkTasksActivity(BatteryWorkTasksActivity batteryWorkTasksActivity) {
    }

    @Override
    public void injectBluetoothSanDeviceActivity(BluetoothSanDeviceActivity bluetoothSanDeviceActivity) {
    }

    @Override
    public void injectDetectorActivity(DetectorActivity detectorActivity) {
    }

    @Override
    public void injectDeviceSettingActivity(DeviceSettingActivity deviceSettingActivity) {
    }

    @Override
    public void injectEnterSitSettingActivity(EnterSitSettingActivity enterSitSettingActivity) {
    }

    @Override
    public void injectFeedTimingTaskDetailsActivity(FeedTimingTaskDetailsActivity feedTimingTaskDetailsActivity) {
    }

    @Override
    public void injectFeedTimingTasksActivity(FeedTimingTasksActivity feedTimingTasksActivity) {
    }

    @Override
    public void injectInstallGuideActivity(InstallGuideActivity installGuideActivity) {
    }

    @Override
    public void injectLowPowerHomepageActivity(LowPowerHomepageActivity lowPowerHomepageActivity) {
    }

    @Override
    public void injectSignalDetectionActivity(SignalDetectionActivity signalDetectionActivity) {
    }

    @Override
    public void injectSimpleFeederDetailsActivity(SimpleFeederDetailsActivity simpleFeederDetailsActivity) {
    }

    @Override
    public void injectSittingPositionSettingActivity(SittingPositionSettingActivity sittingPositionSettingActivity) {
    }

    @Override
    public void injectTimingDetailsActivity(TimingDetailsActivity timingDetailsActivity) {
    }

    @Override
    public void injectTimingTasksActivity(TimingTasksActivity timingTasksActivity) {
    }

    @Override
    public void injectVideoRecordManageActivity(VideoRecordManageActivity videoRecordManageActivity) {
    }

    @Override
    public void injectVideoRecordSettingActivity(VideoRecordSettingActivity videoRecordSettingActivity) {
    }

    @Override
    public void injectWorkTaskDetailsActivity(WorkTaskDetailsActivity workTaskDetailsActivity) {
    }

    @Override
    public void injectCameraViewActivity(CameraViewActivity cameraViewActivity) {
      // Forwards to the helper that sets the single water-repository field.
      injectCameraViewActivity2(cameraViewActivity);
    }

    @Override
    public void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity) {
      // Forwards to the helper that sets both bridge fields.
      injectDeviceSettingsActivity2(deviceSettingsActivity);
    }

    @CanIgnoreReturnValue
    private CameraViewActivity injectCameraViewActivity2(CameraViewActivity instance) {
      // mWaterRepository gets a new WaterRepositoryJavaBridge over a new DefaultWaterRepository
      // and DeviceClient. Only the coroutine scope is shared with other parts of the app.
      CameraViewActivity_MembersInjector.injectMWaterRepository(instance, createWaterRepositoryBridge());
      return instance;
    }

    @CanIgnoreReturnValue
    private DeviceSettingsActivity injectDeviceSettingsActivity2(DeviceSettingsActivity instance) {
      // The two bridges are injected in this order, each with its own repository and DeviceClient.
      // They share nothing except the root's coroutine scope.
      DeviceSettingsActivity_MembersInjector.injectMDeviceInfoRepositoryBridge(instance, createDeviceInfoRepositoryBridge());
      DeviceSettingsActivity_MembersInjector.injectMWaterRepository(instance, createWaterRepositoryBridge());
      return instance;
    }

    /**
     * Not cached. Each bridge built here gets its own repository and its own DeviceClient.
     */
    private DefaultWaterRepository defaultWaterRepository() {
      return new DefaultWaterRepository(new DeviceClient());
    }

    private DefaultDeviceInfoRepository defaultDeviceInfoRepository() {
      // The IO dispatcher comes from a static factory call, so no module instance is needed.
      // ViewModelCImpl has the same helper because these helpers are private to each component.
      return new DefaultDeviceInfoRepository(DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher(), defaultDeviceInfoInstructDataSource());
    }

    private WaterRepositoryJavaBridge createWaterRepositoryBridge() {
      // The scope's first get() anywhere in the app creates it, and this call and every later one
      // reuse it.
      return new WaterRepositoryJavaBridge(singletonCImpl.providesIOAppScopeProvider.get(), defaultWaterRepository());
    }

    private DeviceInfoRepositoryBridge createDeviceInfoRepositoryBridge() {
      // Same shape as the water bridge: the shared scope plus a freshly built info repository.
      return new DeviceInfoRepositoryBridge(singletonCImpl.providesIOAppScopeProvider.get(), defaultDeviceInfoRepository());
    }

    private DefaultDeviceInfoInstructDataSource defaultDeviceInfoInstructDataSource() {
      // The data source gets the IO dispatcher and a DeviceClient separate from the one any other
      // repository holds.
      return new DefaultDeviceInfoInstructDataSource(DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher(), new DeviceClient());
    }

    private DefaultSdVideoRepository defaultSdVideoRepository() {
      // Only PlayBackBaseFragment's bridge reaches this helper, through its activityCImpl
      // reference.
      return new DefaultSdVideoRepository(defaultSDVideoInstructDataSource());
    }

    private DefaultSDVideoInstructDataSource defaultSDVideoInstructDataSource() {
      return new DefaultSDVideoInstructDataSource(new DeviceClient());
    }
  }

  /**
   * Component for one view model. It holds that view model's SavedStateHandle, one
   * SwitchingProvider per id, and helpers that build fresh repositories. getHiltViewModelMap hands
   * the view-model providers to the factory.
   */
  private static final class ViewModelCImpl extends BriroLinApplication_HiltComponents.ViewModelC {
    /**
     * Read directly by SwitchingProvider cases, so any view model built from this component sees
     * this same handle.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<Activate4gDeviceViewModel> activate4gDeviceViewModelProvider;

    private Provider<AiReaderCompanionViewModel> aiReaderCompanionViewModelProvider;

    private Provider<AiSceneHomePageViewModel> aiSceneHomePageViewModelProvider;

    private Provider<AovBatteryManageViewModel> aovBatteryManageViewModelProvider;

    private Provider<BatteryManageViewModel> batteryManageViewModelProvider;

    private Provider<BluetoothSanDeviceViewModel> bluetoothSanDeviceViewModelProvider;

    /**
     * Raw provider for id 6. It only seeds the cached binding below, so the Bluetooth view model
     * always goes through the DoubleCheck version.
     */
    private Provider<DefaultBluetoothRepository> defaultBluetoothRepositoryProvider;

    /**
     * Raw provider for id 7, wrapped the same way as the repository provider.
     */
    private Provider<DefaultBluetoothRemoteDataSource> defaultBluetoothRemoteDataSourceProvider;

    /**
     * Cached. Within one ViewModelCImpl the first get() builds the data source and every later
     * call returns that object.
     */
    private Provider<BluetoothRemoteDataSource> bindDefaultBluetoothRemoteDataSourceProvider;

    /**
     * Cached the same way. Each ViewModelCImpl has at most one Bluetooth repository, which shares
     * the component's single data source.
     */
    private Provider<BluetoothRepository> bindDefaultBluetoothRepositoryProvider;

    private Provider<DetectorViewModel> detectorViewModelProvider;

    private Provider<DeviceSettingViewModel> deviceSettingViewModelProvider;

    private Provider<EnterSitSettingViewModel> enterSitSettingViewModelProvider;

    private Provider<FeedTimingTaskDetailsViewModel> feedTimingTaskDetailsViewModelProvider;

    private Provider<FeedTimingTasksViewModel> feedTimingTasksViewModelProvider;

    private Provider<FeederControlViewModel> feederControlViewModelProvider;

    private Provider<InstallGuideViewModel> installGuideViewModelProvider;

    private Provider<LowPowerHomePageViewModel> lowPowerHomePageViewModelProvider;

    private Provider<SignalDetectionViewModel> signalDetectionViewModelProvider;

    private Provider<SimpleFeederDetailsViewModel> simpleFeederDetailsViewModelProvider;

    private Provider<SittingPositionSettingViewModel> sittingPositionSettingViewModelProvider;

    private Provider<TimingDetailsViewModel> timingDetailsViewModelProvider;

    private Provider<TimingTasksViewModel> timingTasksViewModelProvider;

    private Provider<VideoRecordManageViewModel> videoRecordManageViewModelProvider;

    private Provider<VideoRecordSettingViewModel> videoRecordSettingViewModelProvider;

    private Provider<WorkModeTasksViewModel> workModeTasksViewModelProvider;

    private Provider<WorkTaskDetailsViewModel> workTaskDetailsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Runs after savedStateHandle is assigned. The providers are lazy anyway and read the handle
      // only when get() is called.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Each SwitchingProvider only records an id, and nothing is built until get(). The id must
      // match its case, for example 0 builds Activate4gDeviceViewModel and 24 builds
      // WorkTaskDetailsViewModel.
      this.activate4gDeviceViewModelProvider = new SwitchingProvider<Activate4gDeviceViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.aiReaderCompanionViewModelProvider = new SwitchingProvider<AiReaderCompanionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.aiSceneHomePageViewModelProvider = new SwitchingProvider<AiSceneHomePageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.aovBatteryManageViewModelProvider = new SwitchingProvider<AovBatteryManageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.batteryManageViewModelProvider = new SwitchingProvider<BatteryManageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.bluetoothSanDeviceViewModelProvider = new SwitchingProvider<BluetoothSanDeviceViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      // Ids 6 and 7 produce the Bluetooth repository and data source rather than view models. They
      // never appear in the view-model map.
      this.defaultBluetoothRepositoryProvider = new SwitchingProvider<DefaultBluetoothRepository>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.defaultBluetoothRemoteDataSourceProvider = new SwitchingProvider<DefaultBluetoothRemoteDataSource>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      // Wrapping comes after both raw providers exist. The raw cast lets a provider of the
      // concrete data source stand in for one of the BluetoothRemoteDataSource interface.
      this.bindDefaultBluetoothRemoteDataSourceProvider = DoubleCheck.provider((Provider) defaultBluetoothRemoteDataSourceProvider);
      // Chain for case 5: BluetoothSanDeviceViewModel reads this cached provider, which runs case
      // 6 once, which reads the cached data source that runs case 7 once.
      this.bindDefaultBluetoothRepositoryProvider = DoubleCheck.provider((Provider) defaultBluetoothRepositoryProvider);
      this.detectorViewModelProvider = new SwitchingProvider<DetectorViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.deviceSettingViewModelProvider = new SwitchingProvider<DeviceSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.enterSitSettingViewModelProvider = new SwitchingProvider<EnterSitSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.feedTimingTaskDetailsViewModelProvider = new SwitchingProvider<FeedTimingTaskDetailsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.feedTimingTasksViewModelProvider = new SwitchingProvider<FeedTimingTasksViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.feederControlViewModelProvider = new SwitchingProvider<FeederControlViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.installGuideViewModelProvider = new SwitchingProvider<InstallGuideViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.lowPowerHomePageViewModelProvider = new SwitchingProvider<LowPowerHomePageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.signalDetectionViewModelProvider = new SwitchingProvider<SignalDetectionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.simpleFeederDetailsViewModelProvider = new SwitchingProvider<SimpleFeederDetailsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.sittingPositionSettingViewModelProvider = new SwitchingProvider<SittingPositionSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.timingDetailsViewModelProvider = new SwitchingProvider<TimingDetailsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.timingTasksViewModelProvider = new SwitchingProvider<TimingTasksViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.videoRecordManageViewModelProvider = new SwitchingProvider<VideoRecordManageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.videoRecordSettingViewModelProvider = new SwitchingProvider<VideoRecordSettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.workModeTasksViewModelProvider = new SwitchingProvider<WorkModeTasksViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.workTaskDetailsViewModelProvider = new SwitchingProvider<WorkTaskDetailsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are full class names and match getViewModelKeys. There are 23 entries, equal to the
      // expected size, and ImmutableMap's build() throws IllegalArgumentException on a duplicate
      // key. The providers are uncached, so each get() makes a new view model.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(23).put("com.tg.app.activity.device.add.activate4g.Activate4gDeviceViewModel", ((Provider) activate4gDeviceViewModelProvider)).put("com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionViewModel", ((Provider) aiReaderCompanionViewModelProvider)).put("com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageViewModel", ((Provider) aiSceneHomePageViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageViewModel", ((Provider) aovBatteryManageViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageViewModel", ((Provider) batteryManageViewModelProvider)).put("com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceViewModel", ((Provider) bluetoothSanDeviceViewModelProvider)).put("com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorViewModel", ((Provider) detectorViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.main.DeviceSettingViewModel", ((Provider) deviceSettingViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingViewModel", ((Provider) enterSitSettingViewModelProvider)).put("com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewModel", ((Provider) feedTimingTaskDetailsViewModelProvider)).put("com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksViewModel", ((Provider) feedTimingTasksViewModelProvider)).put("com.ixdevex.icam.feat.device_feed.control.FeederControlViewModel", ((Provider) feederControlViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.guide.InstallGuideViewModel", ((Provider) installGuideViewModelProvider)).put("com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomePageViewModel", ((Provider) lowPowerHomePageViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.detection.SignalDetectionViewModel", ((Provider) signalDetectionViewModelProvider)).put("com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsViewModel", ((Provider) simpleFeederDetailsViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewModel", ((Provider) sittingPositionSettingViewModelProvider)).put("com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsViewModel", ((Provider) timingDetailsViewModelProvider)).put("com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksViewModel", ((Provider) timingTasksViewModelProvider)).put("com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageViewModel", ((Provider) videoRecordManageViewModelProvider)).put("com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingViewModel", ((Provider) videoRecordSettingViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.batterymanage.worktask.WorkModeTasksViewModel", ((Provider) workModeTasksViewModelProvider)).put("com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsViewModel", ((Provider) workTaskDetailsViewModelProvider)).build();
    }

    /**
     * Each helper from here on builds new objects on every call. No repository or data source in
     * this component is cached, and each receives its own new DeviceClient.
     */
    private DefaultRecordVideoConfigRepository defaultRecordVideoConfigRepository() {
      return new DefaultRecordVideoConfigRepository(new DeviceClient());
    }

    private DefaultGeneralRepository defaultGeneralRepository() {
      return new DefaultGeneralRepository(new DeviceClient());
    }

    /**
     * Same construction as ActivityCImpl's helper. Several view models call it, and each gets a
     * separate repository and data source.
     */
    private DefaultDeviceInfoRepository defaultDeviceInfoRepository() {
      return new DefaultDeviceInfoRepository(DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher(), defaultDeviceInfoInstructDataSource());
    }

    /**
     * Returns DefaultVideoRecordConfigRepository even though the name omits "default". Only case
     * 21 uses it.
     */
    private DefaultVideoRecordConfigRepository videoRecordConfigRepository() {
      return new DefaultVideoRecordConfigRepository(defaultVideoRecordConfigInstructDataSource());
    }

    private DeviceReaderCompanionDeviceRepository deviceReaderCompanionDeviceRepository() {
      return new DeviceReaderCompanionDeviceRepository(new DeviceClient());
    }

    private DefaultLampSettingRepository defaultLampSettingRepository() {
      // The local source is created inline with no arguments, while the remote source gets a
      // DeviceClient through its own helper.
      return new DefaultLampSettingRepository(new DefaultLampSettingLocalLocalDataSource(), defaultLampSettingRemoteDataSource());
    }

    private DefaultDeviceMaintenanceRepository defaultDeviceMaintenanceRepository() {
      return new DefaultDeviceMaintenanceRepository(defaultDeviceMaintenanceInstructDataSource());
    }

    private DefaultDeviceAovRepository defaultDeviceAovRepository() {
      return new DefaultDeviceAovRepository(new DeviceClient());
    }

    private DefaultReadCompanionNetWorkRepository defaultReadCompanionNetWorkRepository() {
      // Both Retrofits come from the root's cached providers and are shared app-wide. The first
      // call to either builds the OkHttpClient and the Ihome Retrofit as well.
      return new DefaultReadCompanionNetWorkRepository(singletonCImpl.provideBrirolinRetrofitProvider.get(), singletonCImpl.provideH5RetrofitProvider.get());
    }

    private DefaultDevicePilotLampConfigRepository defaultDevicePilotLampConfigRepository() {
      return new DefaultDevicePilotLampConfigRepository(defaultDevicePilotLampConfigInstructDataSource());
    }

    private DefaultFeedRepository defaultFeedRepository() {
      return new DefaultFeedRepository(defaultFeedRemoteDataSource());
    }

    private DefaultDeviceDetectionConfigRepository defaultDeviceDetectionConfigRepository() {
      return new DefaultDeviceDetectionConfigRepository(defaultDeviceDetectionConfigInstructDataSource());
    }

    private DefaultDeviceWorkRepository defaultDeviceWorkRepository() {
      return new DefaultDeviceWorkRepository(defaultDeviceWorkNetworkDataSource());
    }

    private DefaultEnterSitNetWorkRepository defaultEnterSitNetWorkRepository() {
      // Uses only the Brirolin Retrofit. Its first get() in the app also builds the OkHttpClient
      // and Ihome Retrofit it derives from.
      return new DefaultEnterSitNetWorkRepository(singletonCImpl.provideBrirolinRetrofitProvider.get());
    }

    private WorkModeFactory workModeFactory() {
      // The factory gets its own WorkModeDialogConfig, while BatteryManageViewModel (case 4) also
      // receives a second, separate config.
      return new WorkModeFactory(new WorkModeDialogConfig());
    }

    private DefaultEnterSitRepository defaultEnterSitRepository() {
      return new DefaultEnterSitRepository(new DeviceClient());
    }

    private DefaultDeviceBindRepository defaultDeviceBindRepository() {
      return new DefaultDeviceBindRepository(defaultDeviceBindNetWorkDataSource());
    }

    private DefaultDeviceInfoInstructDataSource defaultDeviceInfoInstructDataSource() {
      // Also called by defaultDeviceInfoRepository, so every info repository gets its own data
      // source and client.
      return new DefaultDeviceInfoInstructDataSource(DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher(), new DeviceClient());
    }

    private DefaultVideoRecordConfigInstructDataSource defaultVideoRecordConfigInstructDataSource(
        ) {
      return new DefaultVideoRecordConfigInstructDataSource(new DeviceClient());
    }

    private DefaultLampSettingRemoteDataSource defaultLampSettingRemoteDataSource() {
      return new DefaultLampSettingRemoteDataSource(new DeviceClient());
    }

    private DefaultDeviceMaintenanceInstructDataSource defaultDeviceMaintenanceInstructDataSource() {
      return new DefaultDeviceMaintenanceInstructDataSource(new DeviceClient());
    }

    private DefaultDevicePilotLampConfigInstructDataSource defaultDevicePilotLampConfigInstructDataSource(
        ) {
      return new DefaultDevicePilotLampConfigInstructDataSource(new DeviceClient());
    }

    private DefaultFeedRemoteDataSource defaultFeedRemoteDataSource() {
      return new DefaultFeedRemoteDataSource(new DeviceClient());
    }

    private DefaultDeviceDetectionConfigInstructDataSource defaultDeviceDetectionConfigInstructDataSource(
        ) {
      return new DefaultDeviceDetectionConfigInstructDataSource(new DeviceClient());
    }

    private DefaultDeviceWorkNetworkDataSource defaultDeviceWorkNetworkDataSource() {
      return new DefaultDeviceWorkNetworkDataSource(new DeviceClient());
    }

    private DefaultDeviceBindNetWorkDataSource defaultDeviceBindNetWorkDataSource() {
      // The bind data source talks through the shared Brirolin Retrofit, which case 0 relies on
      // through the bind repository.
      return new DefaultDeviceBindNetWorkDataSource(singletonCImpl.provideBrirolinRetrofitProvider.get());
    }

    /**
     * One class stands in for 25 provider types. The id picks which constructor runs, and the
     * unchecked cast to T holds only when the id given in initialize matches the declared T. get()
     * is not cached here; DoubleCheck adds caching where one instance is needed.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any id outside 0 to 24 throws AssertionError carrying the id. That can happen only if
        // initialize hands out an id that has no case.
        switch (id) {
          case 0: // com.tg.app.activity.device.add.activate4g.Activate4gDeviceViewModel 
          // Gets the unconfined dispatcher, unlike case 21, which gets the IO dispatcher. The bind
          // repository reaches the network through the shared Brirolin Retrofit.
          return (T) new Activate4gDeviceViewModel(viewModelCImpl.savedStateHandle, DispatchersModule_ProvidesUnconfinedDispatcherFactory.providesUnconfinedDispatcher(), viewModelCImpl.defaultDeviceBindRepository());

          case 1: // com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionViewModel 
          // Both of this repository's Retrofits come from the root, so the view model shares the
          // app-wide HTTP client.
          return (T) new AiReaderCompanionViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultReadCompanionNetWorkRepository());

          case 2: // com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageViewModel 
          // Two fresh repositories, each holding its own DeviceClient. Case 15 builds the same
          // pair for LowPowerHomePageViewModel.
          return (T) new AiSceneHomePageViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultDeviceWorkRepository(), viewModelCImpl.defaultDeviceInfoRepository());

          case 3: // com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageViewModel 
          // A new WorkModeDialogConfig per view model, plus three repositories, each with a
          // separate DeviceClient.
          return (T) new AovBatteryManageViewModel(viewModelCImpl.savedStateHandle, new WorkModeDialogConfig(), viewModelCImpl.defaultDeviceWorkRepository(), viewModelCImpl.defaultDeviceDetectionConfigRepository(), viewModelCImpl.defaultDeviceAovRepository());

          case 4: // com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageViewModel 
          // The config passed here and the one inside workModeFactory() are two distinct objects.
          return (T) new BatteryManageViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.workModeFactory(), new WorkModeDialogConfig(), viewModelCImpl.defaultDeviceWorkRepository(), viewModelCImpl.defaultDeviceDetectionConfigRepository());

          case 5: // com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceViewModel 
          // Uses the cached binding. Repeated get() on case 5 within one ViewModelCImpl makes new
          // view models that share one repository.
          return (T) new BluetoothSanDeviceViewModel(viewModelCImpl.bindDefaultBluetoothRepositoryProvider.get());

          case 6: // com.ixdevex.icam.data.bluetooth.DefaultBluetoothRepository 
          // Reads the cached data source, so the repository and any later request in this
          // component share it.
          return (T) new DefaultBluetoothRepository(viewModelCImpl.bindDefaultBluetoothRemoteDataSourceProvider.get());

          case 7: // com.ixdevex.icam.data.bluetooth.source.DefaultBluetoothRemoteDataSource 
          // The application Context comes from the module kept by the root, which is why
          // Builder.build requires applicationContextModule.
          return (T) new DefaultBluetoothRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorViewModel 
          // No SavedStateHandle. The three yard-lamp view models (8, 19, 20) take only a lamp
          // repository, each a separate instance.
          return (T) new DetectorViewModel(viewModelCImpl.defaultLampSettingRepository());

          case 9: // com.ixdevex.icam.feat.device_setting.main.DeviceSettingViewModel 
          // Two repositories, info and pilot lamp, each with its own DeviceClient.
          return (T) new DeviceSettingViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultDeviceInfoRepository(), viewModelCImpl.defaultDevicePilotLampConfigRepository());

          case 10: // com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingViewModel 
          // Mixes a device-side repository with a network one that uses the shared Brirolin
          // Retrofit.
          return (T) new EnterSitSettingViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultEnterSitRepository(), viewModelCImpl.defaultEnterSitNetWorkRepository());

          case 11: // com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewModel 
          return (T) new FeedTimingTaskDetailsViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultFeedRepository());

          case 12: // com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksViewModel 
          return (T) new FeedTimingTasksViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultFeedRepository());

          case 13: // com.ixdevex.icam.feat.device_feed.control.FeederControlViewModel 
          // FeedLocalConfig is created fresh here, as in case 17, so the two feeder view models
          // never share one.
          return (T) new FeederControlViewModel(viewModelCImpl.savedStateHandle, new FeedLocalConfig(), viewModelCImpl.defaultFeedRepository(), viewModelCImpl.defaultGeneralRepository());

          case 14: // com.ixdevex.icam.feat.device_setting.guide.InstallGuideViewModel 
          // Needs only the handle, so building it creates no repositories or clients.
          return (T) new InstallGuideViewModel(viewModelCImpl.savedStateHandle);

          case 15: // com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomePageViewModel 
          return (T) new LowPowerHomePageViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultDeviceWorkRepository(), viewModelCImpl.defaultDeviceInfoRepository());

          case 16: // com.ixdevex.icam.feat.device_setting.detection.SignalDetectionViewModel 
          return (T) new SignalDetectionViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultDeviceInfoRepository());

          case 17: // com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsViewModel 
          return (T) new SimpleFeederDetailsViewModel(viewModelCImpl.savedStateHandle, new FeedLocalConfig(), viewModelCImpl.defaultFeedRepository());

          case 18: // com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewModel 
          return (T) new SittingPositionSettingViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.deviceReaderCompanionDeviceRepository());

          case 19: // com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsViewModel 
          return (T) new TimingDetailsViewModel(viewModelCImpl.defaultLampSettingRepository());

          case 20: // com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksViewModel 
          return (T) new TimingTasksViewModel(viewModelCImpl.defaultLampSettingRepository());

          case 21: // com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageViewModel 
          // Three fresh repositories plus the IO dispatcher from a static factory call.
          return (T) new VideoRecordManageViewModel(viewModelCImpl.savedStateHandle, DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher(), viewModelCImpl.videoRecordConfigRepository(), viewModelCImpl.defaultDeviceInfoRepository(), viewModelCImpl.defaultDeviceMaintenanceRepository());

          case 22: // com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingViewModel 
          // Uses DefaultRecordVideoConfigRepository, a different type from case 21's
          // DefaultVideoRecordConfigRepository, plus the application Context from the root's
          // module.
          return (T) new VideoRecordSettingViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.defaultRecordVideoConfigRepository());

          case 23: // com.ixdevex.icam.feat.device_setting.batterymanage.worktask.WorkModeTasksViewModel 
          // Cases 23 and 24 each get their own work repository, even when both are alive at once.
          return (T) new WorkModeTasksViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultDeviceWorkRepository());

          case 24: // com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsViewModel 
          return (T) new WorkTaskDetailsViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.defaultDeviceWorkRepository());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Parent of activity components. It caches one ActivityRetainedLifecycle and creates activity
   * builders, and every activity built from it shares its root.
   */
  private static final class ActivityRetainedCImpl extends BriroLinApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck makes getActivityRetainedLifecycle return the same object for the life of this
      // component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call. Activities built from it share this retained component and its
      // lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the cached lifecycle. The first call creates it.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case switch: id 0 is the only valid id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory call that takes no graph dependencies.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Keeps only the root. The Service is required by the builder but not stored, and this component
   * declares no inject methods.
   */
  private static final class ServiceCImpl extends BriroLinApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root of the graph. It owns the app-wide lazy singletons, assigns each provider field once in
   * initialize, and child components then read those fields directly.
   */
  private static final class SingletonCImpl extends BriroLinApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * App-wide CoroutineScope on the IO dispatcher. Every water, device-info and SD-video bridge
     * shares it.
     */
    private Provider<CoroutineScope> providesIOAppScopeProvider;

    /**
     * One OkHttpClient for the whole app. It is reached only through the Ihome Retrofit.
     */
    private Provider<OkHttpClient> provideIhomeOkHttpClientProvider;

    /**
     * The base Retrofit. Both the Brirolin and the H5 Retrofit are derived from it.
     */
    private Provider<Retrofit> provideIhomeRetrofitProvider;

    private Provider<Retrofit> provideBrirolinRetrofitProvider;

    private Provider<Retrofit> provideH5RetrofitProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      // Stored before initialize, so cases 7 and 22 of the view-model switch can read it through
      // this field.
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Cached. The first get() creates the scope, and later calls, from any thread, return the
      // same object through DoubleCheck's double-checked locking.
      this.providesIOAppScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 0));
      // The ids here are not in field order: 3 builds the OkHttpClient, 2 the Ihome Retrofit, 1
      // the Brirolin Retrofit and 4 the H5 Retrofit. If an id changes here without the matching case
      // in get(), the field gets the wrong object, and the compiler cannot catch it because all
      // three Retrofit fields share one type.
      this.provideIhomeOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.provideIhomeRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2));
      this.provideBrirolinRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 1));
      this.provideH5RetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
    }

    @Override
    public void injectBriroLinApplication(BriroLinApplication briroLinApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // A new, empty immutable set on each call.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder, so each retained component is separate but shares this
      // root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get a builder tied only to the root.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Root-level switch over ids 0 to 4. Every id here is created inline inside
     * DoubleCheck.provider, so each case runs at most once per root.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // kotlinx.coroutines.CoroutineScope 
          // The IO dispatcher comes from a static factory and is passed into the scope factory.
          // Both run only on the first get().
          return (T) AppScopeModule_ProvidesIOAppScopeFactory.providesIOAppScope(DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // Cases 1, 2 and 4 all return a Retrofit, so only the id tells them apart. The Brirolin (1)
          // and H5 (4) Retrofit are both derived from the single Ihome Retrofit (2), which is
          // built on the single OkHttpClient (3). A first request for Brirolin builds the chain 3, 2,
          // 1, and a later request for H5 reuses 2 and 3.
          case 1: // retrofit2.Retrofit 
          return (T) ClientModule_ProvideBrirolinRetrofitFactory.provideBrirolinRetrofit(singletonCImpl.provideIhomeRetrofitProvider.get());

          case 2: // retrofit2.Retrofit 
          // Pulls the cached OkHttpClient, so case 3 runs at most once however many Retrofits are
          // derived.
          return (T) ClientModule_ProvideIhomeRetrofitFactory.provideIhomeRetrofit(singletonCImpl.provideIhomeOkHttpClientProvider.get());

          case 3: // okhttp3.OkHttpClient 
          // Takes no dependencies from the graph. Its result is cached by the DoubleCheck around
          // id 3.
          return (T) ClientModule_ProvideIhomeOkHttpClientFactory.provideIhomeOkHttpClient();

          case 4: // retrofit2.Retrofit 
          // Like case 1, it wraps the cached Ihome Retrofit, so after either has run, the other
          // reuses the same base.
          return (T) ClientModule_ProvideH5RetrofitFactory.provideH5Retrofit(singletonCImpl.provideIhomeRetrofitProvider.get());

          // Only ids 0 to 4 are assigned in initialize. Any other id throws AssertionError with
          // that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
