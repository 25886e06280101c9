/*
 * Drives DiversionRepositoryImpl through MallNetworkFixture's diversion client against queued
 * MockWebServer answers. It checks both what lands in DiversionFlowStore and what each HTTP
 * request carried. The first test runs login, the real-name check and matching in that order, and
 * each step consumes the next queued answers. The second test maps risk answers to VerifyOutcome
 * values and shows that submitMatched fails there without sending any request.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore
import com.dalvaria.apex.mall.android.core.model.Institution
import com.dalvaria.apex.mall.android.core.model.UserSession
import com.dalvaria.apex.mall.android.core.model.VerifyOutcome
import com.dalvaria.apex.mall.android.core.network.MallNetworkFixture
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiversionRepositoryImplTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Lazy because tmp.root only exists once the TemporaryFolder rule has run.
     */
    private val f by lazy { MallNetworkFixture(tmp.root) }
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty store.
     */
    private val store = DiversionFlowStore()
    private val repository by lazy {
        DiversionRepositoryImpl(
            NetworkModule.providesDiversionApi(f.diversionRetrofit), store, f.preferences, f.appInfo,
            f.diversionTokens, Dispatchers.IO,
        )
    }

    @After fun tearDown() = f.close()

    @Test
    fun verifiedUserIsMatchedAndTheStoreFilled() = runBlocking {
        // Saves a mall session first, with the same mobile as the one in the queued login answer.
        f.preferences.saveSession(UserSession(userId = 1, mobile = "13800000000", accessToken = "a"))
        f.enqueue("""{"code":0,"data":{"token":"dt","mobile":"13800000000"}}""")
        f.enqueue("""{"code":0,"data":{"result":"PASS"}}""")
        f.enqueue("""{"code":0,"data":{"verified":true,"surname":"张","requestLogId":77}}""")
        f.enqueue(
            """{"code":0,"data":{"requestLogId":77,"surname":"张","matchedCount":1,
               "institutions":[{"id":3,"name":"某银行","amount":50000}],"protocols":[{"name":"授权书","url":"https://x/p"}]}}""",
        )

        // The second ensureSession must not log in again. Only one login answer is queued, and the
        // request order read back below has a single login at its head.
        assertTrue(repository.ensureSession())
        assertTrue(repository.ensureSession())
        // submitRealName uses two queued answers: first the risk result PASS, then the
        // verification that brings requestLogId 77 and the surname the store is checked for.
        assertEquals(VerifyOutcome.Passed, repository.submitRealName("张三", "110101199003071234"))
        assertEquals(1, repository.submitMatched().getOrThrow())

        assertEquals(77L, store.requestLogId.value)
        assertEquals("张", store.surname.value)
        assertEquals(listOf(Institution(3, "某银行", 50000)), store.matchedInstitutions.value)
        assertEquals("https://x/p", store.institutionProtocols.value.single().url)
        // Requests are read back in the order they were sent: login, the two real-name calls, then
        // matching.
        val login = f.server.takeRequest()
        assertEquals("/diversion/member/auth/phone-only-login", login.path)
        // The channel header carries appInfo.diversionChannel from the fixture.
        assertEquals("yx01", login.getHeader("X-Pkg-Channel"))
        // The real-name call is authorised with the token from the login answer, not the mall
        // session's access token.
        assertEquals("Bearer dt", f.server.takeRequest().getHeader("Authorization"))
        f.server.takeRequest()
        // Matching posts only the requestLogId that the verification step left in the store.
        assertEquals("""{"requestLogId":77}""", f.server.takeRequest().body.readUtf8())
    }

    @Test
    fun riskAnswersMapToOutcomes() = runBlocking {
        f.enqueue("""{"code":0,"data":{"result":"REJECT"}}""")
        f.enqueue("""{"code":400,"msg":"身份证号格式有误"}""")

        // A REJECT result maps to Rejected. A non-zero envelope code maps to Failed with the
        // server's msg.
        assertEquals(VerifyOutcome.Rejected, repository.submitRealName("张三", "110101199003071234"))
        assertEquals(VerifyOutcome.Failed("身份证号格式有误"), repository.submitRealName("张三", "123"))
        assertTrue(repository.submitMatched().isFailure)
        // Only the two real-name calls reached the server; the failed submitMatched sent nothing.
        assertEquals(2, f.server.requestCount)
    }
}
