/*
 * Defines a closed set of decorated-page component types, each an immutable value that carries its
 * own block style plus settings for its kind. Because the base class is sealed, a `when` over a
 * DiyComponent can be exhaustive, so adding a subclass makes every such `when` handle it. List
 * content such as notice items, menu cells and banners is held in separate value types owned by
 * the component that lists them.
 */
package com.dalvaria.apex.mall.android.core.model

/** 装修组件；每种组件都带外框样式 [style]。 */
sealed class DiyComponent {
    /**
     * Every subclass must supply a style, so layout code can apply margins, padding and corners
     * without knowing the concrete type.
     */
    abstract val style: DiyBlockStyle
}

/**
 * Sizes, weight and height are plain integers with no range enforced here; more is nullable, and a
 * present DiyMore still carries its own show flag.
 */
data class DiyTitleBar(
    override val style: DiyBlockStyle,
    val title: String,
    val description: String,
    val titleColor: String,
    val descriptionColor: String,
    val titleSize: Int,
    val descriptionSize: Int,
    val titleWeight: Int,
    val textAlign: String,
    val height: Int,
    val more: DiyMore?,
) : DiyComponent()

/** 标题栏右侧「查看更多」。 */
data class DiyMore(
    val show: Boolean,
    val type: String,
    val text: String,
    val url: String,
)

/**
 * contents may be empty, and each item pairs its text with its own link.
 */
data class DiyNoticeBar(
    override val style: DiyBlockStyle,
    val iconUrl: String,
    val contents: List<DiyNoticeItem>,
    val backgroundColor: String,
    val textColor: String,
) : DiyComponent()

data class DiyNoticeItem(val text: String, val url: String)

/**
 * placeholderPosition is a free-form string, not an enum, so unrecognised values are not rejected
 * here.
 */
data class DiySearchBar(
    override val style: DiyBlockStyle,
    val height: Int,
    val borderRadius: Int,
    val placeholder: String,
    val placeholderPosition: String,
    val backgroundColor: String,
    val textColor: String,
    val showScan: Boolean,
) : DiyComponent()

/** 宫格 / 滑动 / 列表菜单。 */
data class DiyMenuGroup(
    override val style: DiyBlockStyle,
    val layout: String,
    val row: Int,
    val column: Int,
    val isSwiper: Boolean,
    val list: List<DiyMenuItem>,
) : DiyComponent()

/**
 * Colours are kept as the strings received and are not parsed or checked.
 */
data class DiyMenuItem(
    val iconUrl: String,
    val title: String,
    val titleColor: String,
    val subtitle: String,
    val subtitleColor: String,
    val url: String,
)

/**
 * items may be empty, and nothing here ties interval to autoplay or checks that either is
 * sensible.
 */
data class DiyCarousel(
    override val style: DiyBlockStyle,
    val type: String,
    val indicator: String,
    val autoplay: Boolean,
    /** 自动轮播间隔（秒）。 */
    val interval: Int,
    val height: Int,
    val items: List<DiyBanner>,
) : DiyComponent()

data class DiyBanner(
    val type: String,
    val imgUrl: String,
    val videoUrl: String,
    val url: String,
)

/**
 * Products are referenced only by spuIds, so their names, prices and pictures have to be loaded
 * separately before the list can show anything.
 */
data class DiyProductList(
    override val style: DiyBlockStyle,
    val layoutType: String,
    val spuIds: List<Long>,
    val space: Int,
    val nameColor: String,
    val priceColor: String,
    val showName: Boolean,
    val showPrice: Boolean,
    val borderRadiusTop: Int,
    val borderRadiusBottom: Int,
) : DiyComponent()

/**
 * These four user components carry only a style, so their content cannot come from the template
 * itself.
 */
data class DiyUserCard(override val style: DiyBlockStyle) : DiyComponent()

data class DiyUserOrder(override val style: DiyBlockStyle) : DiyComponent()

data class DiyUserCoupon(override val style: DiyBlockStyle) : DiyComponent()

data class DiyUserWallet(override val style: DiyBlockStyle) : DiyComponent()

/** 客户端不认识的组件，保留其 id。 */
data class DiyUnknown(
    override val style: DiyBlockStyle,
    val componentId: String,
) : DiyComponent()
