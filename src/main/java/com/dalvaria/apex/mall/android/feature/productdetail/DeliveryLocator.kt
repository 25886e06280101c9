package com.dalvaria.apex.mall.android.feature.productdetail

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 未登录用户的「送至」区域：由粗略定位反查省市区，成功后保存，下次直接使用。
 */
class DeliveryLocator @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val prefs = context.getSharedPreferences("delivery_locator", Context.MODE_PRIVATE)

    /** 上次解析出的区域；从未定位过为 null。 */
    fun savedArea(): String? = prefs.getString(KEY_AREA, null)

    fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /** 取最近一次已知位置并反查区域名；无权限、无位置或反查无结果时失败。 */
    @SuppressLint("MissingPermission")
    suspend fun locate(): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            check(hasPermission()) { "无定位权限" }
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val location = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?: error("暂无定位信息")
            @Suppress("DEPRECATION")
            val address = Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull() ?: error("无法解析所在区域")
            val area = listOfNotNull(address.adminArea, address.locality, address.subLocality)
                .distinct()
                .joinToString(" ")
                .ifBlank { error("无法解析所在区域") }
            prefs.edit().putString(KEY_AREA, area).apply()
            area
        }
    }

    private companion object {
        const val KEY_AREA = "area"
    }
}
