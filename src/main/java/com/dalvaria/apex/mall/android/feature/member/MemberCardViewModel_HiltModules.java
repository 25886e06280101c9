/*
 * Registers MemberCardViewModel in two Dagger map multibindings under the same lazy class key.
 * BindsModule maps the key to the injected MemberCardViewModel, typed as ViewModel, and KeyModule
 * maps that same key to true.
 */
package com.dalvaria.apex.mall.android.feature.member;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MemberCardViewModel_HiltModules {
  private MemberCardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MemberCardViewModel.class)
    public abstract ViewModel binds(MemberCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MemberCardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
