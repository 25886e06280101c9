/*
 * Checks that ActivationReporter keeps sending the activation report until one answer is accepted,
 * and then stops. It uses a real Preferences DataStore in a temporary folder and a Retrofit
 * ActivationApi aimed at a MockWebServer. Answers are queued in order, so each reportIfNeeded call
 * consumes the next one. Afterwards the test reads back every recorded request to count them and
 * to inspect the body of the last one.
 */
package com.dalvaria.apex.mall.android.activation

import android.app.Application
import android.provider.Settings
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.network.api.ActivationApi
import com.dalvaria.apex.mall.android.core.network.model.ActivationReportRequest
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivationReporterTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * Started when the instance is built, so server.url is usable when Retrofit is built. Each
     * test instance gets its own server, which tearDown shuts down.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun reportsUntilTheServerAcceptsThenNeverAgain() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's Settings lets the test fix ANDROID_ID, and the last request body is
        // expected to carry exactly this value.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val preferences = MallPreferencesDataSource(
            PreferenceDataStoreFactory.create { File(folder.root, "mall.preferences_pb") },
        )
        val api = Retrofit.Builder()
            .baseUrl(server.url("/app-api/"))
            .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ActivationApi::class.java)
        val reporter = ActivationReporter(context, api, preferences)

        // An I/O error and a rejection leave the flag unset.
        server.enqueue(MockResponse().setBody("""{"code":0,"data":true}""").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        reporter.reportIfNeeded()
        server.enqueue(MockResponse().setBody("""{"code":1000,"msg":"busy"}"""))
        reporter.reportIfNeeded()
        assertFalse(preferences.isActivationReported())

        server.enqueue(MockResponse().setBody("""{"code":0,"data":true}"""))
        reporter.reportIfNeeded()
        assertTrue(preferences.isActivationReported())
        // This fourth call follows the accepted answer and must not reach the server. The count of
        // three below checks that: the cut-off request, the busy one and the accepted one.
        reporter.reportIfNeeded()

        // requestCount includes the request whose response was cut off mid-body. Each takeRequest
        // waits up to five seconds, and the !! fails the test if a request is missing.
        val requests = List(server.requestCount) { server.takeRequest(5, TimeUnit.SECONDS)!! }
        assertEquals(3, requests.size)
        val last = requests.last()
        assertEquals("/app-api/member/app-activation/report", last.path)
        val body = Json.decodeFromString<ActivationReportRequest>(last.body.readUtf8())
        assertEquals("a1b2c3", body.androidId)
        // The request is expected to carry no oaid value in this environment.
        assertNull(body.oaid)
    }
}
