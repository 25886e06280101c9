/*
 * Splits a decorated template into an optional bottom tab bar and two pages, each holding its
 * components in top-to-bottom order over an optional background colour or image. tabBar may be
 * null, but both pages are always present, and a page with no components is an empty list.
 */
package com.dalvaria.apex.mall.android.core.model

/** 正在使用的装修模板：底部导航 + 首页 + 我的页。 */
data class DiyTemplate(
    val id: Long,
    val name: String,
    val tabBar: DiyTabBar?,
    val home: DiyPage,
    val user: DiyPage,
)

/** 一页装修：背景与自上而下的组件。 */
data class DiyPage(
    val backgroundColor: String? = null,
    val backgroundImage: String? = null,
    val components: List<DiyComponent> = emptyList(),
)

/**
 * Colours are strings, and each item pairs a link with a normal icon and an active icon.
 */
data class DiyTabBar(
    val theme: String,
    val color: String,
    val activeColor: String,
    val bgColor: String,
    val items: List<DiyTabItem>,
)

data class DiyTabItem(
    val text: String,
    val url: String,
    val iconUrl: String,
    val activeIconUrl: String,
)
