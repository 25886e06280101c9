/*
 * Runs ProductRepositoryImpl over MallNetworkFixture's full mall client. It checks how envelope
 * codes become data or typed errors, and when tokens are renewed. login stores a session whose
 * access token expires the given number of milliseconds from now, and refreshed queues a
 * successful refresh answer. Each test queues answers in the exact order the stack is expected to
 * ask for them, then reads the requests back to check paths and headers.
 */
package com.dalvaria.apex.mall.android.core.network

import com.dalvaria.apex.mall.android.core.data.repository.ProductRepositoryImpl
import com.dalvaria.apex.mall.android.core.data.repository.ProductUnavailableException
import com.dalvaria.apex.mall.android.core.model.UserSession
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Envelope, business codes and token renewal through the app's own OkHttp/Retrofit stack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MallNetworkTest {
    @get:Rule val tmp = TemporaryFolder()
    private val f by lazy { MallNetworkFixture(tmp.root) }
    private val products by lazy { ProductRepositoryImpl(NetworkModule.providesProductApi(f.retrofit), Dispatchers.IO) }

    @After fun tearDown() = f.close()

    private fun login(expiresIn: Long) = runBlocking {
        f.preferences.saveSession(
            UserSession(1, "13800000000", "old", "r1", System.currentTimeMillis() + expiresIn),
        )
    }

    private fun refreshed() =
        f.enqueue("""{"code":0,"data":{"userId":1,"accessToken":"new","refreshToken":"r2","expiresTime":${System.currentTimeMillis() + 3_600_000}}}""")

    @Test
    fun envelopeCodesBecomeDataOrTypedErrors() = runBlocking {
        // Four answers for four calls: a success, two product codes that the repository turns into
        // its own exceptions, and a generic failure.
        f.enqueue("""{"code":0,"msg":"","data":{"id":7,"name":"茶","price":1999,"skus":[{"id":70,"stock":3}]}}""")
        f.enqueue("""{"code":1008005000,"msg":"商品不存在"}""")
        f.enqueue("""{"code":1008005003,"msg":"商品未上架"}""")
        f.enqueue("""{"code":500,"msg":"系统异常"}""")

        val detail = products.getSpuDetail(7).getOrThrow()
        assertEquals(1999, detail.price)
        assertEquals(70L, detail.skus.single().id)
        // Code 1008005000 is expected as NotFound and 1008005003 as OffShelf. Code 500 below stays
        // an ApiException carrying the server's code and msg.
        assertTrue(products.getSpuDetail(8).exceptionOrNull() is ProductUnavailableException.NotFound)
        assertTrue(products.getSpuDetail(9).exceptionOrNull() is ProductUnavailableException.OffShelf)
        val error = products.getSpuDetail(10).exceptionOrNull() as ApiException
        assertEquals(500, error.code)
        assertEquals("系统异常", error.message)

        val first = f.server.takeRequest()
        assertEquals("/app-api/product/spu/get-detail?id=7", first.path)
        // The tenant and platform headers are sent even with no session saved, and then no
        // Authorization header is sent.
        assertEquals("1", first.getHeader("tenant-id"))
        assertEquals("android", first.getHeader("X-App-Platform"))
        assertNull(first.getHeader("Authorization"))
    }

    @Test
    fun tokenExpiringWithinFiveMinutesIsRefreshedBeforeTheRequest() = runBlocking {
        // Sixty seconds left is inside the five-minute window, so the refresh must be sent before
        // the category request. That is why the first request taken is the refresh.
        login(expiresIn = 60_000)
        refreshed()
        f.enqueue("""{"code":0,"data":[]}""")

        products.getCategoryList().getOrThrow()

        val refresh = f.server.takeRequest()
        assertEquals("POST", refresh.method)
        assertEquals("/app-api/member/auth/refresh-token?refreshToken=r1", refresh.path)
        assertEquals("Bearer new", f.server.takeRequest().getHeader("Authorization"))
        // The rotated refresh token from the refresh answer is saved to preferences.
        assertEquals("r2", f.preferences.getSession().first().refreshToken)
    }

    @Test
    fun businessCode401RefreshesOnceAndReplays() = runBlocking {
        // With an hour left, nothing is refreshed up front. The business code 401 inside an HTTP
        // 200 answer is what starts the refresh.
        login(expiresIn = 3_600_000)
        f.enqueue("""{"code":401,"msg":"账号未登录"}""")
        refreshed()
        f.enqueue("""{"code":0,"data":[{"id":1,"parentId":0,"name":"饮品"}]}""")

        assertEquals("饮品", products.getCategoryList().getOrThrow().single().name)

        assertEquals("Bearer old", f.server.takeRequest().getHeader("Authorization"))
        assertEquals("/app-api/member/auth/refresh-token?refreshToken=r1", f.server.takeRequest().path)
        val replay = f.server.takeRequest()
        assertEquals("Bearer new", replay.getHeader("Authorization"))
        // The replay carries X-Mall-Auth-Retry 1, which marks it as already retried.
        assertEquals("1", replay.getHeader("X-Mall-Auth-Retry"))
    }

    @Test
    fun http401IsRefreshedByTheAuthenticator() = runBlocking {
        login(expiresIn = 3_600_000)
        // An HTTP-level 401 with an empty body goes to TokenAuthenticator rather than the
        // business-code path. The middle request taken below is the refresh call.
        f.enqueue("", httpCode = 401)
        refreshed()
        f.enqueue("""{"code":0,"data":[]}""")

        assertTrue(products.getCategoryList().isSuccess)

        assertEquals("Bearer old", f.server.takeRequest().getHeader("Authorization"))
        f.server.takeRequest()
        assertEquals("Bearer new", f.server.takeRequest().getHeader("Authorization"))
    }

    @Test
    fun rejectedRefreshClearsTheSessionAndKeepsThe401() = runBlocking {
        login(expiresIn = 3_600_000)
        // The second 401 answers the refresh call itself, so no replay follows. The result is two
        // requests in total, a cleared session, and the original 401 returned to the caller.
        f.enqueue("""{"code":401,"msg":"账号未登录"}""")
        f.enqueue("""{"code":401,"msg":"令牌已失效"}""")

        assertEquals(401, (products.getCategoryList().exceptionOrNull() as ApiException).code)
        assertEquals(UserSession(), f.preferences.getSession().first())
        assertEquals(2, f.server.requestCount)
    }
}
