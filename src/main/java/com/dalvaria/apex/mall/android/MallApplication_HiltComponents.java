/*
 * Wires the app's dependency-injection graph as one root component and seven nested subcomponents,
 * one per lifetime: application (SingletonC), activity-retained, activity, fragment, view,
 * view-with-fragment, service and ViewModel. A parent reaches a child only through one of the
 * seven small builder modules at the end. Each lists a child in its subcomponents attribute and
 * binds that child's Builder to the library builder type that a parent entry point exposes. App
 * bindings (network, data store, data, dispatchers, app info) sit on the root, so every child can
 * use them. ViewModel wiring is split between key modules on ActivityRetainedC and binds modules
 * on ViewModelC.
 */
package com.dalvaria.apex.mall.android;

import com.dalvaria.apex.mall.android.core.common.di.DispatchersModule;
import com.dalvaria.apex.mall.android.core.data.di.DataModule;
import com.dalvaria.apex.mall.android.core.datastore.di.DataStoreModule;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule;
import com.dalvaria.apex.mall.android.di.AppInfoModule;
import com.dalvaria.apex.mall.android.feature.address.AddressEditViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.address.AddressListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.cart.CartViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.catalog.CategoryViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.catalog.GoodsListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.catalog.SearchViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.checkout.CheckoutViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.checkout.PayResultViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.checkout.PayViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.home.HomeViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.login.LoginViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.member.MemberCardViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.member.MemberRewardViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.CouponListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.DeleteAccountViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.HistoryViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.MineViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.PrivacySettingViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.ProtocolViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.SignInViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.WalletViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.CommentViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.ExpressViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.OrderDetailViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.OrderListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel_HiltModules;
import com.dalvaria.apex.mall.android.navigation.MainViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * A collection of components.
 *
 * <p><b>WARNING:</b> Do not manually depend on this class. Use the components listed below as the
 * generated Dagger components directly.
 */
public final class MallApplication_HiltComponents {
  /**
   * The class is never instantiated; it only groups the nested component and module types, so this
   * constructor stays private.
   */
  private MallApplication_HiltComponents() {
  }

  /**
   * A component whose lifetime is the life of the application.
   */
  // Modules:
  //   com.dalvaria.apex.mall.android.core.common.di.DispatchersModule
  //   com.dalvaria.apex.mall.android.core.data.di.DataModule
  //   com.dalvaria.apex.mall.android.di.AppInfoModule
  //   dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule
  //   dagger.hilt.android.internal.modules.ApplicationContextModule
  //   com.dalvaria.apex.mall.android.core.network.di.NetworkModule
  //   com.dalvaria.apex.mall.android.core.datastore.di.DataStoreModule
  @Component(
      modules = {
          AppInfoModule.class,
          ApplicationContextModule.class,
          DataModule.class,
          DataStoreModule.class,
          DispatchersModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MallApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * A subcomponent to create a {@link ViewWithFragmentComponent}.
     *
     * <p>To create a ViewWithFragment a {@link ViewWithFragmentComponentBuilder} will be
     * requested from the parent {@link FragmentC}.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is a fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * A subcomponent to create a {@link FragmentC}.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is a view.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * A subcomponent to create a {@link ViewC}.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is an activity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * A subcomponent to create a {@link ActivityC}.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is a Service.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * A subcomponent to create a {@link ServiceC}.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the activity retained.
   */
  @Subcomponent(
      modules = {
          AddressEditViewModel_HiltModules.KeyModule.class,
          AddressListViewModel_HiltModules.KeyModule.class,
          CartViewModel_HiltModules.KeyModule.class,
          CategoryViewModel_HiltModules.KeyModule.class,
          CheckoutViewModel_HiltModules.KeyModule.class,
          CommentViewModel_HiltModules.KeyModule.class,
          CouponListViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          ExpressViewModel_HiltModules.KeyModule.class,
          GoodsListViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HistoryViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          MemberCardViewModel_HiltModules.KeyModule.class,
          MemberRewardViewModel_HiltModules.KeyModule.class,
          MineViewModel_HiltModules.KeyModule.class,
          OrderDetailViewModel_HiltModules.KeyModule.class,
          OrderListViewModel_HiltModules.KeyModule.class,
          PayResultViewModel_HiltModules.KeyModule.class,
          PayViewModel_HiltModules.KeyModule.class,
          PrivacySettingViewModel_HiltModules.KeyModule.class,
          ProductDetailViewModel_HiltModules.KeyModule.class,
          ProtocolViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SignInViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class,
          YcFlowViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * A subcomponent to create a {@link ActivityRetainedC}.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is a ViewModel.
   */
  @Subcomponent(
      modules = {
          AddressEditViewModel_HiltModules.BindsModule.class,
          AddressListViewModel_HiltModules.BindsModule.class,
          CartViewModel_HiltModules.BindsModule.class,
          CategoryViewModel_HiltModules.BindsModule.class,
          CheckoutViewModel_HiltModules.BindsModule.class,
          CommentViewModel_HiltModules.BindsModule.class,
          CouponListViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          ExpressViewModel_HiltModules.BindsModule.class,
          GoodsListViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HistoryViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MemberCardViewModel_HiltModules.BindsModule.class,
          MemberRewardViewModel_HiltModules.BindsModule.class,
          MineViewModel_HiltModules.BindsModule.class,
          OrderDetailViewModel_HiltModules.BindsModule.class,
          OrderListViewModel_HiltModules.BindsModule.class,
          PayResultViewModel_HiltModules.BindsModule.class,
          PayViewModel_HiltModules.BindsModule.class,
          PrivacySettingViewModel_HiltModules.BindsModule.class,
          ProductDetailViewModel_HiltModules.BindsModule.class,
          ProtocolViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SignInViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class,
          YcFlowViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * A subcomponent to create a {@link ViewModelC}.
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed on FragmentC, this module makes ViewWithFragmentC a child of FragmentC; without it
   * FragmentC has no way to build that subcomponent.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes ViewWithFragmentC.Builder under the library builder type that FragmentC's
     * ViewWithFragmentComponentBuilderEntryPoint returns; removing this binding leaves that entry
     * point unsatisfied, and Dagger reports a missing binding.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, making FragmentC its child, so fragment-scoped objects may depend on
   * activity, activity-retained and singleton bindings, but nothing above FragmentC can depend on
   * fragment-level bindings.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Feeds ActivityC's FragmentComponentBuilderEntryPoint, the route by which FragmentC instances
     * are obtained from an activity component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed on ActivityC, so plain views (ViewC) hang directly off the activity, beside
   * fragments rather than under them.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Feeds ActivityC's ViewComponentBuilderEntryPoint; because ViewC installs no modules,
     * everything it resolves comes from ActivityC and above.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, so ViewModelC sits beside ActivityC, not under it: ViewModel
   * bindings can use activity-retained and singleton bindings but never activity-scoped ones.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Supplies the builder for ViewModelC, whose binds modules each contribute one feature
     * ViewModel; the matching key modules are listed on the parent ActivityRetainedC, and the two
     * lists name the same ViewModels.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, making ActivityC its child; ActivityC also implements
   * MainActivity_GeneratedInjector, so MainActivity's fields are filled from this activity-level
   * graph.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on the root SingletonC, making ActivityRetainedC its child; that component also
   * carries the lifecycle and saved-state wrapper modules along with all the ViewModel key
   * modules.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Feeds SingletonC's ActivityRetainedComponentBuilderEntryPoint, the start of the retained,
     * activity, fragment and view chain.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC, so ServiceC is a direct child of the root and shares nothing with the
   * activity branch.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
