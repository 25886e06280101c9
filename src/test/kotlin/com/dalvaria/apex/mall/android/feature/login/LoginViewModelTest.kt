/*
 * Checks LoginViewModel's input rules, send-code countdown and login over FakeAuthRepository,
 * which records sent numbers in sentTo, counts login calls and holds a session flow. Main uses a
 * StandardTestDispatcher and the view model is built after that, so each sendCode or login only
 * queues work until runCurrent or advanceTimeBy runs it. Events are gathered by a background
 * collector on an unconfined dispatcher that shares the test scheduler.
 */
package com.dalvaria.apex.mall.android.feature.login

import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.feature.FakeAuthRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class LoginViewModelTest {
    private val auth = FakeAuthRepository()
    private lateinit var vm: LoginViewModel

    @Before
    fun setUp() {
        Dispatchers.setMain(StandardTestDispatcher())
        // Built after setMain so its coroutines use the test dispatcher that runTest then drives.
        vm = LoginViewModel(auth)
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun sendingNeedsElevenDigitsAndSubmittingAlsoNeedsACode() = runTest {
        // Spaces are dropped, leaving ten digits, too few to send a code.
        vm.onMobileChange("138 0013 800")
        assertEquals("1380013800", vm.uiState.value.mobile)
        assertFalse(vm.uiState.value.canSendCode)
        vm.onCodeChange("1234")
        assertFalse(vm.uiState.value.canSubmit)
        // The state checks refuse both calls, so nothing reaches the repository even after the
        // queue runs.
        vm.sendCode()
        vm.login()
        runCurrent()
        assertEquals(emptyList<String>(), auth.sentTo)
        assertEquals(0, auth.loginCalls)

        // Thirteen digits are cut to the first eleven, which enables sending.
        vm.onMobileChange("1380013800099")
        assertEquals("13800138000", vm.uiState.value.mobile)
        assertTrue(vm.uiState.value.canSendCode)
        vm.onCodeChange("")
        assertFalse(vm.uiState.value.canSubmit)
        // The code is not limited to digits: any non-empty code with a valid mobile allows submit.
        vm.onCodeChange("12a34")
        assertTrue(vm.uiState.value.canSubmit)
    }

    @Test
    fun aSentCodeCountsDownSixtySecondsAndBlocksResending() = runTest {
        val events = mutableListOf<LoginEvent>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.toList(events) }
        vm.onMobileChange("13800138000")
        vm.sendCode()
        runCurrent()
        assertEquals(listOf(LoginEvent.Message("验证码已发送")), events)
        // A successful send starts the countdown at 60 and disables sending until it reaches 0.
        assertEquals(60, vm.uiState.value.countdown)
        assertFalse(vm.uiState.value.canSendCode)

        // A second send during the countdown is ignored, so sentTo keeps a single number.
        vm.sendCode()
        // After 59 one-second ticks the countdown is at 1.
        advanceTimeBy(59_000)
        runCurrent()
        assertEquals(1, vm.uiState.value.countdown)
        assertEquals(listOf("13800138000"), auth.sentTo)

        // The last second brings it to 0, which enables sending again.
        advanceTimeBy(1_000)
        runCurrent()
        assertEquals(0, vm.uiState.value.countdown)
        assertTrue(vm.uiState.value.canSendCode)
    }

    @Test
    fun failuresShowTheServersMessageAndARightCodeLogsIn() = runTest {
        val events = mutableListOf<LoginEvent>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.toList(events) }
        // The event shows the ApiException's own message, and the failed send starts no countdown.
        auth.sendResult = Result.failure(ApiException(1002001, "发送过于频繁"))
        vm.onMobileChange("13800138000")
        vm.sendCode()
        runCurrent()
        assertEquals(0, vm.uiState.value.countdown)

        vm.onCodeChange("9999")
        vm.login()
        // submitting is true while the login waits in the queue and is cleared once it runs.
        assertTrue(vm.uiState.value.submitting)
        runCurrent()
        assertFalse(vm.uiState.value.submitting)
        // 9999 is refused by the fake, so the session stays logged out and a wrong-code message
        // follows.
        assertFalse(auth.session.value.isLoggedIn)

        vm.onCodeChange("1234")
        // 1234 is accepted: the session logs in and Success follows the two earlier messages.
        vm.login()
        runCurrent()
        assertEquals(
            listOf(LoginEvent.Message("发送过于频繁"), LoginEvent.Message("验证码不正确"), LoginEvent.Success),
            events,
        )
        assertTrue(auth.session.value.isLoggedIn)
    }
}
