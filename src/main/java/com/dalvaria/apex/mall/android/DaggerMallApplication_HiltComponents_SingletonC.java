/*
 * Builds and holds the app's dependency graph with Dagger Hilt: a root component created once from
 * the application context, plus child components for retained activity state, services,
 * activities, fragments, views and ViewModels, each keeping references to its parents. The root
 * owns cached providers for two HTTP stacks, the preferences store, the repositories and a few
 * reporters, and children read those root fields directly, so screens share one instance of each.
 * Every binding is resolved through a nested switch-based provider keyed by an integer id, so
 * nothing is built until its first get(). Control runs from the builder to the root, then from an
 * activity component to a ViewModel component that builds a fresh ViewModel from the shared
 * singletons.
 */
package com.dalvaria.apex.mall.android;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dalvaria.apex.mall.android.activation.ActivationReporter;
import com.dalvaria.apex.mall.android.core.common.di.DispatchersModule_ProvidesIODispatcherFactory;
import com.dalvaria.apex.mall.android.core.data.repository.AdPolicyRepository;
import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository;
import com.dalvaria.apex.mall.android.core.data.repository.AddressRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.AreaRepository;
import com.dalvaria.apex.mall.android.core.data.repository.AreaRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository;
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository;
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.BrowseHistoryRepository;
import com.dalvaria.apex.mall.android.core.data.repository.BrowseHistoryRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository;
import com.dalvaria.apex.mall.android.core.data.repository.CartRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.CityRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository;
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository;
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepository;
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.MemberCardRepository;
import com.dalvaria.apex.mall.android.core.data.repository.MemberCardRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.MemberRepository;
import com.dalvaria.apex.mall.android.core.data.repository.MemberRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository;
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository;
import com.dalvaria.apex.mall.android.core.data.repository.PayRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.PrivacySettingsRepository;
import com.dalvaria.apex.mall.android.core.data.repository.PrivacySettingsRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository;
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.ProtocolRepository;
import com.dalvaria.apex.mall.android.core.data.repository.ProtocolRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.repository.SignInRepository;
import com.dalvaria.apex.mall.android.core.data.repository.SignInRepositoryImpl;
import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore;
import com.dalvaria.apex.mall.android.core.data.token.DataStoreTokenProvider;
import com.dalvaria.apex.mall.android.core.data.token.TokenRefresherImpl;
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource;
import com.dalvaria.apex.mall.android.core.datastore.di.DataStoreModule_ProvidesPreferencesDataStoreFactory;
import com.dalvaria.apex.mall.android.core.network.AppInfoProvider;
import com.dalvaria.apex.mall.android.core.network.DiversionTokenHolder;
import com.dalvaria.apex.mall.android.core.network.api.ActivationApi;
import com.dalvaria.apex.mall.android.core.network.api.AdEventApi;
import com.dalvaria.apex.mall.android.core.network.api.AdPolicyApi;
import com.dalvaria.apex.mall.android.core.network.api.AddressApi;
import com.dalvaria.apex.mall.android.core.network.api.AreaApi;
import com.dalvaria.apex.mall.android.core.network.api.BannerApi;
import com.dalvaria.apex.mall.android.core.network.api.BrowseHistoryApi;
import com.dalvaria.apex.mall.android.core.network.api.CartApi;
import com.dalvaria.apex.mall.android.core.network.api.CouponApi;
import com.dalvaria.apex.mall.android.core.network.api.DiversionApi;
import com.dalvaria.apex.mall.android.core.network.api.DiyApi;
import com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi;
import com.dalvaria.apex.mall.android.core.network.api.MemberConfigApi;
import com.dalvaria.apex.mall.android.core.network.api.MemberUserApi;
import com.dalvaria.apex.mall.android.core.network.api.PayApi;
import com.dalvaria.apex.mall.android.core.network.api.ProductApi;
import com.dalvaria.apex.mall.android.core.network.api.SignInApi;
import com.dalvaria.apex.mall.android.core.network.api.TradeOrderApi;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesActivationApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesAdEventApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesAdPolicyApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesAddressApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesAreaApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesBannerApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesBrowseHistoryApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesCartApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesCouponApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesDiversionApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesDiversionOkHttpClientFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesDiversionRetrofitFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesDiyApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesJsonFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesLoggingInterceptorFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesMemberAuthApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesMemberConfigApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesMemberUserApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesOkHttpClientFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesPayApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesProductApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesRetrofitFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesSignInApiFactory;
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule_ProvidesTradeOrderApiFactory;
import com.dalvaria.apex.mall.android.core.network.interceptor.DiversionAppInterceptor;
import com.dalvaria.apex.mall.android.core.network.interceptor.MallHeaderInterceptor;
import com.dalvaria.apex.mall.android.core.network.interceptor.TokenAuthenticator;
import com.dalvaria.apex.mall.android.di.MallAppInfoProvider;
import com.dalvaria.apex.mall.android.feature.address.AddressEditViewModel;
import com.dalvaria.apex.mall.android.feature.address.AddressEditViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.address.AddressEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.address.AddressEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.address.AddressListViewModel;
import com.dalvaria.apex.mall.android.feature.address.AddressListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.address.AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.address.AddressListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.cart.CartViewModel;
import com.dalvaria.apex.mall.android.feature.cart.CartViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.cart.CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.cart.CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.catalog.CategoryViewModel;
import com.dalvaria.apex.mall.android.feature.catalog.CategoryViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.catalog.CategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.catalog.CategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.catalog.GoodsListViewModel;
import com.dalvaria.apex.mall.android.feature.catalog.GoodsListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.catalog.GoodsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.catalog.GoodsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.catalog.SearchViewModel;
import com.dalvaria.apex.mall.android.feature.catalog.SearchViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.catalog.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.catalog.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.checkout.CheckoutViewModel;
import com.dalvaria.apex.mall.android.feature.checkout.CheckoutViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.checkout.CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.checkout.CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.checkout.PayResultViewModel;
import com.dalvaria.apex.mall.android.feature.checkout.PayResultViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.checkout.PayResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.checkout.PayResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.checkout.PayViewModel;
import com.dalvaria.apex.mall.android.feature.checkout.PayViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.checkout.PayViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.checkout.PayViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.home.HomeViewModel;
import com.dalvaria.apex.mall.android.feature.home.HomeViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.login.LoginViewModel;
import com.dalvaria.apex.mall.android.feature.login.LoginViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.member.MemberCardViewModel;
import com.dalvaria.apex.mall.android.feature.member.MemberCardViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.member.MemberCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.member.MemberCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.member.MemberRewardViewModel;
import com.dalvaria.apex.mall.android.feature.member.MemberRewardViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.member.MemberRewardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.member.MemberRewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.CouponListViewModel;
import com.dalvaria.apex.mall.android.feature.mine.CouponListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.CouponListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.CouponListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.DeleteAccountViewModel;
import com.dalvaria.apex.mall.android.feature.mine.DeleteAccountViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.HistoryViewModel;
import com.dalvaria.apex.mall.android.feature.mine.HistoryViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.MineViewModel;
import com.dalvaria.apex.mall.android.feature.mine.MineViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.PrivacySettingViewModel;
import com.dalvaria.apex.mall.android.feature.mine.PrivacySettingViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.ProtocolViewModel;
import com.dalvaria.apex.mall.android.feature.mine.ProtocolViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.ProtocolViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.ProtocolViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.SignInViewModel;
import com.dalvaria.apex.mall.android.feature.mine.SignInViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.WalletViewModel;
import com.dalvaria.apex.mall.android.feature.mine.WalletViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.mine.WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.mine.WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.CommentViewModel;
import com.dalvaria.apex.mall.android.feature.order.CommentViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.ExpressViewModel;
import com.dalvaria.apex.mall.android.feature.order.ExpressViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.ExpressViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.ExpressViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.OrderDetailViewModel;
import com.dalvaria.apex.mall.android.feature.order.OrderDetailViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.OrderListViewModel;
import com.dalvaria.apex.mall.android.feature.order.OrderListViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.order.OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.order.OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.productdetail.DeliveryLocator;
import com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailViewModel;
import com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel;
import com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel_HiltModules;
import com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.navigation.MainViewModel;
import com.dalvaria.apex.mall.android.navigation.MainViewModel_HiltModules;
import com.dalvaria.apex.mall.android.navigation.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.dalvaria.apex.mall.android.navigation.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.dalvaria.apex.mall.android.pangle.AdEventReporter;
import com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Entry point of the graph; the private constructor means a graph can only be obtained through
 * builder(), and all real work lives in the nested component and builder classes below.
 */
public final class DaggerMallApplication_HiltComponents_SingletonC {
	private DaggerMallApplication_HiltComponents_SingletonC() {
	}

	/**
	 * Each call returns a new Builder, and each build() from it yields an independent root with
	 * its own caches, so building twice would give two separate sets of singletons, including two
	 * preference stores and two HTTP clients.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Collects the single module the root needs; the application context it carries is read later
	 * by the providers for the DataStore, reporters and context-based repositories.
	 */
	public static final class Builder {
		/**
		 * Stays null until applicationContextModule(...) is called; build() checks it rather than
		 * the constructor.
		 */
		private ApplicationContextModule applicationContextModule;

		private Builder() {
		}

		/**
		 * checkNotNull throws a NullPointerException at once on a null module, so the mistake
		 * shows at this call rather than later inside a provider; returning this allows chained
		 * calls.
		 */
		public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
			this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
			return this;
		}

		/**
		 * checkBuilderRequirement throws an IllegalStateException naming ApplicationContextModule
		 * if the setter was never called; otherwise the root is created, which only wires
		 * providers and builds no objects yet.
		 */
		public MallApplication_HiltComponents.SingletonC build() {
			Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
			return new SingletonCImpl(applicationContextModule);
		}
	}

	/**
	 * Root component: holds one Provider field per binding, most wrapped in DoubleCheck so each is
	 * created once on first use and then reused for the life of this instance. Child components
	 * and nested providers read these package-visible fields directly instead of copying them.
	 */
	private static final class SingletonCImpl extends MallApplication_HiltComponents.SingletonC {
		/**
		 * Kept because several provider cases call provideContext on it at get() time, not during
		 * construction.
		 */
		private final ApplicationContextModule applicationContextModule;

		/**
		 * Self reference handed to every SwitchingProvider; as a field initializer it is set
		 * before the constructor body and the initialize methods run, so providers never see a
		 * null root.
		 */
		private final SingletonCImpl singletonCImpl = this;

		/**
		 * Like every Provider field in this class, null until the initialize methods run in the
		 * constructor; the token provider reads the shared preferences source and feeds
		 * MallHeaderInterceptor.
		 */
		Provider<DataStoreTokenProvider> dataStoreTokenProvider;

		/**
		 * Main Retrofit instance behind every API except DiversionApi; holds a DelegateFactory so
		 * the field exists before its real provider is attached in initialize().
		 */
		Provider<Retrofit> providesRetrofitProvider;

		/**
		 * Reached by TokenRefresherImpl only through a Lazy, and by AuthRepositoryImpl directly;
		 * both end up with the same cached API object.
		 */
		Provider<MemberAuthApi> providesMemberAuthApiProvider;

		/**
		 * A single cached refresher is shared by MallHeaderInterceptor and TokenAuthenticator, so
		 * both see the same refresh state.
		 */
		Provider<TokenRefresherImpl> tokenRefresherImplProvider;

		/**
		 * Unwrapped provider: each direct get() would create a new MallAppInfoProvider, so
		 * consumers go through bindAppInfoProvider instead.
		 */
		Provider<MallAppInfoProvider> mallAppInfoProvider;

		/**
		 * Cached view of mallAppInfoProvider typed as the AppInfoProvider interface; both Retrofit
		 * instances, the header and diversion interceptors and DiversionRepositoryImpl all receive
		 * this one object.
		 */
		Provider<AppInfoProvider> bindAppInfoProvider;

		/**
		 * One Json configuration shared by the main and the diversion Retrofit.
		 */
		Provider<Json> providesJsonProvider;

		/**
		 * One logging interceptor instance is added to both OkHttpClients.
		 */
		Provider<HttpLoggingInterceptor> providesLoggingInterceptorProvider;

		/**
		 * Shared preferences source read by the token provider, token refresher, activation
		 * reporter, several repositories and MainActivity; caching keeps them all on one
		 * underlying DataStore.
		 */
		Provider<MallPreferencesDataSource> mallPreferencesDataSourceProvider;

		/**
		 * Cached so the whole app uses one DataStore object; androidx DataStore expects a single
		 * active instance per backing file.
		 */
		Provider<DataStore<Preferences>> providesPreferencesDataStoreProvider;

		/**
		 * Client for the main Retrofit, carrying the header interceptor, token authenticator and
		 * logging interceptor; a second OkHttpClient field follows for the diversion stack, told
		 * apart only by field.
		 */
		Provider<OkHttpClient> providesOkHttpClientProvider;

		Provider<AdEventApi> providesAdEventApiProvider;

		/**
		 * Reporter built on AdEventApi; its first get() is what starts building the main network
		 * stack when MainActivity is injected.
		 */
		Provider<AdEventReporter> adEventReporterProvider;

		Provider<ActivationApi> providesActivationApiProvider;

		Provider<ActivationReporter> activationReporterProvider;

		Provider<BannerApi> providesBannerApiProvider;

		/**
		 * Unwrapped Impl provider paired with the cached interface field below; the same pattern
		 * repeats for each repository, and only the interface field is read elsewhere, so each
		 * repository exists once.
		 */
		Provider<BannerRepositoryImpl> bannerRepositoryImplProvider;

		/**
		 * Cached BannerRepository shared by MainActivity and the home, member card, member reward
		 * and mine ViewModels.
		 */
		Provider<BannerRepository> bindsBannerRepositoryProvider;

		Provider<AdPolicyApi> providesAdPolicyApiProvider;

		/**
		 * Concrete type with no interface binding here; consumed only by AdPolicySynchronizer.
		 */
		Provider<AdPolicyRepository> adPolicyRepositoryProvider;

		Provider<AdPolicySynchronizer> adPolicySynchronizerProvider;

		Provider<AddressApi> providesAddressApiProvider;

		Provider<AddressRepositoryImpl> addressRepositoryImplProvider;

		Provider<AddressRepository> bindsAddressRepositoryProvider;

		Provider<AreaApi> providesAreaApiProvider;

		Provider<AreaRepositoryImpl> areaRepositoryImplProvider;

		Provider<AreaRepository> bindsAreaRepositoryProvider;

		Provider<CartApi> providesCartApiProvider;

		Provider<CartRepositoryImpl> cartRepositoryImplProvider;

		Provider<CartRepository> bindsCartRepositoryProvider;

		Provider<MemberUserApi> providesMemberUserApiProvider;

		/**
		 * Impl paired with the cached AuthRepository below, which cart, login, delete-account,
		 * main, member card, mine and product detail ViewModels share.
		 */
		Provider<AuthRepositoryImpl> authRepositoryImplProvider;

		Provider<AuthRepository> bindsAuthRepositoryProvider;

		Provider<ProductApi> providesProductApiProvider;

		Provider<ProductRepositoryImpl> productRepositoryImplProvider;

		Provider<ProductRepository> bindsProductRepositoryProvider;

		Provider<TradeOrderApi> providesTradeOrderApiProvider;

		Provider<OrderRepositoryImpl> orderRepositoryImplProvider;

		Provider<OrderRepository> bindsOrderRepositoryProvider;

		Provider<CouponApi> providesCouponApiProvider;

		Provider<CouponRepositoryImpl> couponRepositoryImplProvider;

		Provider<CouponRepository> bindsCouponRepositoryProvider;

		Provider<BrowseHistoryApi> providesBrowseHistoryApiProvider;

		Provider<BrowseHistoryRepositoryImpl> browseHistoryRepositoryImplProvider;

		Provider<BrowseHistoryRepository> bindsBrowseHistoryRepositoryProvider;

		Provider<DiyApi> providesDiyApiProvider;

		Provider<DiyRepositoryImpl> diyRepositoryImplProvider;

		Provider<DiyRepository> bindsDiyRepositoryProvider;

		/**
		 * This repository's constructor takes no API, only the preferences source.
		 */
		Provider<MemberCardRepositoryImpl> memberCardRepositoryImplProvider;

		Provider<MemberCardRepository> bindsMemberCardRepositoryProvider;

		Provider<MemberRepositoryImpl> memberRepositoryImplProvider;

		Provider<MemberRepository> bindsMemberRepositoryProvider;

		Provider<PayApi> providesPayApiProvider;

		Provider<PayRepositoryImpl> payRepositoryImplProvider;

		Provider<PayRepository> bindsPayRepositoryProvider;

		/**
		 * One holder is shared by DiversionAppInterceptor and DiversionRepositoryImpl, so a value
		 * stored by one is visible to the other.
		 */
		Provider<DiversionTokenHolder> diversionTokenHolderProvider;

		/**
		 * Second client used only by the diversion Retrofit; it has no token authenticator or
		 * header interceptor.
		 */
		Provider<OkHttpClient> providesDiversionOkHttpClientProvider;

		/**
		 * Second Retrofit, separate from providesRetrofitProvider, used only for DiversionApi.
		 */
		Provider<Retrofit> providesDiversionRetrofitProvider;

		Provider<DiversionApi> providesDiversionApiProvider;

		/**
		 * One flow store shared by DiversionRepositoryImpl and YcFlowViewModel, which is how state
		 * passes between them.
		 */
		Provider<DiversionFlowStore> diversionFlowStoreProvider;

		Provider<DiversionRepositoryImpl> diversionRepositoryImplProvider;

		Provider<DiversionRepository> bindsDiversionRepositoryProvider;

		Provider<PrivacySettingsRepositoryImpl> privacySettingsRepositoryImplProvider;

		Provider<PrivacySettingsRepository> bindsPrivacySettingsRepositoryProvider;

		Provider<MemberConfigApi> providesMemberConfigApiProvider;

		Provider<ProtocolRepositoryImpl> protocolRepositoryImplProvider;

		Provider<ProtocolRepository> bindsProtocolRepositoryProvider;

		Provider<SignInApi> providesSignInApiProvider;

		Provider<SignInRepositoryImpl> signInRepositoryImplProvider;

		Provider<SignInRepository> bindsSignInRepositoryProvider;

		/**
		 * Cached directly as the concrete type, with no interface field; only YcFlowViewModel
		 * reads it.
		 */
		Provider<CityRepositoryImpl> cityRepositoryImplProvider;

		/**
		 * Runs the three initialize methods in order; together they assign every provider field
		 * before the constructor returns, and none of them calls get(), so no object in the graph
		 * is created at construction time.
		 */
		SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
			this.applicationContextModule = applicationContextModuleParam;
			initialize(applicationContextModuleParam);
			initialize2(applicationContextModuleParam);
			initialize3(applicationContextModuleParam);

		}

		/**
		 * Unscoped: each call makes a new interceptor. It is only called from case 3, which is
		 * cached, so in practice one exists per root; calling it forces the token provider,
		 * refresher, app info and Json singletons into existence.
		 */
		MallHeaderInterceptor mallHeaderInterceptor() {
			return new MallHeaderInterceptor(dataStoreTokenProvider.get(), tokenRefresherImplProvider.get(), bindAppInfoProvider.get(), providesJsonProvider.get());
		}

		/**
		 * Also unscoped and only called from case 3; it shares the cached TokenRefresherImpl with
		 * the header interceptor, so a refresh started from either path goes through the same
		 * object.
		 */
		TokenAuthenticator tokenAuthenticator() {
			return new TokenAuthenticator(tokenRefresherImplProvider.get());
		}

		/**
		 * Unscoped and only called from case 44; unlike the main interceptor it uses app info and
		 * the diversion token holder, with no token provider or refresher.
		 */
		DiversionAppInterceptor diversionAppInterceptor() {
			return new DiversionAppInterceptor(bindAppInfoProvider.get(), diversionTokenHolderProvider.get());
		}

		/**
		 * Order matters only where a line wraps an already assigned field or where the Retrofit
		 * placeholder must exist before it is filled; other providers read root fields lazily
		 * inside get(), so they may refer to fields assigned later.
		 */
		@SuppressWarnings("unchecked")
		private void initialize(final ApplicationContextModule applicationContextModuleParam) {
			// DoubleCheck.provider memoizes: the first get() builds the DataStore through case 6
			// and later calls return that same object.
			this.providesPreferencesDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 6));
			this.mallPreferencesDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<MallPreferencesDataSource>(singletonCImpl, 5));
			this.dataStoreTokenProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreTokenProvider>(singletonCImpl, 4));
			// Placeholder for the main Retrofit. MemberAuthApi needs Retrofit, Retrofit needs the
			// OkHttpClient, the client needs interceptors that need TokenRefresherImpl, and the
			// refresher needs MemberAuthApi, so this field must exist before the rest of that
			// cycle is wired.
			this.providesRetrofitProvider = new DelegateFactory<Retrofit>();
			this.providesMemberAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<MemberAuthApi>(singletonCImpl, 8));
			// Case 7 wraps providesMemberAuthApiProvider in a Lazy, so building the refresher does
			// not build MemberAuthApi; that is what stops the Retrofit build from needing Retrofit
			// itself.
			this.tokenRefresherImplProvider = DoubleCheck.provider(new SwitchingProvider<TokenRefresherImpl>(singletonCImpl, 7));
			// Left uncached on purpose so the next line can cache it under the interface type.
			this.mallAppInfoProvider = new SwitchingProvider<MallAppInfoProvider>(singletonCImpl, 9);
			// The raw cast lets a Provider of MallAppInfoProvider stand in for a Provider of
			// AppInfoProvider, since Provider generics are invariant; DoubleCheck then makes it a
			// single shared instance. This line must follow the previous one or it would wrap
			// null.
			this.bindAppInfoProvider = DoubleCheck.provider((Provider) mallAppInfoProvider);
			this.providesJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 10));
			this.providesLoggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<HttpLoggingInterceptor>(singletonCImpl, 11));
			// Cached main client; on first get() it builds both interceptors, which in turn pull
			// the token provider, refresher, app info and Json.
			this.providesOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
			DelegateFactory.setDelegate(providesRetrofitProvider, DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2)));
			this.providesAdEventApiProvider = DoubleCheck.provider(new SwitchingProvider<AdEventApi>(singletonCImpl, 1));
			// Ids are fixed per binding, not ordered by creation: id 0 is AdEventReporter and its
			// dependencies got 1, 2, 3 and up, so reading the switch by id follows a dependency
			// chain.
			this.adEventReporterProvider = DoubleCheck.provider(new SwitchingProvider<AdEventReporter>(singletonCImpl, 0));
			this.providesActivationApiProvider = DoubleCheck.provider(new SwitchingProvider<ActivationApi>(singletonCImpl, 13));
			this.activationReporterProvider = DoubleCheck.provider(new SwitchingProvider<ActivationReporter>(singletonCImpl, 12));
			this.providesBannerApiProvider = DoubleCheck.provider(new SwitchingProvider<BannerApi>(singletonCImpl, 15));
			// Uncached Impl provider; the cached interface field on the next line is the one
			// consumers use.
			this.bannerRepositoryImplProvider = new SwitchingProvider<BannerRepositoryImpl>(singletonCImpl, 14);
			// Same raw-cast pattern as the app info binding, exposing the Impl as BannerRepository
			// with one shared instance.
			this.bindsBannerRepositoryProvider = DoubleCheck.provider((Provider) bannerRepositoryImplProvider);
			this.providesAdPolicyApiProvider = DoubleCheck.provider(new SwitchingProvider<AdPolicyApi>(singletonCImpl, 18));
			this.adPolicyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdPolicyRepository>(singletonCImpl, 17));
			// Synchronizer depends on the policy repository just above, which depends on the
			// AdPolicyApi above it; all three are cached.
			this.adPolicySynchronizerProvider = DoubleCheck.provider(new SwitchingProvider<AdPolicySynchronizer>(singletonCImpl, 16));
			this.providesAddressApiProvider = DoubleCheck.provider(new SwitchingProvider<AddressApi>(singletonCImpl, 20));
			this.addressRepositoryImplProvider = new SwitchingProvider<AddressRepositoryImpl>(singletonCImpl, 19);
			// Wraps the field set on the previous line, so these two lines must stay in this
			// order.
			this.bindsAddressRepositoryProvider = DoubleCheck.provider((Provider) addressRepositoryImplProvider);
		}

		/**
		 * Continues the wiring with the same Impl-then-binds pairs for the area, cart, auth,
		 * product, order, coupon, browse history, DIY, member card, member and pay repositories.
		 */
		@SuppressWarnings("unchecked")
		private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
			this.providesAreaApiProvider = DoubleCheck.provider(new SwitchingProvider<AreaApi>(singletonCImpl, 22));
			this.areaRepositoryImplProvider = new SwitchingProvider<AreaRepositoryImpl>(singletonCImpl, 21);
			this.bindsAreaRepositoryProvider = DoubleCheck.provider((Provider) areaRepositoryImplProvider);
			this.providesCartApiProvider = DoubleCheck.provider(new SwitchingProvider<CartApi>(singletonCImpl, 24));
			this.cartRepositoryImplProvider = new SwitchingProvider<CartRepositoryImpl>(singletonCImpl, 23);
			this.bindsCartRepositoryProvider = DoubleCheck.provider((Provider) cartRepositoryImplProvider);
			this.providesMemberUserApiProvider = DoubleCheck.provider(new SwitchingProvider<MemberUserApi>(singletonCImpl, 26));
			this.authRepositoryImplProvider = new SwitchingProvider<AuthRepositoryImpl>(singletonCImpl, 25);
			// Each binds line wraps the Impl field assigned just before it; swapping such a pair
			// would make DoubleCheck wrap null.
			this.bindsAuthRepositoryProvider = DoubleCheck.provider((Provider) authRepositoryImplProvider);
			this.providesProductApiProvider = DoubleCheck.provider(new SwitchingProvider<ProductApi>(singletonCImpl, 28));
			this.productRepositoryImplProvider = new SwitchingProvider<ProductRepositoryImpl>(singletonCImpl, 27);
			this.bindsProductRepositoryProvider = DoubleCheck.provider((Provider) productRepositoryImplProvider);
			this.providesTradeOrderApiProvider = DoubleCheck.provider(new SwitchingProvider<TradeOrderApi>(singletonCImpl, 30));
			this.orderRepositoryImplProvider = new SwitchingProvider<OrderRepositoryImpl>(singletonCImpl, 29);
			this.bindsOrderRepositoryProvider = DoubleCheck.provider((Provider) orderRepositoryImplProvider);
			this.providesCouponApiProvider = DoubleCheck.provider(new SwitchingProvider<CouponApi>(singletonCImpl, 32));
			this.couponRepositoryImplProvider = new SwitchingProvider<CouponRepositoryImpl>(singletonCImpl, 31);
			this.bindsCouponRepositoryProvider = DoubleCheck.provider((Provider) couponRepositoryImplProvider);
			this.providesBrowseHistoryApiProvider = DoubleCheck.provider(new SwitchingProvider<BrowseHistoryApi>(singletonCImpl, 34));
			this.browseHistoryRepositoryImplProvider = new SwitchingProvider<BrowseHistoryRepositoryImpl>(singletonCImpl, 33);
			this.bindsBrowseHistoryRepositoryProvider = DoubleCheck.provider((Provider) browseHistoryRepositoryImplProvider);
			this.providesDiyApiProvider = DoubleCheck.provider(new SwitchingProvider<DiyApi>(singletonCImpl, 36));
			this.diyRepositoryImplProvider = new SwitchingProvider<DiyRepositoryImpl>(singletonCImpl, 35);
			this.bindsDiyRepositoryProvider = DoubleCheck.provider((Provider) diyRepositoryImplProvider);
			// No API field precedes this pair because MemberCardRepositoryImpl takes only the
			// preferences source.
			this.memberCardRepositoryImplProvider = new SwitchingProvider<MemberCardRepositoryImpl>(singletonCImpl, 37);
			this.bindsMemberCardRepositoryProvider = DoubleCheck.provider((Provider) memberCardRepositoryImplProvider);
			this.memberRepositoryImplProvider = new SwitchingProvider<MemberRepositoryImpl>(singletonCImpl, 38);
			this.bindsMemberRepositoryProvider = DoubleCheck.provider((Provider) memberRepositoryImplProvider);
			this.providesPayApiProvider = DoubleCheck.provider(new SwitchingProvider<PayApi>(singletonCImpl, 40));
			this.payRepositoryImplProvider = new SwitchingProvider<PayRepositoryImpl>(singletonCImpl, 39);
			this.bindsPayRepositoryProvider = DoubleCheck.provider((Provider) payRepositoryImplProvider);
			// Assigned here although its client is wired in initialize3; that is fine because case
			// 44 reads this field only at get() time.
			this.diversionTokenHolderProvider = DoubleCheck.provider(new SwitchingProvider<DiversionTokenHolder>(singletonCImpl, 45));
		}

		/**
		 * Wires the diversion stack, the diversion, privacy, protocol and sign-in repositories,
		 * and the city repository.
		 */
		@SuppressWarnings("unchecked")
		private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
			// Second cached OkHttpClient, built by case 44 with the diversion interceptor and the
			// shared logging interceptor.
			this.providesDiversionOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 44));
			// Second cached Retrofit; being a different field from the main one is what keeps the
			// two stacks apart.
			this.providesDiversionRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 43));
			this.providesDiversionApiProvider = DoubleCheck.provider(new SwitchingProvider<DiversionApi>(singletonCImpl, 42));
			// Cached flow store; both DiversionRepositoryImpl and YcFlowViewModel read this field,
			// so they get the same object.
			this.diversionFlowStoreProvider = DoubleCheck.provider(new SwitchingProvider<DiversionFlowStore>(singletonCImpl, 46));
			this.diversionRepositoryImplProvider = new SwitchingProvider<DiversionRepositoryImpl>(singletonCImpl, 41);
			// The diversion repository is exposed through this cached interface field to the mine
			// and YcFlow ViewModels.
			this.bindsDiversionRepositoryProvider = DoubleCheck.provider((Provider) diversionRepositoryImplProvider);
			this.privacySettingsRepositoryImplProvider = new SwitchingProvider<PrivacySettingsRepositoryImpl>(singletonCImpl, 47);
			this.bindsPrivacySettingsRepositoryProvider = DoubleCheck.provider((Provider) privacySettingsRepositoryImplProvider);
			this.providesMemberConfigApiProvider = DoubleCheck.provider(new SwitchingProvider<MemberConfigApi>(singletonCImpl, 49));
			this.protocolRepositoryImplProvider = new SwitchingProvider<ProtocolRepositoryImpl>(singletonCImpl, 48);
			this.bindsProtocolRepositoryProvider = DoubleCheck.provider((Provider) protocolRepositoryImplProvider);
			this.providesSignInApiProvider = DoubleCheck.provider(new SwitchingProvider<SignInApi>(singletonCImpl, 51));
			this.signInRepositoryImplProvider = new SwitchingProvider<SignInRepositoryImpl>(singletonCImpl, 50);
			this.bindsSignInRepositoryProvider = DoubleCheck.provider((Provider) signInRepositoryImplProvider);
			// Cached directly, so one CityRepositoryImpl serves every YcFlowViewModel.
			this.cityRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<CityRepositoryImpl>(singletonCImpl, 52));
		}

		/**
		 * Returns an empty set, so this graph contributes no value for that option.
		 */
		@Override
		@SuppressWarnings("unused")
		public Set<Boolean> getDisableFragmentGetContextFix() {
			return Collections.<Boolean>emptySet();
		}

		/**
		 * Empty body: the application object receives no fields from this graph.
		 */
		@Override
		public void injectMallApplication(MallApplication mallApplication) {
		}

		/**
		 * A new builder per call; each retained component built from it gets its own cached
		 * lifecycle.
		 */
		@Override
		public ActivityRetainedComponentBuilder retainedComponentBuilder() {
			return new ActivityRetainedCBuilder(singletonCImpl);
		}

		/**
		 * Returns a new builder per call; the service component it builds holds no bindings of its
		 * own.
		 */
		@Override
		public ServiceComponentBuilder serviceComponentBuilder() {
			return new ServiceCBuilder(singletonCImpl);
		}

		/**
		 * One class serves every root binding: the integer id picks which object get() builds. It
		 * caches nothing, so single instances come only from the DoubleCheck wrappers around it in
		 * the initialize methods.
		 */
		private static final class SwitchingProvider<T> implements Provider<T> {
			private final SingletonCImpl singletonCImpl;

			/**
			 * Must match the type parameter the provider was created with; the value is cast to T
			 * unchecked, so a mismatched id would only fail with a ClassCastException where the
			 * result is used.
			 */
			private final int id;

			SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
				this.singletonCImpl = singletonCImpl;
				this.id = id;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				// Each case reads its dependencies through the root's provider fields at call
				// time, so ordering of assignment in the initialize methods does not constrain
				// these reads.
				switch (id) {
					case 0: // com.dalvaria.apex.mall.android.pangle.AdEventReporter 
					// First get() of the reporter, as done when MainActivity is injected, walks 1
					// to 2 to 3, which builds both interceptors and thereby 4, 5, 6, 7, 9, 10 and
					// 11, before the Retrofit and API are finished and cached.
					return (T) new AdEventReporter(singletonCImpl.providesAdEventApiProvider.get());

					case 1: // com.dalvaria.apex.mall.android.core.network.api.AdEventApi 
					return (T) NetworkModule_ProvidesAdEventApiFactory.providesAdEventApi(singletonCImpl.providesRetrofitProvider.get());

					case 2: // retrofit2.Retrofit 
					// Combines the main client, the shared Json and the app info into the main
					// Retrofit; later API cases get this same cached instance.
					return (T) NetworkModule_ProvidesRetrofitFactory.providesRetrofit(singletonCImpl.providesOkHttpClientProvider.get(), singletonCImpl.providesJsonProvider.get(), singletonCImpl.bindAppInfoProvider.get());

					case 3: // okhttp3.OkHttpClient 
					// Builds the TokenRefresherImpl through the interceptors but not
					// MemberAuthApi, thanks to the Lazy in case 7, so this case never re-enters
					// the Retrofit provider that is still being built.
					return (T) NetworkModule_ProvidesOkHttpClientFactory.providesOkHttpClient(singletonCImpl.mallHeaderInterceptor(), singletonCImpl.tokenAuthenticator(), singletonCImpl.providesLoggingInterceptorProvider.get());

					case 4: // com.dalvaria.apex.mall.android.core.data.token.DataStoreTokenProvider 
					// Token provider reads the shared preferences source; building it also creates
					// the DataStore if nothing has yet.
					return (T) new DataStoreTokenProvider(singletonCImpl.mallPreferencesDataSourceProvider.get());

					case 5: // com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource 
					return (T) new MallPreferencesDataSource(singletonCImpl.providesPreferencesDataStoreProvider.get());

					case 6: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
					// Needs the application context, fetched from the stored module each time this
					// case runs; as a cached binding it runs once.
					return (T) DataStoreModule_ProvidesPreferencesDataStoreFactory.providesPreferencesDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

					case 7: // com.dalvaria.apex.mall.android.core.data.token.TokenRefresherImpl 
					// The Lazy resolves MemberAuthApi on its first get(), which happens after
					// Retrofit is already cached, so the refresher then uses the same API instance
					// as AuthRepositoryImpl.
					return (T) new TokenRefresherImpl(DoubleCheck.<MemberAuthApi>lazy(singletonCImpl.providesMemberAuthApiProvider), singletonCImpl.mallPreferencesDataSourceProvider.get());

					case 8: // com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi 
					// Uses the main Retrofit, so requests from this API also pass through the
					// header interceptor and authenticator.
					return (T) NetworkModule_ProvidesMemberAuthApiFactory.providesMemberAuthApi(singletonCImpl.providesRetrofitProvider.get());

					case 9: // com.dalvaria.apex.mall.android.di.MallAppInfoProvider 
					// No dependencies; a fresh object per call, but only reached through the
					// cached bindAppInfoProvider wrapper.
					return (T) new MallAppInfoProvider();

					case 10: // kotlinx.serialization.json.Json 
					// Built once and handed to both Retrofit instances.
					return (T) NetworkModule_ProvidesJsonFactory.providesJson();

					case 11: // okhttp3.logging.HttpLoggingInterceptor 
					// Built once and added to both OkHttpClients.
					return (T) NetworkModule_ProvidesLoggingInterceptorFactory.providesLoggingInterceptor();

					case 12: // com.dalvaria.apex.mall.android.activation.ActivationReporter 
					// Needs context, its API on the main Retrofit and the shared preferences
					// source.
					return (T) new ActivationReporter(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesActivationApiProvider.get(), singletonCImpl.mallPreferencesDataSourceProvider.get());

					case 13: // com.dalvaria.apex.mall.android.core.network.api.ActivationApi 
					return (T) NetworkModule_ProvidesActivationApiFactory.providesActivationApi(singletonCImpl.providesRetrofitProvider.get());

					case 14: // com.dalvaria.apex.mall.android.core.data.repository.BannerRepositoryImpl 
					// The IO dispatcher is fetched from its factory on each construction; since
					// this repository is cached through its binds field, that happens once.
					return (T) new BannerRepositoryImpl(singletonCImpl.providesBannerApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 15: // com.dalvaria.apex.mall.android.core.network.api.BannerApi 
					return (T) NetworkModule_ProvidesBannerApiFactory.providesBannerApi(singletonCImpl.providesRetrofitProvider.get());

					case 16: // com.dalvaria.apex.mall.android.pangle.AdPolicySynchronizer 
					// Takes the concrete AdPolicyRepository from case 17 and the application
					// context.
					return (T) new AdPolicySynchronizer(singletonCImpl.adPolicyRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

					case 17: // com.dalvaria.apex.mall.android.core.data.repository.AdPolicyRepository 
					// Concrete repository with no IO dispatcher argument, unlike the Impl
					// repositories.
					return (T) new AdPolicyRepository(singletonCImpl.providesAdPolicyApiProvider.get());

					case 18: // com.dalvaria.apex.mall.android.core.network.api.AdPolicyApi 
					return (T) NetworkModule_ProvidesAdPolicyApiFactory.providesAdPolicyApi(singletonCImpl.providesRetrofitProvider.get());

					case 19: // com.dalvaria.apex.mall.android.core.data.repository.AddressRepositoryImpl 
					// Same shape as the other network repositories: one API on the main Retrofit
					// plus the IO dispatcher.
					return (T) new AddressRepositoryImpl(singletonCImpl.providesAddressApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 20: // com.dalvaria.apex.mall.android.core.network.api.AddressApi 
					return (T) NetworkModule_ProvidesAddressApiFactory.providesAddressApi(singletonCImpl.providesRetrofitProvider.get());

					case 21: // com.dalvaria.apex.mall.android.core.data.repository.AreaRepositoryImpl 
					return (T) new AreaRepositoryImpl(singletonCImpl.providesAreaApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 22: // com.dalvaria.apex.mall.android.core.network.api.AreaApi 
					return (T) NetworkModule_ProvidesAreaApiFactory.providesAreaApi(singletonCImpl.providesRetrofitProvider.get());

					case 23: // com.dalvaria.apex.mall.android.core.data.repository.CartRepositoryImpl 
					return (T) new CartRepositoryImpl(singletonCImpl.providesCartApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 24: // com.dalvaria.apex.mall.android.core.network.api.CartApi 
					return (T) NetworkModule_ProvidesCartApiFactory.providesCartApi(singletonCImpl.providesRetrofitProvider.get());

					case 25: // com.dalvaria.apex.mall.android.core.data.repository.AuthRepositoryImpl 
					// Takes both member APIs and the preferences source; its MemberAuthApi is the
					// same cached object the refresher reaches through its Lazy.
					return (T) new AuthRepositoryImpl(singletonCImpl.providesMemberAuthApiProvider.get(), singletonCImpl.providesMemberUserApiProvider.get(), singletonCImpl.mallPreferencesDataSourceProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 26: // com.dalvaria.apex.mall.android.core.network.api.MemberUserApi 
					// Shared by AuthRepositoryImpl and MemberRepositoryImpl.
					return (T) NetworkModule_ProvidesMemberUserApiFactory.providesMemberUserApi(singletonCImpl.providesRetrofitProvider.get());

					case 27: // com.dalvaria.apex.mall.android.core.data.repository.ProductRepositoryImpl 
					return (T) new ProductRepositoryImpl(singletonCImpl.providesProductApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 28: // com.dalvaria.apex.mall.android.core.network.api.ProductApi 
					return (T) NetworkModule_ProvidesProductApiFactory.providesProductApi(singletonCImpl.providesRetrofitProvider.get());

					case 29: // com.dalvaria.apex.mall.android.core.data.repository.OrderRepositoryImpl 
					return (T) new OrderRepositoryImpl(singletonCImpl.providesTradeOrderApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 30: // com.dalvaria.apex.mall.android.core.network.api.TradeOrderApi 
					return (T) NetworkModule_ProvidesTradeOrderApiFactory.providesTradeOrderApi(singletonCImpl.providesRetrofitProvider.get());

					case 31: // com.dalvaria.apex.mall.android.core.data.repository.CouponRepositoryImpl 
					return (T) new CouponRepositoryImpl(singletonCImpl.providesCouponApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 32: // com.dalvaria.apex.mall.android.core.network.api.CouponApi 
					return (T) NetworkModule_ProvidesCouponApiFactory.providesCouponApi(singletonCImpl.providesRetrofitProvider.get());

					case 33: // com.dalvaria.apex.mall.android.core.data.repository.BrowseHistoryRepositoryImpl 
					return (T) new BrowseHistoryRepositoryImpl(singletonCImpl.providesBrowseHistoryApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 34: // com.dalvaria.apex.mall.android.core.network.api.BrowseHistoryApi 
					return (T) NetworkModule_ProvidesBrowseHistoryApiFactory.providesBrowseHistoryApi(singletonCImpl.providesRetrofitProvider.get());

					case 35: // com.dalvaria.apex.mall.android.core.data.repository.DiyRepositoryImpl 
					return (T) new DiyRepositoryImpl(singletonCImpl.providesDiyApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 36: // com.dalvaria.apex.mall.android.core.network.api.DiyApi 
					return (T) NetworkModule_ProvidesDiyApiFactory.providesDiyApi(singletonCImpl.providesRetrofitProvider.get());

					case 37: // com.dalvaria.apex.mall.android.core.data.repository.MemberCardRepositoryImpl 
					// No API and no dispatcher: this repository is built from the preferences
					// source alone.
					return (T) new MemberCardRepositoryImpl(singletonCImpl.mallPreferencesDataSourceProvider.get());

					case 38: // com.dalvaria.apex.mall.android.core.data.repository.MemberRepositoryImpl 
					// Reuses the MemberUserApi from case 26 instead of a separate member API.
					return (T) new MemberRepositoryImpl(singletonCImpl.providesMemberUserApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 39: // com.dalvaria.apex.mall.android.core.data.repository.PayRepositoryImpl 
					return (T) new PayRepositoryImpl(singletonCImpl.providesPayApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 40: // com.dalvaria.apex.mall.android.core.network.api.PayApi 
					return (T) NetworkModule_ProvidesPayApiFactory.providesPayApi(singletonCImpl.providesRetrofitProvider.get());

					case 41: // com.dalvaria.apex.mall.android.core.data.repository.DiversionRepositoryImpl 
					// Six dependencies; its token holder is the one DiversionAppInterceptor reads
					// in case 44, and its flow store is the one YcFlowViewModel receives, so state
					// it writes reaches both.
					return (T) new DiversionRepositoryImpl(singletonCImpl.providesDiversionApiProvider.get(), singletonCImpl.diversionFlowStoreProvider.get(), singletonCImpl.mallPreferencesDataSourceProvider.get(), singletonCImpl.bindAppInfoProvider.get(), singletonCImpl.diversionTokenHolderProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 42: // com.dalvaria.apex.mall.android.core.network.api.DiversionApi 
					// The only API built on the diversion Retrofit; every other API case uses the
					// main one.
					return (T) NetworkModule_ProvidesDiversionApiFactory.providesDiversionApi(singletonCImpl.providesDiversionRetrofitProvider.get());

					case 43: // retrofit2.Retrofit 
					// Same Json and app info as the main Retrofit, but the diversion client, so
					// these calls skip the header interceptor and token authenticator.
					return (T) NetworkModule_ProvidesDiversionRetrofitFactory.providesDiversionRetrofit(singletonCImpl.providesDiversionOkHttpClientProvider.get(), singletonCImpl.providesJsonProvider.get(), singletonCImpl.bindAppInfoProvider.get());

					case 44: // okhttp3.OkHttpClient 
					// Diversion client with only the diversion interceptor and logging; building
					// it creates the DiversionTokenHolder if nothing has yet.
					return (T) NetworkModule_ProvidesDiversionOkHttpClientFactory.providesDiversionOkHttpClient(singletonCImpl.diversionAppInterceptor(), singletonCImpl.providesLoggingInterceptorProvider.get());

					case 45: // com.dalvaria.apex.mall.android.core.network.DiversionTokenHolder 
					// No dependencies; caching in initialize2 makes this one holder app-wide.
					return (T) new DiversionTokenHolder();

					case 46: // com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore 
					// No dependencies; cached in initialize3, which keeps one store shared between
					// repository and ViewModel.
					return (T) new DiversionFlowStore();

					case 47: // com.dalvaria.apex.mall.android.core.data.repository.PrivacySettingsRepositoryImpl 
					// Privacy settings are read and written through the shared preferences source
					// only.
					return (T) new PrivacySettingsRepositoryImpl(singletonCImpl.mallPreferencesDataSourceProvider.get());

					case 48: // com.dalvaria.apex.mall.android.core.data.repository.ProtocolRepositoryImpl 
					// Takes context, an API on the main Retrofit and the IO dispatcher.
					return (T) new ProtocolRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesMemberConfigApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 49: // com.dalvaria.apex.mall.android.core.network.api.MemberConfigApi 
					return (T) NetworkModule_ProvidesMemberConfigApiFactory.providesMemberConfigApi(singletonCImpl.providesRetrofitProvider.get());

					case 50: // com.dalvaria.apex.mall.android.core.data.repository.SignInRepositoryImpl 
					// Sign-in repository on its own API over the main Retrofit.
					return (T) new SignInRepositoryImpl(singletonCImpl.providesSignInApiProvider.get(), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					case 51: // com.dalvaria.apex.mall.android.core.network.api.SignInApi 
					return (T) NetworkModule_ProvidesSignInApiFactory.providesSignInApi(singletonCImpl.providesRetrofitProvider.get());

					case 52: // com.dalvaria.apex.mall.android.core.data.repository.CityRepositoryImpl 
					return (T) new CityRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

					// Ids outside 0 to 52 mean the id and the wiring disagree, and fail fast here.
					default: throw new AssertionError(id);
				}
			}
		}
	}

	/**
	 * Builder for the retained-activity component; requires a SavedStateHandleHolder before
	 * build().
	 */
	private static final class ActivityRetainedCBuilder implements MallApplication_HiltComponents.ActivityRetainedC.Builder {
		private final SingletonCImpl singletonCImpl;

		private SavedStateHandleHolder savedStateHandleHolder;

		private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
			this.singletonCImpl = singletonCImpl;
		}

		@Override
		public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
			// Rejects null immediately with a NullPointerException.
			this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
			return this;
		}

		@Override
		public MallApplication_HiltComponents.ActivityRetainedC build() {
			// Throws IllegalStateException if the holder was never supplied.
			Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
			return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
		}
	}

	/**
	 * Component that outlives a single activity instance; it caches one ActivityRetainedLifecycle
	 * and hands itself to every activity component it creates.
	 */
	private static final class ActivityRetainedCImpl extends MallApplication_HiltComponents.ActivityRetainedC {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl = this;

		/**
		 * Cached, so every activity component built from this retained component sees the same
		 * lifecycle object.
		 */
		Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

		ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
				SavedStateHandleHolder savedStateHandleHolderParam) {
			this.singletonCImpl = singletonCImpl;

			initialize(savedStateHandleHolderParam);

		}

		@SuppressWarnings("unchecked")
		private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
			// Wraps the nested id 0 provider in DoubleCheck, making the lifecycle single per
			// retained component.
			this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
		}

		@Override
		public ActivityComponentBuilder activityComponentBuilder() {
			// New builder per call; each activity component it builds keeps references to both
			// this retained component and the root.
			return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
		}

		@Override
		public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
			// Returns the cached lifecycle, creating it on the first call.
			return provideActivityRetainedLifecycleProvider.get();
		}

		/**
		 * Same id dispatch as the root's provider, but it only knows id 0.
		 */
		private static final class SwitchingProvider<T> implements Provider<T> {
			private final SingletonCImpl singletonCImpl;

			private final ActivityRetainedCImpl activityRetainedCImpl;

			private final int id;

			SwitchingProvider(SingletonCImpl singletonCImpl,
					ActivityRetainedCImpl activityRetainedCImpl, int id) {
				this.singletonCImpl = singletonCImpl;
				this.activityRetainedCImpl = activityRetainedCImpl;
				this.id = id;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				switch (id) {
					case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
					// Lifecycle comes from Hilt's factory with no arguments from this graph.
					return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

					// Any other id is a wiring mismatch and fails fast.
					default: throw new AssertionError(id);
				}
			}
		}
	}

	/**
	 * Builder for the service component; requires the service instance before build().
	 */
	private static final class ServiceCBuilder implements MallApplication_HiltComponents.ServiceC.Builder {
		private final SingletonCImpl singletonCImpl;

		private Service service;

		private ServiceCBuilder(SingletonCImpl singletonCImpl) {
			this.singletonCImpl = singletonCImpl;
		}

		@Override
		public ServiceCBuilder service(Service service) {
			// Rejects null immediately with a NullPointerException.
			this.service = Preconditions.checkNotNull(service);
			return this;
		}

		@Override
		public MallApplication_HiltComponents.ServiceC build() {
			// Throws IllegalStateException if service(...) was never called.
			Preconditions.checkBuilderRequirement(service, Service.class);
			return new ServiceCImpl(singletonCImpl, service);
		}
	}

	/**
	 * Holds only its link to the root; the service object passed in is not stored, and this
	 * component adds no bindings.
	 */
	private static final class ServiceCImpl extends MallApplication_HiltComponents.ServiceC {
		private final SingletonCImpl singletonCImpl;

		private final ServiceCImpl serviceCImpl = this;

		ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
			this.singletonCImpl = singletonCImpl;

		}
	}

	/**
	 * Builder for an activity component; requires the activity before build().
	 */
	private static final class ActivityCBuilder implements MallApplication_HiltComponents.ActivityC.Builder {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private Activity activity;

		private ActivityCBuilder(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
		}

		@Override
		public ActivityCBuilder activity(Activity activity) {
			// Rejects null immediately with a NullPointerException.
			this.activity = Preconditions.checkNotNull(activity);
			return this;
		}

		@Override
		public MallApplication_HiltComponents.ActivityC build() {
			// Throws IllegalStateException if activity(...) was never called.
			Preconditions.checkBuilderRequirement(activity, Activity.class);
			return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
		}
	}

	/**
	 * Per-activity component: it injects MainActivity from root singletons and supplies the pieces
	 * Hilt uses to create ViewModels, and it parents fragment and view components.
	 */
	private static final class ActivityCImpl extends MallApplication_HiltComponents.ActivityC {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ActivityCImpl activityCImpl = this;

		ActivityCImpl(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;


		}

		@Override
		public void injectMainActivity(MainActivity mainActivity) {
			// Delegates to the private helper, which sets the five fields and returns the
			// instance.
			injectMainActivity2(mainActivity);
		}

		@Override
		public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
			// Pairs the set of ViewModel keys with a new ViewModel component builder; each call
			// creates both afresh, so nothing here is cached between calls.
			return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
		}

		@Override
		@SuppressWarnings("unchecked")
		public Map<Class<?>, Boolean> getViewModelKeys() {
			// Builds 28 entries, one per ViewModel, keyed by class name strings that
			// LazyClassKeyMap looks up by a class's name; 28 is a size hint matching the number of
			// put calls. Adding a ViewModel needs an entry here, one in getHiltViewModelMap, a
			// provider field, an initialize line and a switch case.
			return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(28).put(AddressEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddressEditViewModel_HiltModules.KeyModule.provide()).put(AddressListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddressListViewModel_HiltModules.KeyModule.provide()).put(CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CartViewModel_HiltModules.KeyModule.provide()).put(CategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoryViewModel_HiltModules.KeyModule.provide()).put(CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CheckoutViewModel_HiltModules.KeyModule.provide()).put(CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CommentViewModel_HiltModules.KeyModule.provide()).put(CouponListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CouponListViewModel_HiltModules.KeyModule.provide()).put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeleteAccountViewModel_HiltModules.KeyModule.provide()).put(ExpressViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExpressViewModel_HiltModules.KeyModule.provide()).put(GoodsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GoodsListViewModel_HiltModules.KeyModule.provide()).put(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MemberCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MemberCardViewModel_HiltModules.KeyModule.provide()).put(MemberRewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MemberRewardViewModel_HiltModules.KeyModule.provide()).put(MineViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MineViewModel_HiltModules.KeyModule.provide()).put(OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderDetailViewModel_HiltModules.KeyModule.provide()).put(OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderListViewModel_HiltModules.KeyModule.provide()).put(PayResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PayResultViewModel_HiltModules.KeyModule.provide()).put(PayViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PayViewModel_HiltModules.KeyModule.provide()).put(PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PrivacySettingViewModel_HiltModules.KeyModule.provide()).put(ProductDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductDetailViewModel_HiltModules.KeyModule.provide()).put(ProtocolViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProtocolViewModel_HiltModules.KeyModule.provide()).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide()).put(SignInViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SignInViewModel_HiltModules.KeyModule.provide()).put(WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WalletViewModel_HiltModules.KeyModule.provide()).put(YcFlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, YcFlowViewModel_HiltModules.KeyModule.provide()).build());
		}

		@Override
		public ViewModelComponentBuilder getViewModelComponentBuilder() {
			// New builder per call; both SavedStateHandle and ViewModelLifecycle must be set
			// before it can build.
			return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
		}

		@Override
		public FragmentComponentBuilder fragmentComponentBuilder() {
			// New fragment builder per call, sharing this activity component as parent.
			return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
		}

		@Override
		public ViewComponentBuilder viewComponentBuilder() {
			// New view builder per call, sharing this activity component as parent.
			return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
		}

		/**
		 * Every value set here comes from a cached root provider, so a recreated MainActivity gets
		 * the same reporter, preferences, repository and synchronizer instances. The first get()
		 * of the ad event reporter is what builds the main network stack.
		 */
		private MainActivity injectMainActivity2(MainActivity instance) {
			MainActivity_MembersInjector.injectAdEventReporter(instance, singletonCImpl.adEventReporterProvider.get());
			MainActivity_MembersInjector.injectPreferences(instance, singletonCImpl.mallPreferencesDataSourceProvider.get());
			MainActivity_MembersInjector.injectActivationReporter(instance, singletonCImpl.activationReporterProvider.get());
			MainActivity_MembersInjector.injectBannerRepository(instance, singletonCImpl.bindsBannerRepositoryProvider.get());
			MainActivity_MembersInjector.injectAdPolicySynchronizer(instance, singletonCImpl.adPolicySynchronizerProvider.get());
			return instance;
		}
	}

	/**
	 * Builder for a view component under an activity; requires the view before build().
	 */
	private static final class ViewCBuilder implements MallApplication_HiltComponents.ViewC.Builder {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ActivityCImpl activityCImpl;

		private View view;

		private ViewCBuilder(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
			this.activityCImpl = activityCImpl;
		}

		@Override
		public ViewCBuilder view(View view) {
			// Rejects null immediately with a NullPointerException.
			this.view = Preconditions.checkNotNull(view);
			return this;
		}

		@Override
		public MallApplication_HiltComponents.ViewC build() {
			// Throws IllegalStateException if view(...) was never called.
			Preconditions.checkBuilderRequirement(view, View.class);
			return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
		}
	}

	/**
	 * Keeps links to its root, retained and activity parents; it adds no bindings and does not
	 * store the view.
	 */
	private static final class ViewCImpl extends MallApplication_HiltComponents.ViewC {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ActivityCImpl activityCImpl;

		private final ViewCImpl viewCImpl = this;

		ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
				ActivityCImpl activityCImpl, View viewParam) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
			this.activityCImpl = activityCImpl;


		}
	}

	/**
	 * Builder for a fragment component under an activity; requires the fragment before build().
	 */
	private static final class FragmentCBuilder implements MallApplication_HiltComponents.FragmentC.Builder {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ActivityCImpl activityCImpl;

		private Fragment fragment;

		private FragmentCBuilder(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
			this.activityCImpl = activityCImpl;
		}

		@Override
		public FragmentCBuilder fragment(Fragment fragment) {
			// Rejects null immediately with a NullPointerException.
			this.fragment = Preconditions.checkNotNull(fragment);
			return this;
		}

		@Override
		public MallApplication_HiltComponents.FragmentC build() {
			// Throws IllegalStateException if fragment(...) was never called.
			Preconditions.checkBuilderRequirement(fragment, Fragment.class);
			return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
		}
	}

	/**
	 * Per-fragment component; it adds no bindings of its own and parents views created inside the
	 * fragment.
	 */
	private static final class FragmentCImpl extends MallApplication_HiltComponents.FragmentC {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ActivityCImpl activityCImpl;

		private final FragmentCImpl fragmentCImpl = this;

		FragmentCImpl(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
				Fragment fragmentParam) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
			this.activityCImpl = activityCImpl;


		}

		@Override
		public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
			// Forwards to the activity component, so fragments use the same ViewModel key set and
			// build ViewModels the same way as their activity.
			return activityCImpl.getHiltInternalFactoryFactory();
		}

		@Override
		public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
			// New builder per call, carrying this fragment along with all its parents.
			return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
		}
	}

	/**
	 * Builder for a view component inside a fragment; requires the view before build().
	 */
	private static final class ViewWithFragmentCBuilder implements MallApplication_HiltComponents.ViewWithFragmentC.Builder {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ActivityCImpl activityCImpl;

		private final FragmentCImpl fragmentCImpl;

		private View view;

		private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
				FragmentCImpl fragmentCImpl) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
			this.activityCImpl = activityCImpl;
			this.fragmentCImpl = fragmentCImpl;
		}

		@Override
		public ViewWithFragmentCBuilder view(View view) {
			// Rejects null immediately with a NullPointerException.
			this.view = Preconditions.checkNotNull(view);
			return this;
		}

		@Override
		public MallApplication_HiltComponents.ViewWithFragmentC build() {
			// Throws IllegalStateException if view(...) was never called.
			Preconditions.checkBuilderRequirement(view, View.class);
			return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
		}
	}

	/**
	 * Keeps links to all four parents; it adds no bindings and does not store the view.
	 */
	private static final class ViewWithFragmentCImpl extends MallApplication_HiltComponents.ViewWithFragmentC {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ActivityCImpl activityCImpl;

		private final FragmentCImpl fragmentCImpl;

		private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

		ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
				FragmentCImpl fragmentCImpl, View viewParam) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
			this.activityCImpl = activityCImpl;
			this.fragmentCImpl = fragmentCImpl;


		}
	}

	/**
	 * Builder for the per-ViewModel component; both the saved state handle and the ViewModel
	 * lifecycle are required.
	 */
	private static final class ViewModelCBuilder implements MallApplication_HiltComponents.ViewModelC.Builder {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private SavedStateHandle savedStateHandle;

		private ViewModelLifecycle viewModelLifecycle;

		private ViewModelCBuilder(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;
		}

		@Override
		public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
			// Rejects null immediately with a NullPointerException.
			this.savedStateHandle = Preconditions.checkNotNull(handle);
			return this;
		}

		@Override
		public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
			// Rejects null immediately with a NullPointerException.
			this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
			return this;
		}

		@Override
		public MallApplication_HiltComponents.ViewModelC build() {
			// Each required value is checked separately, so the IllegalStateException names
			// whichever of the two is missing first.
			Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
			Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
			return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
		}
	}

	/**
	 * Component built for ViewModel creation; its providers are not cached, so each get() builds a
	 * new ViewModel, while the repositories passed in come from the root's cached fields and are
	 * shared.
	 */
	private static final class ViewModelCImpl extends MallApplication_HiltComponents.ViewModelC {
		private final SingletonCImpl singletonCImpl;

		private final ActivityRetainedCImpl activityRetainedCImpl;

		private final ViewModelCImpl viewModelCImpl = this;

		/**
		 * Like every ViewModel provider field below, this is an unwrapped SwitchingProvider, so
		 * two get() calls yield two distinct ViewModels.
		 */
		Provider<AddressEditViewModel> addressEditViewModelProvider;

		Provider<AddressListViewModel> addressListViewModelProvider;

		Provider<CartViewModel> cartViewModelProvider;

		Provider<CategoryViewModel> categoryViewModelProvider;

		Provider<CheckoutViewModel> checkoutViewModelProvider;

		Provider<CommentViewModel> commentViewModelProvider;

		Provider<CouponListViewModel> couponListViewModelProvider;

		Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

		Provider<ExpressViewModel> expressViewModelProvider;

		Provider<GoodsListViewModel> goodsListViewModelProvider;

		Provider<HistoryViewModel> historyViewModelProvider;

		Provider<HomeViewModel> homeViewModelProvider;

		Provider<LoginViewModel> loginViewModelProvider;

		Provider<MainViewModel> mainViewModelProvider;

		Provider<MemberCardViewModel> memberCardViewModelProvider;

		Provider<MemberRewardViewModel> memberRewardViewModelProvider;

		Provider<MineViewModel> mineViewModelProvider;

		Provider<OrderDetailViewModel> orderDetailViewModelProvider;

		Provider<OrderListViewModel> orderListViewModelProvider;

		Provider<PayResultViewModel> payResultViewModelProvider;

		Provider<PayViewModel> payViewModelProvider;

		Provider<PrivacySettingViewModel> privacySettingViewModelProvider;

		Provider<ProductDetailViewModel> productDetailViewModelProvider;

		Provider<ProtocolViewModel> protocolViewModelProvider;

		Provider<SearchViewModel> searchViewModelProvider;

		Provider<SignInViewModel> signInViewModelProvider;

		Provider<WalletViewModel> walletViewModelProvider;

		Provider<YcFlowViewModel> ycFlowViewModelProvider;

		ViewModelCImpl(SingletonCImpl singletonCImpl,
				ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
				ViewModelLifecycle viewModelLifecycleParam) {
			this.singletonCImpl = singletonCImpl;
			this.activityRetainedCImpl = activityRetainedCImpl;

			// Together the two methods assign all 28 provider fields; neither builds a ViewModel.
			initialize(savedStateHandleParam, viewModelLifecycleParam);
			initialize2(savedStateHandleParam, viewModelLifecycleParam);

		}

		/**
		 * Unscoped: a new locator is made per call, using the application context from the root
		 * module; only ProductDetailViewModel asks for one.
		 */
		DeliveryLocator deliveryLocator() {
			return new DeliveryLocator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
		}

		@SuppressWarnings("unchecked")
		private void initialize(final SavedStateHandle savedStateHandleParam,
				final ViewModelLifecycle viewModelLifecycleParam) {
			// Ids 0 to 27 follow the same alphabetical order as the map entries; each must match
			// the case that builds that ViewModel type.
			this.addressEditViewModelProvider = new SwitchingProvider<AddressEditViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
			this.addressListViewModelProvider = new SwitchingProvider<AddressListViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
			this.cartViewModelProvider = new SwitchingProvider<CartViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
			this.categoryViewModelProvider = new SwitchingProvider<CategoryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
			this.checkoutViewModelProvider = new SwitchingProvider<CheckoutViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
			this.commentViewModelProvider = new SwitchingProvider<CommentViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
			this.couponListViewModelProvider = new SwitchingProvider<CouponListViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
			this.deleteAccountViewModelProvider = new SwitchingProvider<DeleteAccountViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
			this.expressViewModelProvider = new SwitchingProvider<ExpressViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
			this.goodsListViewModelProvider = new SwitchingProvider<GoodsListViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
			this.historyViewModelProvider = new SwitchingProvider<HistoryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
			this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
			this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
			this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
			this.memberCardViewModelProvider = new SwitchingProvider<MemberCardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
			this.memberRewardViewModelProvider = new SwitchingProvider<MemberRewardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
			this.mineViewModelProvider = new SwitchingProvider<MineViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
			this.orderDetailViewModelProvider = new SwitchingProvider<OrderDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
			this.orderListViewModelProvider = new SwitchingProvider<OrderListViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
			this.payResultViewModelProvider = new SwitchingProvider<PayResultViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
			this.payViewModelProvider = new SwitchingProvider<PayViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
			this.privacySettingViewModelProvider = new SwitchingProvider<PrivacySettingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
			this.productDetailViewModelProvider = new SwitchingProvider<ProductDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
			this.protocolViewModelProvider = new SwitchingProvider<ProtocolViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
			this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
		}

		@SuppressWarnings("unchecked")
		private void initialize2(final SavedStateHandle savedStateHandleParam,
				final ViewModelLifecycle viewModelLifecycleParam) {
			// Assigns the last three providers, ids 25 to 27, completing the set used by
			// getHiltViewModelMap.
			this.signInViewModelProvider = new SwitchingProvider<SignInViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
			this.walletViewModelProvider = new SwitchingProvider<WalletViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
			this.ycFlowViewModelProvider = new SwitchingProvider<YcFlowViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
		}

		@Override
		public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
			// Maps each ViewModel's key to its provider, using the Binds key names rather than the
			// Key names used in getViewModelKeys; the raw casts let typed providers fill a map of
			// ViewModel providers. The map is rebuilt on every call.
			return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(28).put(AddressEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addressEditViewModelProvider)).put(AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addressListViewModelProvider)).put(CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cartViewModelProvider)).put(CategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) categoryViewModelProvider)).put(CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) checkoutViewModelProvider)).put(CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) commentViewModelProvider)).put(CouponListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) couponListViewModelProvider)).put(DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deleteAccountViewModelProvider)).put(ExpressViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) expressViewModelProvider)).put(GoodsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) goodsListViewModelProvider)).put(HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) historyViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MemberCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) memberCardViewModelProvider)).put(MemberRewardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) memberRewardViewModelProvider)).put(MineViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mineViewModelProvider)).put(OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderDetailViewModelProvider)).put(OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderListViewModelProvider)).put(PayResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) payResultViewModelProvider)).put(PayViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) payViewModelProvider)).put(PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) privacySettingViewModelProvider)).put(ProductDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) productDetailViewModelProvider)).put(ProtocolViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) protocolViewModelProvider)).put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider)).put(SignInViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) signInViewModelProvider)).put(WalletViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) walletViewModelProvider)).put(YcFlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ycFlowViewModelProvider)).build());
		}

		@Override
		public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
			// Empty: no ViewModel here uses assisted creation.
			return Collections.<Class<?>, Object>emptyMap();
		}

		/**
		 * Same id dispatch as the root's provider, but reaching into the root for repositories and
		 * into this component for the delivery locator.
		 */
		private static final class SwitchingProvider<T> implements Provider<T> {
			private final SingletonCImpl singletonCImpl;

			private final ActivityRetainedCImpl activityRetainedCImpl;

			private final ViewModelCImpl viewModelCImpl;

			private final int id;

			SwitchingProvider(SingletonCImpl singletonCImpl,
					ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl,
					int id) {
				this.singletonCImpl = singletonCImpl;
				this.activityRetainedCImpl = activityRetainedCImpl;
				this.viewModelCImpl = viewModelCImpl;
				this.id = id;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T get() {
				// No case caches its result; any sharing comes from the root repositories passed
				// in.
				switch (id) {
					case 0: // com.dalvaria.apex.mall.android.feature.address.AddressEditViewModel 
					// Gets both the address and area repositories, each the app-wide cached
					// instance.
					return (T) new AddressEditViewModel(singletonCImpl.bindsAddressRepositoryProvider.get(), singletonCImpl.bindsAreaRepositoryProvider.get());

					case 1: // com.dalvaria.apex.mall.android.feature.address.AddressListViewModel 
					return (T) new AddressListViewModel(singletonCImpl.bindsAddressRepositoryProvider.get());

					case 2: // com.dalvaria.apex.mall.android.feature.cart.CartViewModel 
					// Cart and main ViewModels both receive the same cart and auth repositories,
					// so cart state changed through one repository is seen by both.
					return (T) new CartViewModel(singletonCImpl.bindsCartRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get());

					case 3: // com.dalvaria.apex.mall.android.feature.catalog.CategoryViewModel 
					return (T) new CategoryViewModel(singletonCImpl.bindsProductRepositoryProvider.get());

					case 4: // com.dalvaria.apex.mall.android.feature.checkout.CheckoutViewModel 
					return (T) new CheckoutViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

					case 5: // com.dalvaria.apex.mall.android.feature.order.CommentViewModel 
					return (T) new CommentViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

					case 6: // com.dalvaria.apex.mall.android.feature.mine.CouponListViewModel 
					return (T) new CouponListViewModel(singletonCImpl.bindsCouponRepositoryProvider.get());

					case 7: // com.dalvaria.apex.mall.android.feature.mine.DeleteAccountViewModel 
					return (T) new DeleteAccountViewModel(singletonCImpl.bindsAuthRepositoryProvider.get());

					case 8: // com.dalvaria.apex.mall.android.feature.order.ExpressViewModel 
					return (T) new ExpressViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

					case 9: // com.dalvaria.apex.mall.android.feature.catalog.GoodsListViewModel 
					return (T) new GoodsListViewModel(singletonCImpl.bindsProductRepositoryProvider.get());

					case 10: // com.dalvaria.apex.mall.android.feature.mine.HistoryViewModel 
					return (T) new HistoryViewModel(singletonCImpl.bindsBrowseHistoryRepositoryProvider.get());

					case 11: // com.dalvaria.apex.mall.android.feature.home.HomeViewModel 
					// Three repositories: DIY, product and banner, all shared with other screens.
					return (T) new HomeViewModel(singletonCImpl.bindsDiyRepositoryProvider.get(), singletonCImpl.bindsProductRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get());

					case 12: // com.dalvaria.apex.mall.android.feature.login.LoginViewModel 
					return (T) new LoginViewModel(singletonCImpl.bindsAuthRepositoryProvider.get());

					case 13: // com.dalvaria.apex.mall.android.navigation.MainViewModel 
					// Same dependency pair as CartViewModel, both from cached root fields.
					return (T) new MainViewModel(singletonCImpl.bindsCartRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get());

					case 14: // com.dalvaria.apex.mall.android.feature.member.MemberCardViewModel 
					return (T) new MemberCardViewModel(singletonCImpl.bindsCouponRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get());

					case 15: // com.dalvaria.apex.mall.android.feature.member.MemberRewardViewModel 
					return (T) new MemberRewardViewModel(singletonCImpl.bindsMemberCardRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get());

					case 16: // com.dalvaria.apex.mall.android.feature.mine.MineViewModel 
					// Eight repositories, the most of any ViewModel here, including the diversion
					// repository that shares its flow store with YcFlowViewModel.
					return (T) new MineViewModel(singletonCImpl.bindsMemberRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get(), singletonCImpl.bindsOrderRepositoryProvider.get(), singletonCImpl.bindsCouponRepositoryProvider.get(), singletonCImpl.bindsDiyRepositoryProvider.get(), singletonCImpl.bindsPayRepositoryProvider.get(), singletonCImpl.bindsBannerRepositoryProvider.get(), singletonCImpl.bindsDiversionRepositoryProvider.get());

					case 17: // com.dalvaria.apex.mall.android.feature.order.OrderDetailViewModel 
					return (T) new OrderDetailViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

					case 18: // com.dalvaria.apex.mall.android.feature.order.OrderListViewModel 
					return (T) new OrderListViewModel(singletonCImpl.bindsOrderRepositoryProvider.get());

					case 19: // com.dalvaria.apex.mall.android.feature.checkout.PayResultViewModel 
					return (T) new PayResultViewModel(singletonCImpl.bindsPayRepositoryProvider.get());

					case 20: // com.dalvaria.apex.mall.android.feature.checkout.PayViewModel 
					return (T) new PayViewModel(singletonCImpl.bindsPayRepositoryProvider.get());

					case 21: // com.dalvaria.apex.mall.android.feature.mine.PrivacySettingViewModel 
					return (T) new PrivacySettingViewModel(singletonCImpl.bindsPrivacySettingsRepositoryProvider.get());

					case 22: // com.dalvaria.apex.mall.android.feature.productdetail.ProductDetailViewModel 
					// The only case using a dependency from this component: deliveryLocator()
					// creates a new locator for each product detail ViewModel.
					return (T) new ProductDetailViewModel(singletonCImpl.bindsProductRepositoryProvider.get(), singletonCImpl.bindsCartRepositoryProvider.get(), singletonCImpl.bindsAuthRepositoryProvider.get(), singletonCImpl.bindsAddressRepositoryProvider.get(), viewModelCImpl.deliveryLocator());

					case 23: // com.dalvaria.apex.mall.android.feature.mine.ProtocolViewModel 
					return (T) new ProtocolViewModel(singletonCImpl.bindsProtocolRepositoryProvider.get());

					case 24: // com.dalvaria.apex.mall.android.feature.catalog.SearchViewModel 
					return (T) new SearchViewModel(singletonCImpl.bindsProductRepositoryProvider.get());

					case 25: // com.dalvaria.apex.mall.android.feature.mine.SignInViewModel 
					return (T) new SignInViewModel(singletonCImpl.bindsSignInRepositoryProvider.get());

					case 26: // com.dalvaria.apex.mall.android.feature.mine.WalletViewModel 
					return (T) new WalletViewModel(singletonCImpl.bindsPayRepositoryProvider.get(), singletonCImpl.bindsCouponRepositoryProvider.get());

					case 27: // com.dalvaria.apex.mall.android.feature.youxiang.YcFlowViewModel 
					// Receives the same flow store held by the diversion repository it is given,
					// plus the single cached city repository.
					return (T) new YcFlowViewModel(singletonCImpl.bindsDiversionRepositoryProvider.get(), singletonCImpl.diversionFlowStoreProvider.get(), singletonCImpl.cityRepositoryImplProvider.get());

					// Ids outside 0 to 27 mean the field wiring and this switch disagree, and fail
					// fast here.
					default: throw new AssertionError(id);
				}
			}
		}
	}
}
