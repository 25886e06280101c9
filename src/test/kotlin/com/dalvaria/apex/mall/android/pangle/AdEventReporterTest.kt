/*
 * Exercises AdEventReporter's queue and batching, through the real AdEventApi over MockWebServer
 * and, in the last test, through a hand-written api that throws I/O errors on demand. track queues
 * events, and queuing the twentieth event sends a batch by itself; send flushes on request. The
 * tests pin down which failures keep events. An I/O error puts the batch back for the next send,
 * while a server error drops it. The queue is capped, so only the newest 200 events survive a long
 * outage.
 */
package com.dalvaria.apex.mall.android.pangle

import com.dalvaria.apex.mall.android.core.network.api.AdEventApi
import com.dalvaria.apex.mall.android.core.network.model.AdEventReportRequest
import com.dalvaria.apex.mall.android.core.network.model.ApiResponse
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

class AdEventReporterTest {
    /**
     * The same Json serves the reporter's converter and the test's decoding of request bodies;
     * unknown keys are ignored.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * One server per test instance, shut down in tearDown.
     */
    private val server = MockWebServer().apply { start() }
    private val reporter = AdEventReporter(
        Retrofit.Builder()
            .baseUrl(server.url("/app-api/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AdEventApi::class.java),
    )
    /**
     * A success envelope with code 0; each enqueue answers exactly one request.
     */
    private val ok = MockResponse().setBody("""{"code":0,"data":true}""")

    @After
    fun tearDown() = server.shutdown()

    /**
     * Decodes a recorded POST body back into the request model to read the events sent.
     */
    private fun RecordedRequest.events() = json.decodeFromString<AdEventReportRequest>(body.readUtf8()).events

    @Test
    fun theTwentiethEventSendsTheBatchToTheReportEndpoint() {
        // Only one response is queued, because twenty events should produce exactly one request.
        server.enqueue(ok)
        // Only this event carries adn and ecpm; the banner events below leave them null.
        reporter.track(AdEventType.FEED, "901", "impression", "standin", "100")
        repeat(19) { reporter.track(AdEventType.BANNER, "902", "click") }

        // The batch goes out without send being called, so the test waits up to five seconds for
        // it.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/app-api/promotion/ad-event/report", request.path)
        val events = request.events()
        assertEquals(20, events.size)
        assertEquals(listOf("FEED", "901", "impression", "standin", "100"), events[0].let { listOf(it.type, it.codeId, it.event, it.adn, it.ecpm) })
        assertNull(events[1].adn)
    }

    @Test
    fun aBatchIsPutBackOnlyAfterAnIoError() = runBlocking {
        // Three events are below the batch of twenty, so nothing goes out until send is called.
        repeat(3) { reporter.track(AdEventType.SPLASH, "s$it", "impression") }
        // clone leaves the shared ok response untouched; dropping the connection mid-body reaches
        // the reporter as an I/O error.
        server.enqueue(ok.clone().setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        reporter.send()
        server.enqueue(ok)
        reporter.send()
        // The failed request and the retry both carry the same three events, in order.
        assertEquals(3, server.takeRequest(5, TimeUnit.SECONDS)!!.events().size)
        assertEquals(listOf("s0", "s1", "s2"), server.takeRequest(5, TimeUnit.SECONDS)!!.events().map { it.codeId })

        // A server error is not an I/O error: the batch is dropped, the next send has nothing to do.
        reporter.track(AdEventType.SPLASH, "lost", "click")
        server.enqueue(MockResponse().setResponseCode(500))
        reporter.send()
        reporter.send()
        assertEquals(listOf("lost"), server.takeRequest(5, TimeUnit.SECONDS)!!.events().map { it.codeId })
        // Three requests in all: the second send after the 500 found an empty queue.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun theQueueKeepsTheNewestTwoHundredAndSendsThemInBatchesOfTwenty() = runBlocking {
        val api = object : AdEventApi {
            // Volatile because the reporter's automatic flushes may read it from other threads.
            @Volatile var down = true
            val batches = CopyOnWriteArrayList<List<Int>>()

            override suspend fun report(body: AdEventReportRequest): ApiResponse<Boolean> {
                if (down) throw IOException("offline")
                batches += body.events.map { it.codeId.toInt() }
                return ApiResponse(0, null, true)
            }
        }
        val offline = AdEventReporter(api)
        // Every automatic flush meanwhile fails with an I/O error and puts its batch back.
        repeat(230) { offline.track(AdEventType.FEED, "$it", "impression") }
        api.down = false
        // Of 230 tracked events the cap keeps the newest 200, ids 30 to 229. send drains them in
        // ten batches of twenty, oldest first.
        offline.send()
        assertEquals(List(10) { 20 }, api.batches.map { it.size })
        assertEquals((30 until 230).toList(), api.batches.flatten())
    }
}
