/*
 * Registers AddressListViewModel under its lazy class key in two map multibindings, once as the
 * ViewModel implementation and once with the constant value true.
 */
package com.dalvaria.apex.mall.android.feature.address;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddressListViewModel_HiltModules {
  private AddressListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Being abstract, binds has no body; Dagger routes the existing AddressListViewModel binding
     * into the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AddressListViewModel.class)
    public abstract ViewModel binds(AddressListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddressListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
