/*
 * Registers YcFlowViewModel in view model maps keyed by its class. BindsModule binds the view
 * model itself under that key. KeyModule adds a true flag under the same key to a separate boolean
 * map.
 */
package com.dalvaria.apex.mall.android.feature.youxiang;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class YcFlowViewModel_HiltModules {
  private YcFlowViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(YcFlowViewModel.class)
    public abstract ViewModel binds(YcFlowViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(YcFlowViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
