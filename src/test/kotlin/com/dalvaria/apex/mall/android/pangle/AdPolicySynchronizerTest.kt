/*
 * Checks that a forced AdPolicySynchronizer refresh fetches the ad policy through
 * AdPolicyRepository over MockWebServer and publishes it to PangleAdRuntime.config. The single
 * queued response sets four policy fields. The test then checks the request path and that the
 * runtime's config holds the fetched values, with the two refresh periods turned from seconds into
 * milliseconds.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dalvaria.apex.mall.android.core.data.repository.AdPolicyRepository
import com.dalvaria.apex.mall.android.core.network.api.AdPolicyApi
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPolicySynchronizerTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aForcedRefreshFetchesThePolicyAndTheAdRuntimeRunsOnIt() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"code":0,"data":{"minRequestIntervalSeconds":12,"bannerRefreshSeconds":45,"configRefreshSeconds":120,"feedAdMaxSlots":2}}""",
            ),
        )
        val api = Retrofit.Builder()
            .baseUrl(server.url("/app-api/"))
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AdPolicyApi::class.java)
        val synchronizer = AdPolicySynchronizer(AdPolicyRepository(api), ApplicationProvider.getApplicationContext())

        // The forced refresh reports true for this successful fetch.
        assertTrue(synchronizer.refresh(force = true))
        // The fetch asks the server to allow a zero interval through a query parameter.
        assertEquals("/app-api/promotion/ad-policy/get?allowZeroInterval=true", server.takeRequest().path)
        // Read from the shared runtime, not from refresh's result: the synchronizer has already
        // pushed the fetched policy there.
        val config = PangleAdRuntime.config.value
        // The minimum interval stays in seconds (12). Banner refresh 45 s becomes 45_000 ms, and
        // config refresh 120 s becomes refreshIntervalMs 120_000.
        assertEquals(listOf(12L, 45_000L, 120_000L), listOf(config.minRequestIntervalSeconds, config.bannerRefreshMs, config.refreshIntervalMs))
        assertEquals(2, config.feedAdMaxSlots)
    }
}
