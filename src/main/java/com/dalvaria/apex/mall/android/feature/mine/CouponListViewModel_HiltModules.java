/*
 * Adds CouponListViewModel to two Dagger map multibindings under the same lazy class key: one maps
 * the key to the view model as a ViewModel, the other maps it to a boolean.
 */
package com.dalvaria.apex.mall.android.feature.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CouponListViewModel_HiltModules {
  private CouponListViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CouponListViewModel.class)
    public abstract ViewModel binds(CouponListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes true for this key, so the class appears in the boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CouponListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
