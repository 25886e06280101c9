/*
 * Exercises MallPreferencesDataSource over a DataStore file in a temporary folder. A session
 * round-trips through saveSession and getSession, and clearSession brings back the default
 * UserSession. updateTokens replaces only what it is given. getAccessTokenBlocking is checked next
 * to the flow so that both read paths agree.
 */
package com.dalvaria.apex.mall.android.core.datastore

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.dalvaria.apex.mall.android.core.model.UserSession
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

/**
 * A real Preferences DataStore in a temp file. Run in Robolectric's sandbox: on the plain JVM the
 * coroutines library probes android.os.Build and leaves it broken for later Robolectric tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MallPreferencesDataSourceTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The DataStore runs in this scope, and tearDown cancels it so its work ends with the test.
     * SupervisorJob stops one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Lazy because tmp.root is only ready after the rule has run.
     */
    private val preferences by lazy {
        MallPreferencesDataSource(
            PreferenceDataStoreFactory.create(scope = scope) { File(tmp.root, "mall.preferences_pb") },
        )
    }

    @After fun tearDown() = scope.cancel()

    @Test
    fun sessionIsSavedReadAndCleared() = runBlocking {
        // With nothing saved, the flow gives the default UserSession rather than null.
        assertEquals(UserSession(), preferences.getSession().first())

        val session = UserSession(7L, "13800000000", "access-1", "refresh-1", 1_700_000_000_000L)
        preferences.saveSession(session)
        assertEquals(session, preferences.getSession().first())
        // isLoggedIn is expected true with these tokens and false once the session is cleared.
        assertTrue(preferences.getSession().first().isLoggedIn)
        assertEquals("access-1", preferences.getAccessTokenBlocking())

        preferences.clearSession()
        assertEquals(UserSession(), preferences.getSession().first())
        assertFalse(preferences.getSession().first().isLoggedIn)
        assertNull(preferences.getAccessTokenBlocking())
    }

    @Test
    fun updateTokensKeepsAnOmittedRefreshTokenAndMarksAnOmittedExpiryUnknown() = runBlocking {
        preferences.saveSession(UserSession(7L, "13800000000", "access-1", "refresh-1", 1_700_000_000_000L))

        // A null refresh token keeps refresh-1. A null expiry becomes 0, which the test's name
        // calls unknown.
        preferences.updateTokens("access-2", null, null)
        assertEquals(
            UserSession(7L, "13800000000", "access-2", "refresh-1", 0L),
            preferences.getSession().first(),
        )

        preferences.updateTokens("access-3", "refresh-3", 1_800_000_000_000L)
        assertEquals(
            UserSession(7L, "13800000000", "access-3", "refresh-3", 1_800_000_000_000L),
            preferences.getSession().first(),
        )
    }
}
