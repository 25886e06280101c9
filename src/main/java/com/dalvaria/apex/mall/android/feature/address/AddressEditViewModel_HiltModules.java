/*
 * Adds AddressEditViewModel to two Dagger map multibindings keyed lazily by its class: one maps
 * that key to the view model as a ViewModel, the other to the constant true.
 */
package com.dalvaria.apex.mall.android.feature.address;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddressEditViewModel_HiltModules {
  private AddressEditViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binds method only aliases the existing binding; Dagger supplies the body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AddressEditViewModel.class)
    public abstract ViewModel binds(AddressEditViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddressEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
