/*
 * Provides two test doubles. unused() builds a java.lang.reflect.Proxy for an interface, and every
 * call on it throws AssertionError. FakeAuthRepository keeps the session in a MutableStateFlow
 * that SMS login fills and that logout or account deletion empties, and it records the numbers
 * sent codes and the login attempts.
 */
package com.dalvaria.apex.mall.android.feature

import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.model.UserSession
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow

/** An interface instance for a dependency the test must never reach: any call fails the test. */
inline fun <reified T : Any> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw AssertionError("unexpected call ${T::class.simpleName}.${method.name}")
    } as T

/** Session held in memory; the SMS code "1234" is the only one the fake server accepts. */
class FakeAuthRepository(loggedIn: Boolean = false) : AuthRepository {
    /**
     * Starts as SESSION when loggedIn is true, otherwise as an empty UserSession.
     */
    override val session = MutableStateFlow(if (loggedIn) SESSION else UserSession())
    var sendResult: Result<Unit> = Result.success(Unit)
    val sentTo = mutableListOf<String>()
    var loginCalls = 0

    /**
     * The number is recorded even when a test has set sendResult to a failure.
     */
    override suspend fun sendSmsCode(mobile: String): Result<Unit> = sendResult.also { sentTo += mobile }

    override suspend fun smsLogin(mobile: String, code: String): Result<UserSession> {
        // Counted before the code check, so rejected codes add to the count too.
        loginCalls++
        if (code != "1234") return Result.failure(ApiException(1002000, "验证码不正确"))
        // Keeps SESSION's user id and token but stores the mobile that logged in.
        session.value = SESSION.copy(mobile = mobile)
        return Result.success(session.value)
    }

    override suspend fun login(mobile: String, password: String): Result<UserSession> =
        throw AssertionError("password login is not offered")

    override suspend fun logout() {
        session.value = UserSession()
    }

    override suspend fun deleteAccount(): Result<Unit> = Result.success(Unit).also { session.value = UserSession() }

    private companion object {
        val SESSION = UserSession(userId = 1, mobile = "13800138000", accessToken = "token")
    }
}
