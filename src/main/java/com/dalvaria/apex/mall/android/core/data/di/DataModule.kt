/*
 * Tells Dagger which concrete class backs each repository interface, and also the network layer's
 * TokenProvider and TokenRefresher. A @Binds method only aliases an interface to its
 * implementation, so each implementation must be constructible by Dagger itself, for example
 * through an @Inject constructor as AddressRepositoryImpl has. @Singleton on each binding means
 * every injection point of an interface gets the same instance within the component. Binding one
 * interface twice without a qualifier is a compile-time duplicate-binding error.
 */
package com.dalvaria.apex.mall.android.core.data.di

import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository
import com.dalvaria.apex.mall.android.core.data.repository.AddressRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.AreaRepository
import com.dalvaria.apex.mall.android.core.data.repository.AreaRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.BrowseHistoryRepository
import com.dalvaria.apex.mall.android.core.data.repository.BrowseHistoryRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository
import com.dalvaria.apex.mall.android.core.data.repository.CartRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.CityRepository
import com.dalvaria.apex.mall.android.core.data.repository.CityRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.MemberCardRepository
import com.dalvaria.apex.mall.android.core.data.repository.MemberCardRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.MemberRepository
import com.dalvaria.apex.mall.android.core.data.repository.MemberRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.PayRepository
import com.dalvaria.apex.mall.android.core.data.repository.PayRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.PrivacySettingsRepository
import com.dalvaria.apex.mall.android.core.data.repository.PrivacySettingsRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.ProtocolRepository
import com.dalvaria.apex.mall.android.core.data.repository.ProtocolRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.SignInRepository
import com.dalvaria.apex.mall.android.core.data.repository.SignInRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.token.DataStoreTokenProvider
import com.dalvaria.apex.mall.android.core.data.token.TokenRefresherImpl
import com.dalvaria.apex.mall.android.core.network.TokenProvider
import com.dalvaria.apex.mall.android.core.network.TokenRefresher
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * Dagger module: wires all repository interfaces to their implementations.
 */
@Module
abstract class DataModule {

    /**
     * These bindings do not depend on one another, so their order in this class has no effect on
     * the object graph.
     */
    @Binds
    @Singleton
    abstract fun bindsProductRepository(impl: ProductRepositoryImpl): ProductRepository

    @Binds
    @Singleton
    abstract fun bindsAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    /**
     * The TokenProvider interface from the network package is fulfilled here by a data-layer
     * class, so code that injects TokenProvider never refers to DataStoreTokenProvider directly.
     */
    @Binds
    @Singleton
    abstract fun bindsTokenProvider(impl: DataStoreTokenProvider): TokenProvider

    @Binds
    @Singleton
    abstract fun bindsTokenRefresher(impl: TokenRefresherImpl): TokenRefresher

    @Binds
    @Singleton
    abstract fun bindsMemberRepository(impl: MemberRepositoryImpl): MemberRepository

    @Binds
    @Singleton
    abstract fun bindsAreaRepository(impl: AreaRepositoryImpl): AreaRepository

    /**
     * AddressRepositoryImpl has no scope annotation of its own, so the single-instance rule holds
     * only when AddressRepository is injected; injecting AddressRepositoryImpl directly creates a
     * new instance each time.
     */
    @Binds
    @Singleton
    abstract fun bindsAddressRepository(impl: AddressRepositoryImpl): AddressRepository

    @Binds
    @Singleton
    abstract fun bindsPrivacySettingsRepository(impl: PrivacySettingsRepositoryImpl): PrivacySettingsRepository

    @Binds
    @Singleton
    abstract fun bindsProtocolRepository(impl: ProtocolRepositoryImpl): ProtocolRepository

    @Binds
    @Singleton
    abstract fun bindsCityRepository(impl: CityRepositoryImpl): CityRepository

    /**
     * The return type decides what callers inject: they ask for CartRepository and never name
     * CartRepositoryImpl.
     */
    @Binds
    @Singleton
    abstract fun bindsCartRepository(impl: CartRepositoryImpl): CartRepository

    @Binds
    @Singleton
    abstract fun bindsOrderRepository(impl: OrderRepositoryImpl): OrderRepository

    @Binds
    @Singleton
    abstract fun bindsPayRepository(impl: PayRepositoryImpl): PayRepository

    @Binds
    @Singleton
    abstract fun bindsCouponRepository(impl: CouponRepositoryImpl): CouponRepository

    @Binds
    @Singleton
    abstract fun bindsBannerRepository(impl: BannerRepositoryImpl): BannerRepository

    @Binds
    @Singleton
    abstract fun bindsMemberCardRepository(impl: MemberCardRepositoryImpl): MemberCardRepository

    @Binds
    @Singleton
    abstract fun bindsSignInRepository(impl: SignInRepositoryImpl): SignInRepository

    @Binds
    @Singleton
    abstract fun bindsBrowseHistoryRepository(impl: BrowseHistoryRepositoryImpl): BrowseHistoryRepository

    @Binds
    @Singleton
    abstract fun bindsDiyRepository(impl: DiyRepositoryImpl): DiyRepository

    /**
     * A new repository interface needs its own entry like this; without one, injecting it fails at
     * compile time with a missing-binding error.
     */
    @Binds
    @Singleton
    abstract fun bindsDiversionRepository(impl: DiversionRepositoryImpl): DiversionRepository
}
