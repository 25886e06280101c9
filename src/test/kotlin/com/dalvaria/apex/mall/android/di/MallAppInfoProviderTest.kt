/*
 * Checks that MallAppInfoProvider takes its base URLs from BuildConfig. When PROP_BASE_URL and
 * PROP_DIVERSION_BASE_URL are set as system properties at construction, those values take their
 * place.
 */
package com.dalvaria.apex.mall.android.di

import com.dalvaria.apex.mall.android.BuildConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class MallAppInfoProviderTest {
    /**
     * System properties are process-wide, so they are cleared after each test to keep them from
     * leaking into later tests.
     */
    @After
    fun clearProperties() {
        System.clearProperty(MallAppInfoProvider.PROP_BASE_URL)
        System.clearProperty(MallAppInfoProvider.PROP_DIVERSION_BASE_URL)
    }

    @Test
    fun baseUrlsFollowTheBuildEnvUnlessAPropertyPointsAtThisMachine() {
        val built = MallAppInfoProvider()
        assertEquals(BuildConfig.PROD_BASE_URL, built.baseUrl)
        assertEquals(BuildConfig.DIVERSION_PROD_BASE_URL, built.diversionBaseUrl)

        System.setProperty(MallAppInfoProvider.PROP_BASE_URL, "http://127.0.0.1:8080/app-api/")
        System.setProperty(MallAppInfoProvider.PROP_DIVERSION_BASE_URL, "http://localhost:8081/app-api/")
        val local = MallAppInfoProvider()
        assertEquals("http://127.0.0.1:8080/app-api/", local.baseUrl)
        assertEquals("http://localhost:8081/app-api/", local.diversionBaseUrl)
    }
}
