package com.dalvaria.apex.mall.android.core.data.repository

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/** JsonObject 取字段：缺失或显式 null 均返回 null。 */
private fun JsonObject.field(key: String): JsonElement? = this[key]?.takeUnless { it is JsonNull }

/**
 * Any primitive is returned as its text, so numbers and booleans come back as strings, e.g. 12
 * gives "12".
 */
internal fun JsonObject.str(key: String): String? = (field(key) as? JsonPrimitive)?.let {
    if (it.isString) it.content else it.content
}

/**
 * Falls back to parsing a double and truncating toward zero: 3.7 or "3.7" gives 3. Non-numeric
 * text gives default.
 */
internal fun JsonObject.int(key: String, default: Int): Int = (field(key) as? JsonPrimitive)
    ?.let { it.intOrNull ?: it.content.toDoubleOrNull()?.toInt() } ?: default

/**
 * Only true/false literals count. A 1 or 0 yields default.
 */
internal fun JsonObject.bool(key: String, default: Boolean): Boolean =
    (field(key) as? JsonPrimitive)?.booleanOrNull ?: default

internal fun JsonObject.obj(key: String): JsonObject? = field(key) as? JsonObject

internal fun JsonObject.arr(key: String): JsonArray? = field(key) as? JsonArray

/**
 * A null array gives an empty list. Non-object elements are skipped silently.
 */
internal fun JsonArray?.objects(): List<JsonObject> =
    this?.mapNotNull { it as? JsonObject }.orEmpty()
