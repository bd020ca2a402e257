/*
 * Declares the Dagger component tree Hilt uses for this app. SingletonC is the root, and each
 * small module links a parent to one child. That gives Singleton to ActivityRetained, which
 * parents both Activity and ViewModel. Activity parents Fragment and View, Fragment parents
 * ViewWithFragment, and Singleton also parents Service. Hilt's component managers reach each child
 * builder through an entry-point interface on the parent. Screens that receive field injection
 * appear as injector interfaces on ActivityC or FragmentC. Every Hilt ViewModel is listed twice:
 * its KeyModule in ActivityRetainedC and its BindsModule in ViewModelC.
 */
package com.norrator.icam365;

import com.ixdevex.icam.core.common.di.AppScopeModule;
import com.ixdevex.icam.core.common.di.DispatchersModule;
import com.ixdevex.icam.core.remote.network.ClientModule;
import com.ixdevex.icam.data.bluetooth.BluetoothModule;
import com.ixdevex.icam.data.device_feed.FeedModule;
import com.ixdevex.icam.data.device_yardlamp.LampSettingModule;
import com.ixdevex.icam.data.deviceconfig.detection.DetectionModule;
import com.ixdevex.icam.data.deviceconfig.di.AovModule;
import com.ixdevex.icam.data.deviceconfig.di.GeneralModule;
import com.ixdevex.icam.data.deviceconfig.di.WaterModule;
import com.ixdevex.icam.data.deviceconfig.pilotlamp.PilotLampModule;
import com.ixdevex.icam.data.deviceconfig.reader_companion.EnterSitModule;
import com.ixdevex.icam.data.deviceconfig.reader_companion.ReadCompanionModule;
import com.ixdevex.icam.data.deviceconfig.work.WorkingModule;
import com.ixdevex.icam.data.devicemanage.bind.DeviceBindModule;
import com.ixdevex.icam.data.devicemanage.info.DeviceInfoModule;
import com.ixdevex.icam.data.devicemanage.maintenance.DeviceMaintenanceModule;
import com.ixdevex.icam.data.devicerecording.config.ConfigModule;
import com.ixdevex.icam.data.devicerecording.configold.RecordVideoModule;
import com.ixdevex.icam.data.devicerecording.video.VideoModule;
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device.homepage.aiscene.AiSceneHomePageViewModel_HiltModules;
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomePageViewModel_HiltModules;
import com.ixdevex.icam.feat.device.homepage.lowpower.LowPowerHomepageActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionViewModel_HiltModules;
import com.ixdevex.icam.feat.device_feed.control.FeederControlFragment_GeneratedInjector;
import com.ixdevex.icam.feat.device_feed.control.FeederControlViewModel_HiltModules;
import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_feed.simple.SimpleFeederDetailsViewModel_HiltModules;
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_feed.timingtask.FeedTimingTasksViewModel_HiltModules;
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_feed.timingtask.details.FeedTimingTaskDetailsViewModel_HiltModules;
import com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.batterymanage.BatteryManageViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.batterymanage.aov.AovBatteryManageViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.BatteryWorkTasksActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.WorkModeTasksViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.batterymanage.worktask.details.WorkTaskDetailsViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.detection.SignalDetectionActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.detection.SignalDetectionViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit.EnterSitSettingViewModel_HiltModules;
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingActivity_GeneratedInjector;
import com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position.SittingPositionSettingViewModel_HiltModules;
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageActivity_GeneratedInjector;
import com.ixdevex.icam.feat.devicerecording.manage.VideoRecordManageViewModel_HiltModules;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingActivity_GeneratedInjector;
import com.ixdevex.icam.feat.devicerecording.setting.VideoRecordSettingViewModel_HiltModules;
import com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorActivity_GeneratedInjector;
import com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorViewModel_HiltModules;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsActivity_GeneratedInjector;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingDetailsViewModel_HiltModules;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksActivity_GeneratedInjector;
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksViewModel_HiltModules;
import com.tg.ad.core.common.di.CoroutinesModule;
import com.tg.app.activity.device.CameraViewActivity_GeneratedInjector;
import com.tg.app.activity.device.add.activate4g.Activate4gDeviceActivity_GeneratedInjector;
import com.tg.app.activity.device.add.activate4g.Activate4gDeviceViewModel_HiltModules;
import com.tg.app.activity.device.settings.DeviceSettingsActivity_GeneratedInjector;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

/**
 * Holder for the nested component and module declarations; the outer class has no members of its
 * own.
 */
public final class BriroLinApplication_HiltComponents {

  /**
   * Leaf component for views that sit inside a fragment, built from FragmentC through
   * ViewWithFragmentModule. It shares the ViewScoped annotation with ViewC, so a ViewScoped
   * binding gets one instance per view component, whichever kind it is.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC via FragmentModule. The two injector interfaces give the component inject
   * methods for those fragments, so a newly injected fragment must be added here.
   * FragmentEntryPoint supplies a fragment's default ViewModel factory, and the view-with-fragment
   * builder entry point lets ViewComponentManager create ViewWithFragmentC.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentModule.class
      }
  )
  @FragmentScoped
  public static abstract class FragmentC implements FeederControlFragment_GeneratedInjector, PlayBackBaseFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC via ViewModule, for views whose context is an activity rather than a
   * fragment. It lists no modules, so all its bindings come from its ancestors.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * HiltViewModelFactory creates one of these per ViewModel, using the builder that
   * ViewModelModule binds in ActivityRetainedC. The feature data modules make their bindings
   * available to ViewModel constructors. Each BindsModule adds its ViewModel's provider to the map
   * that ViewModelFactoriesEntryPoint exposes, and the factory looks the requested class up there.
   * This list must stay the same set as the KeyModules in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          FeedModule.class,
          AovModule.class,
          LampSettingModule.class,
          BluetoothModule.class,
          PilotLampModule.class,
          RecordVideoModule.class,
          VideoModule.class,
          ConfigModule.class,
          WaterModule.class,
          GeneralModule.class,
          WorkingModule.class,
          DeviceInfoModule.class,
          DeviceMaintenanceModule.class,
          DetectionModule.class,
          DeviceBindModule.class,
          ReadCompanionModule.class,
          EnterSitModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          Activate4gDeviceViewModel_HiltModules.BindsModule.class,
          AiReaderCompanionViewModel_HiltModules.BindsModule.class,
          AiSceneHomePageViewModel_HiltModules.BindsModule.class,
          AovBatteryManageViewModel_HiltModules.BindsModule.class,
          BatteryManageViewModel_HiltModules.BindsModule.class,
          BluetoothSanDeviceViewModel_HiltModules.BindsModule.class,
          DetectorViewModel_HiltModules.BindsModule.class,
          FeederControlViewModel_HiltModules.BindsModule.class,
          LowPowerHomePageViewModel_HiltModules.BindsModule.class,
          SignalDetectionViewModel_HiltModules.BindsModule.class,
          SimpleFeederDetailsViewModel_HiltModules.BindsModule.class,
          FeedTimingTasksViewModel_HiltModules.BindsModule.class,
          FeedTimingTaskDetailsViewModel_HiltModules.BindsModule.class,
          WorkModeTasksViewModel_HiltModules.BindsModule.class,
          TimingDetailsViewModel_HiltModules.BindsModule.class,
          TimingTasksViewModel_HiltModules.BindsModule.class,
          VideoRecordManageViewModel_HiltModules.BindsModule.class,
          DeviceSettingViewModel_HiltModules.BindsModule.class,
          SittingPositionSettingViewModel_HiltModules.BindsModule.class,
          EnterSitSettingViewModel_HiltModules.BindsModule.class,
          VideoRecordSettingViewModel_HiltModules.BindsModule.class,
          InstallGuideViewModel_HiltModules.BindsModule.class,
          WorkTaskDetailsViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // ViewModelModule maps the library's ViewModelComponentBuilder type onto this builder, which
    // is the type HiltViewModelFactory asks for.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Built once per activity instance from ActivityRetainedC through ActivityBuilderModule.
   * FragmentModule and ViewModule make FragmentC and ViewC its children.
   * HiltWrapper_ActivityModule provides the activity itself. The DefaultViewModelFactories module,
   * together with ActivityEntryPoint, gives each activity its default ViewModel factory.
   * DeviceInfoModule, VideoModule and WaterModule also appear in ViewModelC; the two components
   * are siblings, so each builds those bindings separately.
   */
  @Subcomponent(
      modules = {
          DeviceInfoModule.class,
          FragmentModule.class,
          ViewModule.class,
          VideoModule.class,
          WaterModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public static abstract class ActivityC implements AiSceneHomePageActivity_GeneratedInjector, LowPowerHomepageActivity_GeneratedInjector, AiReaderCompanionActivity_GeneratedInjector, SimpleFeederDetailsActivity_GeneratedInjector, FeedTimingTasksActivity_GeneratedInjector, BluetoothSanDeviceActivity_GeneratedInjector, BatteryManageActivity_GeneratedInjector, AovBatteryManageActivity_GeneratedInjector, BatteryWorkTasksActivity_GeneratedInjector, DetectorActivity_GeneratedInjector, CameraViewActivity_GeneratedInjector, Activate4gDeviceActivity_GeneratedInjector, DeviceSettingsActivity_GeneratedInjector, DeviceSettingActivity_GeneratedInjector, EnterSitSettingActivity_GeneratedInjector, SittingPositionSettingActivity_GeneratedInjector, InstallGuideActivity_GeneratedInjector, SignalDetectionActivity_GeneratedInjector, VideoRecordSettingActivity_GeneratedInjector, VideoRecordManageActivity_GeneratedInjector, FeedTimingTaskDetailsActivity_GeneratedInjector, TimingDetailsActivity_GeneratedInjector, TimingTasksActivity_GeneratedInjector, WorkTaskDetailsActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Outlives configuration changes of one activity and parents both ActivityC and ViewModelC. The
   * KeyModules contribute the ViewModel keys HiltViewModelFactory checks to decide whether a
   * requested ViewModel is built through Hilt. A class without a key is handed to the default
   * factory, so its constructor dependencies are not injected.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ViewModelModule.class,
          ActivityBuilderModule.class,
          Activate4gDeviceViewModel_HiltModules.KeyModule.class,
          AiReaderCompanionViewModel_HiltModules.KeyModule.class,
          AiSceneHomePageViewModel_HiltModules.KeyModule.class,
          AovBatteryManageViewModel_HiltModules.KeyModule.class,
          BatteryManageViewModel_HiltModules.KeyModule.class,
          BluetoothSanDeviceViewModel_HiltModules.KeyModule.class,
          DetectorViewModel_HiltModules.KeyModule.class,
          FeederControlViewModel_HiltModules.KeyModule.class,
          LowPowerHomePageViewModel_HiltModules.KeyModule.class,
          SignalDetectionViewModel_HiltModules.KeyModule.class,
          SimpleFeederDetailsViewModel_HiltModules.KeyModule.class,
          FeedTimingTasksViewModel_HiltModules.KeyModule.class,
          FeedTimingTaskDetailsViewModel_HiltModules.KeyModule.class,
          WorkModeTasksViewModel_HiltModules.KeyModule.class,
          TimingDetailsViewModel_HiltModules.KeyModule.class,
          TimingTasksViewModel_HiltModules.KeyModule.class,
          VideoRecordManageViewModel_HiltModules.KeyModule.class,
          DeviceSettingViewModel_HiltModules.KeyModule.class,
          SittingPositionSettingViewModel_HiltModules.KeyModule.class,
          EnterSitSettingViewModel_HiltModules.KeyModule.class,
          VideoRecordSettingViewModel_HiltModules.KeyModule.class,
          InstallGuideViewModel_HiltModules.KeyModule.class,
          WorkTaskDetailsViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // ActivityRetainedComponentManager gets this builder through the entry point on SingletonC,
    // backed by the binding in ActivityRetainedModule.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC via ServiceModule. It lists no modules and no injector interfaces, so it
   * only exposes what SingletonC provides.
   */
  @Subcomponent
  @ServiceScoped
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root of the tree, created once for the application. ApplicationContextModule supplies the
   * application Context. The client, dispatcher, app-scope and coroutine modules hold the
   * application-wide bindings, and the fragment context fix module supplies its flag.
   * ActivityRetainedModule and ServiceModule attach the two direct children.
   * BriroLinApplication_GeneratedInjector adds the method that injects the application object.
   */
  @Component(
      modules = {
          AppScopeModule.class,
          ApplicationContextModule.class,
          ClientModule.class,
          DispatchersModule.class,
          CoroutinesModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedModule.class,
          ServiceModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements BriroLinApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * DisableInstallInCheck exempts these modules from Hilt's InstallIn rule, because each is listed
   * directly in one component's modules. Naming ViewWithFragmentC under subcomponents makes its
   * builder injectable in FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentModule {
    /**
     * Lets Hilt code written against the library builder interface build this specific component.
     */
    @Binds
    ViewWithFragmentComponentBuilder bindViewWithFragmentBuilder(
        ViewWithFragmentC.Builder builder);
  }

  /**
   * Listed by ActivityC, which makes every fragment component a child of an activity component and
   * gives it the activity's bindings.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentModule {
    @Binds
    FragmentComponentBuilder bindFragmentBuilder(FragmentC.Builder builder);
  }

  /**
   * Listed by ActivityC only, so views in a plain activity get ViewC. Views in a fragment go
   * through ViewWithFragmentModule instead.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewModule {
    @Binds
    ViewComponentBuilder bindViewBuilder(ViewC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC rather than ActivityC. A ViewModel can therefore inject
   * ActivityRetainedScoped and singleton bindings, but nothing that is activity-scoped.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelModule {
    @Binds
    ViewModelComponentBuilder bindViewModelBuilder(ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC, so one retained component can build a fresh ActivityC each time
   * its activity is recreated.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  public interface ActivityBuilderModule {
    /**
     * Each call on the bound builder yields a new ActivityC; its ActivityScoped instances are not
     * shared across activity instances.
     */
    @Binds
    ActivityComponentBuilder bindActivityBuilder(ActivityC.Builder builder);
  }

  /**
   * Listed by SingletonC to make ActivityRetainedC its child and give it the application-wide
   * bindings.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedModule {
    @Binds
    ActivityRetainedComponentBuilder bindActivityRetainedBuilder(
        ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by SingletonC to make ServiceC its child.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  public interface ServiceModule {
    /**
     * ServiceComponentManager reaches this binding through the ServiceComponentBuilderEntryPoint
     * that SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bindServiceBuilder(ServiceC.Builder builder);
  }
}
