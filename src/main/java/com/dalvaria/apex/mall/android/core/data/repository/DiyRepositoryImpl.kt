/*
 * Loads the decoration template from DiyApi on the IO dispatcher and maps its loosely typed JSON
 * into DiyTemplate models. getUsedTemplate builds the tab bar from property.tabBar, and builds the
 * home and user pages through parsePage, which maps each component DTO with toComponent.
 * Properties are read with lenient JsonObject helpers. These turn missing, JSON null or wrongly
 * typed values into null or a given default, so most malformed fields fall back instead of
 * throwing. Any exception thrown while fetching or mapping ends up as a failed Result.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.common.di.Dispatcher
import com.dalvaria.apex.mall.android.core.common.di.MallDispatcher
import com.dalvaria.apex.mall.android.core.model.DiyBanner
import com.dalvaria.apex.mall.android.core.model.DiyBlockStyle
import com.dalvaria.apex.mall.android.core.model.DiyCarousel
import com.dalvaria.apex.mall.android.core.model.DiyComponent
import com.dalvaria.apex.mall.android.core.model.DiyMenuGroup
import com.dalvaria.apex.mall.android.core.model.DiyMenuItem
import com.dalvaria.apex.mall.android.core.model.DiyMore
import com.dalvaria.apex.mall.android.core.model.DiyNoticeBar
import com.dalvaria.apex.mall.android.core.model.DiyNoticeItem
import com.dalvaria.apex.mall.android.core.model.DiyPage
import com.dalvaria.apex.mall.android.core.model.DiyProductList
import com.dalvaria.apex.mall.android.core.model.DiySearchBar
import com.dalvaria.apex.mall.android.core.model.DiyTabBar
import com.dalvaria.apex.mall.android.core.model.DiyTabItem
import com.dalvaria.apex.mall.android.core.model.DiyTemplate
import com.dalvaria.apex.mall.android.core.model.DiyTitleBar
import com.dalvaria.apex.mall.android.core.model.DiyUnknown
import com.dalvaria.apex.mall.android.core.model.DiyUserCard
import com.dalvaria.apex.mall.android.core.model.DiyUserCoupon
import com.dalvaria.apex.mall.android.core.model.DiyUserOrder
import com.dalvaria.apex.mall.android.core.model.DiyUserWallet
import com.dalvaria.apex.mall.android.core.network.api.DiyApi
import com.dalvaria.apex.mall.android.core.network.model.ApiException
import com.dalvaria.apex.mall.android.core.network.model.DiyComponentDto
import com.dalvaria.apex.mall.android.core.network.model.DiyPageDto
import com.dalvaria.apex.mall.android.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** JsonObject 取字段：缺失或显式 null 均返回 null。 */
private fun JsonObject.field(key: String): JsonElement? = this[key]?.takeUnless { it is JsonNull }

/**
 * Returns the primitive's text, so a number such as 17 comes back as "17". Objects and arrays give
 * null, as do missing keys and JSON null.
 */
internal fun JsonObject.str(key: String): String? = (field(key) as? JsonPrimitive)?.content

/**
 * Tries an exact Int first, then parses the text as a Double and truncates it, so 12.7 or "12.7"
 * gives 12. Non-numeric text, objects, arrays and missing keys give default.
 */
internal fun JsonObject.int(key: String, default: Int): Int = (field(key) as? JsonPrimitive)
    ?.let { it.intOrNull ?: it.content.toDoubleOrNull()?.toInt() } ?: default

/**
 * Only a primitive readable as a boolean counts; anything else, such as the number 1, yields
 * default.
 */
internal fun JsonObject.bool(key: String, default: Boolean): Boolean =
    (field(key) as? JsonPrimitive)?.booleanOrNull ?: default

/**
 * Returns null when the key is missing, holds JSON null or holds something other than an object.
 */
internal fun JsonObject.obj(key: String): JsonObject? = field(key) as? JsonObject

/**
 * Same rule as obj, applied to arrays.
 */
internal fun JsonObject.arr(key: String): JsonArray? = field(key) as? JsonArray

/**
 * A null array gives an empty list and non-object elements are skipped, so callers can map the
 * result without null checks.
 */
internal fun JsonArray?.objects(): List<JsonObject> =
    this?.mapNotNull { it as? JsonObject }.orEmpty()

/**
 * Holds no cached state, so each getUsedTemplate call fetches and rebuilds the whole template.
 */
class DiyRepositoryImpl @Inject constructor(
    private val diyApi: DiyApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : DiyRepository {

    // Switches to the IO dispatcher, and runCatching turns any exception thrown inside the block,
    // including the mapping code, into Result.failure.
    override suspend fun getUsedTemplate(): Result<DiyTemplate> =
        withContext(ioDispatcher) {
            runCatching {
                // A response without data is reported as a failure rather than mapped to an empty
                // template.
                val dto = diyApi.usedTemplate().dataOrThrow()
                    ?: throw ApiException(message = "装修模板不存在")

                // A missing id becomes 0 and a missing name an empty string. A missing tabBar
                // stays null, while missing pages become default DiyPage values.
                DiyTemplate(
                    id = dto.id ?: 0L,
                    name = dto.name.orEmpty(),
                    tabBar = parseTabBar(dto.property?.obj("tabBar")),
                    home = parsePage(dto.home),
                    user = parsePage(dto.user),
                )
            }
        }

    // ── Page ──

    private fun parsePage(dto: DiyPageDto?): DiyPage {
        // A missing page yields the default DiyPage rather than null.
        if (dto == null) return DiyPage()
        val pageProp = dto.page
        // A blank backgroundImage is turned into null, while backgroundColor is kept as sent.
        // Components keep the order in which the server lists them.
        return DiyPage(
            backgroundColor = pageProp?.str("backgroundColor"),
            backgroundImage = pageProp?.str("backgroundImage")?.takeIf { it.isNotBlank() },
            components = dto.components.map { it.toComponent() },
        )
    }

    // ── Component Mapping ──

    private fun DiyComponentDto.toComponent(): DiyComponent {
        // An absent property is replaced by an empty object, so every read below takes its default
        // instead of failing on null.
        val p = property ?: JsonObject(emptyMap())
        // The style is parsed once and attached to every component type, including unknown ones.
        val style = parseStyle(p.obj("style"))

        // Dispatches on the component id string, and ids not listed fall through to DiyUnknown.
        // MenuGrid fixes layout to iconText, row to 2 and isSwiper to true, reading only column
        // (default 4). MenuSwiper and MenuList read layout, row and column with defaults iconText,
        // 1 and 5, and set isSwiper to false. TitleBar's more stays null unless a more object is
        // present.
        return when (id) {
            "TitleBar" -> DiyTitleBar(
                style = style,
                title = p.str("title").orEmpty(),
                description = p.str("description").orEmpty(),
                titleColor = p.str("titleColor") ?: "#222222",
                descriptionColor = p.str("descriptionColor") ?: "#999999",
                titleSize = p.int("titleSize", 17),
                descriptionSize = p.int("descriptionSize", 12),
                titleWeight = p.int("titleWeight", 600),
                textAlign = p.str("textAlign") ?: "left",
                height = p.int("height", 48),
                more = p.obj("more")?.let { m ->
                    DiyMore(
                        show = m.bool("show", false),
                        type = m.str("type") ?: "all",
                        text = m.str("text") ?: "查看全部",
                        url = m.str("url").orEmpty(),
                    )
                },
            )

            "NoticeBar" -> DiyNoticeBar(
                style = style,
                iconUrl = p.str("iconUrl").orEmpty(),
                contents = p.arr("contents").objects().map { c ->
                    DiyNoticeItem(text = c.str("text").orEmpty(), url = c.str("url").orEmpty())
                },
                backgroundColor = p.str("backgroundColor") ?: "#ffffff",
                textColor = p.str("textColor") ?: "#666666",
            )

            "SearchBar" -> DiySearchBar(
                style = style,
                height = p.int("height", 32),
                borderRadius = p.int("borderRadius", 18),
                placeholder = p.str("placeholder") ?: "搜索商品",
                placeholderPosition = p.str("placeholderPosition") ?: "left",
                backgroundColor = p.str("backgroundColor") ?: "#f2f3f5",
                textColor = p.str("textColor") ?: "#969799",
                showScan = p.bool("showScan", false),
            )

            "MenuGrid" -> DiyMenuGroup(
                style = style,
                layout = "iconText",
                row = 2,
                column = p.int("column", 4),
                isSwiper = true,
                list = parseMenuItems(p.arr("list")),
            )

            "MenuSwiper", "MenuList" -> DiyMenuGroup(
                style = style,
                layout = p.str("layout") ?: "iconText",
                row = p.int("row", 1),
                column = p.int("column", 5),
                isSwiper = false,
                list = parseMenuItems(p.arr("list")),
            )

            "Carousel" -> DiyCarousel(
                style = style,
                type = p.str("type") ?: "default",
                indicator = p.str("indicator") ?: "dot",
                autoplay = p.bool("autoplay", true),
                interval = p.int("interval", 4),
                height = p.int("height", 160),
                items = p.arr("items").objects().map { c ->
                    DiyBanner(
                        type = c.str("type") ?: "img",
                        imgUrl = c.str("imgUrl").orEmpty(),
                        videoUrl = c.str("videoUrl").orEmpty(),
                        url = c.str("url").orEmpty(),
                    )
                },
            )

            "UserCard" -> DiyUserCard(style)
            "UserOrder" -> DiyUserOrder(style)
            "UserCoupon" -> DiyUserCoupon(style)
            "UserWallet" -> DiyUserWallet(style)

            "ProductList" -> {
                // Name and price settings sit under fields. If fields, the name or price entry, or
                // its show flag is missing, showName and showPrice default to true and the colors
                // fall back to #222222 and #ff3000.
                val fields = p.obj("fields")
                // spuIds keeps only elements readable as Long, so [1, "2", "x"] gives [1, 2]. A
                // non-primitive element makes jsonPrimitive throw, which fails the whole
                // getUsedTemplate result.
                DiyProductList(
                    style = style,
                    layoutType = p.str("layoutType") ?: "twoCol",
                    spuIds = p.arr("spuIds")?.mapNotNull { it.jsonPrimitive.longOrNull } ?: emptyList(),
                    space = p.int("space", 8),
                    nameColor = fields?.obj("name")?.str("color") ?: "#222222",
                    priceColor = fields?.obj("price")?.str("color") ?: "#ff3000",
                    showName = fields?.obj("name")?.bool("show", true) ?: true,
                    showPrice = fields?.obj("price")?.bool("show", true) ?: true,
                    borderRadiusTop = p.int("borderRadiusTop", 8),
                    borderRadiusBottom = p.int("borderRadiusBottom", 8),
                )
            }

            else -> DiyUnknown(style = style, componentId = id)
        }
    }

    // A null list yields no items. Missing title and subtitle colors default to #333333 and
    // #bbbbbb, and other missing text defaults to empty.
    private fun parseMenuItems(arr: JsonArray?): List<DiyMenuItem> =
        arr.objects().map { item ->
            DiyMenuItem(
                iconUrl = item.str("iconUrl").orEmpty(),
                title = item.str("title").orEmpty(),
                titleColor = item.str("titleColor") ?: "#333333",
                subtitle = item.str("subtitle").orEmpty(),
                subtitleColor = item.str("subtitleColor") ?: "#bbbbbb",
                url = item.str("url").orEmpty(),
            )
        }

    // Unlike parsePage, a missing tab bar gives null rather than a default object.
    private fun parseTabBar(obj: JsonObject?): DiyTabBar? {
        if (obj == null) return null
        // Colors come from the nested style object, and each one falls back on its own when style
        // or that key is missing.
        val style = obj.obj("style")
        return DiyTabBar(
            theme = obj.str("theme") ?: "red",
            color = style?.str("color") ?: "#282828",
            activeColor = style?.str("activeColor") ?: "#fc4141",
            bgColor = style?.str("bgColor") ?: "#ffffff",
            items = obj.arr("items").objects().map { item ->
                DiyTabItem(
                    text = item.str("text").orEmpty(),
                    url = item.str("url").orEmpty(),
                    iconUrl = item.str("iconUrl").orEmpty(),
                    activeIconUrl = item.str("activeIconUrl").orEmpty(),
                )
            },
        )
    }

    // A missing style gives the default DiyBlockStyle. Otherwise each margin, padding and corner
    // radius defaults to 0 independently. A blank bgImg becomes null, while bgType and bgColor
    // pass through unchanged.
    private fun parseStyle(obj: JsonObject?): DiyBlockStyle {
        if (obj == null) return DiyBlockStyle()
        return DiyBlockStyle(
            bgType = obj.str("bgType"),
            bgColor = obj.str("bgColor"),
            bgImg = obj.str("bgImg")?.takeIf { it.isNotBlank() },
            marginTop = obj.int("marginTop", 0),
            marginBottom = obj.int("marginBottom", 0),
            marginLeft = obj.int("marginLeft", 0),
            marginRight = obj.int("marginRight", 0),
            paddingTop = obj.int("paddingTop", 0),
            paddingBottom = obj.int("paddingBottom", 0),
            paddingLeft = obj.int("paddingLeft", 0),
            paddingRight = obj.int("paddingRight", 0),
            borderTopLeftRadius = obj.int("borderTopLeftRadius", 0),
            borderTopRightRadius = obj.int("borderTopRightRadius", 0),
            borderBottomLeftRadius = obj.int("borderBottomLeftRadius", 0),
            borderBottomRightRadius = obj.int("borderBottomRightRadius", 0),
        )
    }
}
