/*
 * Turns a bundled JSON asset into provinces, each with its non-blank city names, and holds the
 * result in memory. loadProvinces checks the cache without locking, then checks again under the
 * lock before parsing on the IO dispatcher.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import android.content.Context
import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.CityProvince
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * 省市数据的懒加载仓库实现。
 *
 * 首次调用 [loadProvinces] 时打开 `assets/city_new_json.json` 并缓存解析结果；
 * 后续调用直接返回内存中的 [cache]。使用 [Mutex] 防止并发调用时重复解析。
 * 解析失败时返回空列表。
 */
@Singleton
class CityRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : CityRepository {
    /**
     * Volatile lets the unlocked first check see a list stored from another thread. An empty list
     * from a failed parse is stored too, so the asset is never read again.
     */
    @Volatile
    private var cache: List<CityProvince>? = null

    private val mutex = Mutex()

    override suspend fun loadProvinces(): List<CityProvince> {
        cache?.let { return it }
        return mutex.withLock {
            // A caller that waited on the lock returns the list the previous holder stored instead
            // of parsing again.
            cache?.let { return@withLock it }
            val parsed = withContext(ioDispatcher) { parseAsset() }
            cache = parsed
            parsed
        }
    }

    /**
     * Any exception, such as a missing asset, a missing "city_json" array or a non-object element,
     * discards provinces already read.
     */
    private fun parseAsset(): List<CityProvince> = try {
        val raw = context.assets.open(ASSET_NAME).bufferedReader().use { it.readText() }
        val root = JSONObject(raw)
        val provinces = root.getJSONArray("city_json")
        val out = ArrayList<CityProvince>(provinces.length())
        for (i in 0 until provinces.length()) {
            val p = provinces.getJSONObject(i)
            val name = p.optString("name").orEmpty()
            // A province with an absent or blank name is skipped along with its cities.
            if (name.isBlank()) continue
            val cityArray = p.optJSONArray("city")
            val cities = ArrayList<String>()
            // A missing "city" array still keeps the province, with an empty city list.
            if (cityArray != null) {
                for (j in 0 until cityArray.length()) {
                    val c = cityArray.getJSONObject(j)
                    val cn = c.optString("name").orEmpty()
                    if (cn.isNotBlank()) cities += cn
                }
            }
            out += CityProvince(name = name, cities = cities.toList())
        }
        out.toList()
    } catch (_: Throwable) {
        emptyList()
    }

    private companion object {
        const val ASSET_NAME = "city_new_json.json"
    }
}
