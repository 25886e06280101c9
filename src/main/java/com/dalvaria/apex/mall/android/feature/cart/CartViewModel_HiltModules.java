/*
 * Registers CartViewModel in two Dagger maps under one lazy class key: BindsModule maps that key
 * to the view model as a ViewModel, and KeyModule maps it to a Boolean.
 */
package com.dalvaria.apex.mall.android.feature.cart;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CartViewModel_HiltModules {
  private CartViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CartViewModel.class)
    public abstract ViewModel binds(CartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CartViewModel.class)
    public static boolean provide() {
      // Always true, so the entry marks the key rather than carrying any data.
      return true;
    }
  }
}
