/*
 * Sends a one-time device activation report to the server and records success in preferences, so
 * later calls skip the work. reportIfNeeded holds a mutex across the flag check, the request and
 * the flag write, so two concurrent callers cannot both send. The network work runs on the IO
 * dispatcher. Failures and rejected responses are only logged and leave the flag unset, so a later
 * call retries.
 */
package com.dalvaria.apex.mall.android.activation

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.dalvaria.apex.mall.android.core.datastore.MallPreferencesDataSource
import com.dalvaria.apex.mall.android.core.network.api.ActivationApi
import com.dalvaria.apex.mall.android.core.network.model.ActivationReportRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

@Singleton
class ActivationReporter @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val activationApi: ActivationApi,
    private val preferences: MallPreferencesDataSource,
) {
    /**
     * Serializes reportIfNeeded so the reported-flag check and its later write happen as one step.
     */
    private val mutex = Mutex()

    /**
     * 若尚未上报过激活，则上报。
     * 失败不抛异常、不写 flag，下次启动仍会重试。
     * 上报已成功则永不再调用。
     */
    suspend fun reportIfNeeded() {
        mutex.withLock {
            if (preferences.isActivationReported()) return@withLock

            withContext(Dispatchers.IO) {
                // Any exception from building the request or from the call is caught here, so the
                // caller never sees it.
                runCatching {
                    val request = ActivationReportRequest(
                        oaid = OaidProvider.get(context),
                        androidId = androidId(),
                        channel = "huawei",
                        brand = Build.BRAND,
                        model = Build.MODEL,
                        systemVersion = "Android ${Build.VERSION.RELEASE}",
                        appVersion = "1.0.5",
                    )
                    val response = activationApi.report(request)
                    if (response.isSuccess) {
                        preferences.markActivationReported()
                    } else {
                        Timber.tag(TAG).w("激活上报被拒绝: %s", response.msg)
                    }
                }.onFailure { e ->
                    Timber.tag(TAG).w(e, "激活上报失败，下次启动重试")
                }
            }
        }
    }

    private fun androidId(): String? {
        val id = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID,
        )
        // A blank ANDROID_ID becomes null, so the request carries either a real value or none.
        return id?.ifBlank { null }
    }

    private companion object {
        const val TAG = "Activation"
    }
}
