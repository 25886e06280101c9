/*
 * Checks that SignInViewModel allows one sign-in per day, using an in-memory server that sets
 * signedToday on its first signIn and answers later calls with an ApiException carrying
 * TODAY_EXISTS_CODE. Two view models share the server and both load before anyone signs in. vm can
 * refuse a repeat from its own refreshed summary, while stale still holds the old summary and must
 * hit the server. StandardTestDispatcher queues work, so each step needs advanceUntilIdle before
 * its state is read.
 */
package com.dalvaria.apex.mall.android.feature.mine

import com.dalvaria.apex.mall.android.core.data.repository.SignInRepository
import com.dalvaria.apex.mall.android.core.model.SignInConfig
import com.dalvaria.apex.mall.android.core.model.SignInResult
import com.dalvaria.apex.mall.android.core.model.SignInSummary
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class SignInViewModelTest {
    /** Signs in once a day, as the server does. */
    private val server = object : SignInRepository {
        // Read by getSummary, so a summary loaded after the first sign-in reports todaySignIn true
        // and totalDay 1.
        var signedToday = false
        // Counts every signIn that reaches the server, refused ones included.
        var calls = 0
        override suspend fun getSummary() = Result.success(SignInSummary(todaySignIn = signedToday, totalDay = if (signedToday) 1 else 0))
        override suspend fun getConfigList() = Result.success(listOf(SignInConfig(1, 5), SignInConfig(2, 10)))
        override suspend fun signIn(): Result<SignInResult> {
            calls++
            if (signedToday) return Result.failure(ApiException(SignInRepository.TODAY_EXISTS_CODE, "今日已签到"))
            signedToday = true
            return Result.success(SignInResult(day = 1, point = 5, experience = 0))
        }
    }

    @Before
    fun setUp() = Dispatchers.setMain(StandardTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun signingInTwiceADayIsRefusedLocallyOrByTheServer() = runTest {
        val vm = SignInViewModel(server)
        val stale = SignInViewModel(server)
        advanceUntilIdle()
        assertEquals(2, vm.uiState.value.configs.size)

        vm.signIn()
        advanceUntilIdle()
        assertEquals(SignInResult(1, 5, 0), vm.uiState.value.justSigned)
        assertTrue(vm.uiState.value.summary.todaySignIn)
        vm.signIn()
        advanceUntilIdle()
        // The repeat never reached the server: the count stays at 1 because vm already knows today
        // is signed.
        assertEquals(1, server.calls)

        // Loaded before today's sign-in, so only the server can refuse it.
        stale.signIn()
        advanceUntilIdle()
        // The server's refusal text becomes the message, no result is kept, and the signing flag
        // is cleared after the failure.
        assertEquals("今日已签到", stale.uiState.value.message)
        assertNull(stale.uiState.value.justSigned)
        assertFalse(stale.uiState.value.signing)
    }
}
