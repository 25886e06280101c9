/*
 * Dagger module that builds two separate HTTP stacks and the API interfaces created on them. The
 * main stack puts MallHeaderInterceptor, the logging interceptor and TokenAuthenticator into one
 * OkHttpClient, wraps it in a Retrofit using the shared Json converter and
 * AppInfoProvider.baseUrl, and every API interface except DiversionApi is created from it. The
 * diversion stack, qualified by @Named("diversion"), has its own client with
 * DiversionAppInterceptor and no authenticator, plus its own Retrofit on diversionBaseUrl, and
 * only DiversionApi uses it. Every provider is @Singleton, so each client, Retrofit and API proxy
 * is built once per component.
 */
package com.dalvaria.apex.mall.android.core.network.di

import com.dalvaria.apex.mall.android.core.network.AppInfoProvider
import com.dalvaria.apex.mall.android.core.network.api.ActivationApi
import com.dalvaria.apex.mall.android.core.network.api.AdEventApi
import com.dalvaria.apex.mall.android.core.network.api.AdPolicyApi
import com.dalvaria.apex.mall.android.core.network.api.AddressApi
import com.dalvaria.apex.mall.android.core.network.api.AreaApi
import com.dalvaria.apex.mall.android.core.network.api.BannerApi
import com.dalvaria.apex.mall.android.core.network.api.BrowseHistoryApi
import com.dalvaria.apex.mall.android.core.network.api.CartApi
import com.dalvaria.apex.mall.android.core.network.api.CouponApi
import com.dalvaria.apex.mall.android.core.network.api.DiversionApi
import com.dalvaria.apex.mall.android.core.network.api.DiyApi
import com.dalvaria.apex.mall.android.core.network.api.MemberAuthApi
import com.dalvaria.apex.mall.android.core.network.api.MemberConfigApi
import com.dalvaria.apex.mall.android.core.network.api.MemberUserApi
import com.dalvaria.apex.mall.android.core.network.api.PayApi
import com.dalvaria.apex.mall.android.core.network.api.ProductApi
import com.dalvaria.apex.mall.android.core.network.api.SignInApi
import com.dalvaria.apex.mall.android.core.network.api.TradeOrderApi
import com.dalvaria.apex.mall.android.core.network.interceptor.DiversionAppInterceptor
import com.dalvaria.apex.mall.android.core.network.interceptor.MallHeaderInterceptor
import com.dalvaria.apex.mall.android.core.network.interceptor.TokenAuthenticator
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.Dispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import timber.log.Timber

@Module
object NetworkModule {

    @Provides
    @Singleton
    fun providesJson(): Json = Json {
        // Response fields that no DTO declares are skipped instead of failing the whole decode.
        ignoreUnknownKeys = true
        // A null for a non-nullable property that has a default, or an unknown enum value, falls
        // back to that default.
        coerceInputValues = true
        // Null properties are left out when encoding, and missing nullable fields decode as null.
        explicitNulls = false
        // Properties still at their default values are written into request bodies.
        encodeDefaults = true
        // Accepts loosely formatted JSON such as unquoted strings.
        isLenient = true
    }

    @Provides
    @Singleton
    fun providesLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            // The same logger sits in both client chains, so this level applies to main and
            // diversion traffic alike; at NONE it logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }

    @Provides
    @Singleton
    fun providesOkHttpClient(
        headerInterceptor: MallHeaderInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        loggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient {
        // OkHttp's default per-host limit is 5 concurrent calls; the overall limit stays at its
        // default of 64.
        val dispatcher = Dispatcher().apply {
            maxRequestsPerHost = 16 // 提升单主机并发请求数
        }
        // Application interceptors run in the order added, so the logger sees each request after
        // MallHeaderInterceptor has changed it. The authenticator is not an interceptor: OkHttp
        // calls it only on a 401 response and retries whatever request it returns. Timeouts are 15
        // s to connect and 20 s for reads and writes.
        return OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(loggingInterceptor)
            .authenticator(tokenAuthenticator)
            .dispatcher(dispatcher)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun providesRetrofit(
        client: OkHttpClient,
        json: Json,
        appInfoProvider: AppInfoProvider,
    ): Retrofit {
        // The URL is read once, because this Retrofit is a singleton. Retrofit rejects a base URL
        // with path segments that does not end in '/', and the interfaces' relative paths resolve
        // against it.
        val baseUrl = appInfoProvider.baseUrl
        Timber.d("Retrofit 初始化，baseUrl=%s", baseUrl)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    // ==================== Diversion（导流系统）独立网络层 ====================

    @Provides
    @javax.inject.Named("diversion")
    @Singleton
    fun providesDiversionOkHttpClient(
        diversionInterceptor: DiversionAppInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient {
        // Unlike the main client, this one has no authenticator and no custom dispatcher, so a 401
        // reaches the caller unchanged and OkHttp's default per-host limit applies.
        return OkHttpClient.Builder()
            .addInterceptor(diversionInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @javax.inject.Named("diversion")
    @Singleton
    fun providesDiversionRetrofit(
        @javax.inject.Named("diversion") client: OkHttpClient,
        json: Json,
        appInfoProvider: AppInfoProvider,
    ): Retrofit {
        // Read once like the main base URL, so a later change to diversionBaseUrl does not reach
        // this Retrofit.
        val baseUrl = appInfoProvider.diversionBaseUrl
        Timber.d("Diversion Retrofit 初始化，baseUrl=%s", baseUrl)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    /**
     * An unqualified Retrofit parameter resolves to the main instance, so this and the providers
     * after it all go through the main client and its authenticator.
     */
    @Provides
    @Singleton
    fun providesProductApi(retrofit: Retrofit): ProductApi = retrofit.create(ProductApi::class.java)

    @Provides
    @Singleton
    fun providesDiyApi(retrofit: Retrofit): DiyApi = retrofit.create(DiyApi::class.java)

    @Provides
    @Singleton
    fun providesBannerApi(retrofit: Retrofit): BannerApi = retrofit.create(BannerApi::class.java)

    @Provides
    @Singleton
    fun providesAdPolicyApi(retrofit: Retrofit): AdPolicyApi = retrofit.create(AdPolicyApi::class.java)

    @Provides
    @Singleton
    fun providesAdEventApi(retrofit: Retrofit): AdEventApi = retrofit.create(AdEventApi::class.java)

    @Provides
    @Singleton
    fun providesMemberAuthApi(retrofit: Retrofit): MemberAuthApi = retrofit.create(MemberAuthApi::class.java)

    @Provides
    @Singleton
    fun providesMemberConfigApi(retrofit: Retrofit): MemberConfigApi = retrofit.create(MemberConfigApi::class.java)

    @Provides
    @Singleton
    fun providesActivationApi(retrofit: Retrofit): ActivationApi = retrofit.create(ActivationApi::class.java)

    @Provides
    @Singleton
    fun providesCartApi(retrofit: Retrofit): CartApi = retrofit.create(CartApi::class.java)

    @Provides
    @Singleton
    fun providesTradeOrderApi(retrofit: Retrofit): TradeOrderApi = retrofit.create(TradeOrderApi::class.java)

    @Provides
    @Singleton
    fun providesPayApi(retrofit: Retrofit): PayApi = retrofit.create(PayApi::class.java)

    @Provides
    @Singleton
    fun providesAddressApi(retrofit: Retrofit): AddressApi = retrofit.create(AddressApi::class.java)

    @Provides
    @Singleton
    fun providesMemberUserApi(retrofit: Retrofit): MemberUserApi = retrofit.create(MemberUserApi::class.java)

    @Provides
    @Singleton
    fun providesCouponApi(retrofit: Retrofit): CouponApi = retrofit.create(CouponApi::class.java)

    @Provides
    @Singleton
    fun providesAreaApi(retrofit: Retrofit): AreaApi = retrofit.create(AreaApi::class.java)

    @Provides
    @Singleton
    fun providesSignInApi(retrofit: Retrofit): SignInApi = retrofit.create(SignInApi::class.java)

    @Provides
    @Singleton
    fun providesBrowseHistoryApi(retrofit: Retrofit): BrowseHistoryApi = retrofit.create(BrowseHistoryApi::class.java)

    @Provides
    @Singleton
    fun providesDiversionApi(@javax.inject.Named("diversion") retrofit: Retrofit): DiversionApi = retrofit.create(DiversionApi::class.java)
}
