/*
 * Registers PayViewModel in two Dagger maps under one lazy class key: BindsModule maps that key to
 * the view model as a ViewModel, and KeyModule maps it to a Boolean.
 */
package com.dalvaria.apex.mall.android.feature.checkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayViewModel_HiltModules {
  private PayViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PayViewModel.class)
    public abstract ViewModel binds(PayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PayViewModel.class)
    public static boolean provide() {
      // Always true, so the entry marks the key rather than carrying any data.
      return true;
    }
  }
}
