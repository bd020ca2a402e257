/*
 * Dagger members injector for CameraViewActivity. It holds a provider of
 * WaterRepositoryJavaBridge, and on each injectMembers call it writes provider.get() into the
 * activity's mWaterRepository field.
 */
package com.tg.app.activity.device;

import com.ixdevex.icam.data.deviceconfig.water.WaterRepositoryJavaBridge;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class CameraViewActivity_MembersInjector implements MembersInjector<CameraViewActivity> {
  public final Provider<WaterRepositoryJavaBridge> waterRepositoryProvider;

  public CameraViewActivity_MembersInjector(
      Provider<WaterRepositoryJavaBridge> waterRepositoryProvider) {
    this.waterRepositoryProvider = waterRepositoryProvider;
  }

  public static MembersInjector<CameraViewActivity> create(
      Provider<WaterRepositoryJavaBridge> waterRepositoryProvider) {
    return new CameraViewActivity_MembersInjector(waterRepositoryProvider);
  }

  @Override
  public void injectMembers(CameraViewActivity instance) {
    // get() is called on every injection; whether that yields the same instance depends on how the
    // provider is bound.
    injectMWaterRepository(instance, waterRepositoryProvider.get());
  }

  /**
   * Static, so the field can be set directly without an injector instance; the annotation records
   * which field it targets.
   */
  @InjectedFieldSignature("com.tg.app.activity.device.CameraViewActivity.mWaterRepository")
  public static void injectMWaterRepository(CameraViewActivity instance,
      WaterRepositoryJavaBridge mWaterRepository) {
    instance.mWaterRepository = mWaterRepository;
  }
}
