/*
 * Registers OrderListViewModel under its class, used as a lazy key, in two Dagger maps:
 * BindsModule maps it to the injected instance typed as ViewModel, and KeyModule maps the same key
 * to the constant true.
 */
package com.dalvaria.apex.mall.android.feature.order;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderListViewModel_HiltModules {
  private OrderListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OrderListViewModel.class)
    public abstract ViewModel binds(OrderListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrderListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
