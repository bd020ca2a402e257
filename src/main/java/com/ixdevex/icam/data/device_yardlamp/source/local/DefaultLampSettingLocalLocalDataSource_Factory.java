/*
 * Supplies DefaultLampSettingLocalLocalDataSource objects for Dagger. The data source takes no
 * dependencies, so a single stateless factory is shared by every caller of create(), while each
 * get() still builds a new data source.
 */
package com.ixdevex.icam.data.device_yardlamp.source.local;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultLampSettingLocalLocalDataSource_Factory implements Factory<DefaultLampSettingLocalLocalDataSource> {
  @Override
  public DefaultLampSettingLocalLocalDataSource get() {
    return newInstance();
  }

  public static DefaultLampSettingLocalLocalDataSource_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static DefaultLampSettingLocalLocalDataSource newInstance() {
    return new DefaultLampSettingLocalLocalDataSource();
  }

  /**
   * Holder idiom: INSTANCE is built when this nested class is first initialized on first access,
   * not when the outer class loads.
   */
  public static final class InstanceHolder {
    public static final DefaultLampSettingLocalLocalDataSource_Factory INSTANCE = new DefaultLampSettingLocalLocalDataSource_Factory();

    public static DefaultLampSettingLocalLocalDataSource_Factory getInstance() {
      return INSTANCE;
    }
  }
}
