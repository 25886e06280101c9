/*
 * Builds the mall and diversion Retrofit instances lazily on first use. Both share one
 * MockWebServer and one DataStore-backed MallPreferencesDataSource. A test can seed a session,
 * queue JSON answers with enqueue, then read requests off server. close must be called when the
 * test ends; it shuts the server down and cancels the DataStore's scope.
 */
package com.dalvaria.apex.mall.android.core.network

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.dalvaria.apex.mall.android.core.data.token.DataStoreTokenProvider
import com.dalvaria.apex.mall.android.core.data.token.TokenRefresherImpl
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule
import com.dalvaria.apex.mall.android.core.network.interceptor.DiversionAppInterceptor
import com.dalvaria.apex.mall.android.core.network.interceptor.MallHeaderInterceptor
import com.dalvaria.apex.mall.android.core.network.interceptor.TokenAuthenticator
import dagger.Lazy
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import retrofit2.Retrofit

/**
 * The mall network stack wired as the Hilt component wires it (NetworkModule, MallHeaderInterceptor,
 * TokenAuthenticator, TokenRefresherImpl, DataStoreTokenProvider, a real Preferences DataStore),
 * and the diversion client beside it, pointed at a MockWebServer.
 */
class MallNetworkFixture(dir: File) {
    val server = MockWebServer().apply { start() }
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val preferences = MallPreferencesDataSource(
        PreferenceDataStoreFactory.create(scope = scope) { File(dir, "test.preferences_pb") },
    )
    /**
     * Both base URLs point at the same server, so requests from the two clients are told apart by
     * their /app-api/ or /diversion/ path prefix.
     */
    val appInfo = object : AppInfoProvider {
        override val versionName = "1.0.5"
        override val versionCode = "105"
        override val channel = "test"
        override val baseUrl = server.url("/app-api/").toString()
        override val diversionBaseUrl = server.url("/diversion/").toString()
        override val diversionChannel = "yx01"
    }
    private val json = NetworkModule.providesJson()
    /**
     * Lazy because the refresher needs the auth API, and that API is built from this same
     * Retrofit.
     */
    val retrofit: Retrofit by lazy {
        // The dagger Lazy defers looking up the auth API until a refresh actually runs, and by
        // then retrofit has finished initialising.
        val refresher = TokenRefresherImpl(Lazy { NetworkModule.providesMemberAuthApi(retrofit) }, preferences)
        val client = NetworkModule.providesOkHttpClient(
            MallHeaderInterceptor(DataStoreTokenProvider(preferences), refresher, appInfo, json),
            TokenAuthenticator(refresher),
            NetworkModule.providesLoggingInterceptor(),
        )
        NetworkModule.providesRetrofit(client, json, appInfo)
    }

    /**
     * Shared with the repository under test, so the token it holds is the one
     * DiversionAppInterceptor reads.
     */
    val diversionTokens = DiversionTokenHolder()
    val diversionRetrofit: Retrofit by lazy {
        val client = NetworkModule.providesDiversionOkHttpClient(
            DiversionAppInterceptor(appInfo, diversionTokens),
            NetworkModule.providesLoggingInterceptor(),
        )
        NetworkModule.providesDiversionRetrofit(client, json, appInfo)
    }

    /**
     * Every answer is labelled application/json. httpCode lets a test return an HTTP-level error
     * such as 401 with any body, including an empty one.
     */
    fun enqueue(body: String, httpCode: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(httpCode).setHeader("Content-Type", "application/json").setBody(body))

    fun close() {
        server.shutdown()
        scope.cancel()
    }
}
