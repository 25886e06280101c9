package com.dalvaria.apex.mall.android.core.model

/** Margins, padding, corner radii (dp) and background of one DIY block. */
data class DiyBlockStyle(
    val bgType: String? = null,
    val bgColor: String? = null,
    val bgImg: String? = null,
    val marginTop: Int = 0,
    val marginBottom: Int = 0,
    val marginLeft: Int = 0,
    val marginRight: Int = 0,
    val paddingTop: Int = 0,
    val paddingBottom: Int = 0,
    val paddingLeft: Int = 0,
    val paddingRight: Int = 0,
    val borderTopLeftRadius: Int = 0,
    val borderTopRightRadius: Int = 0,
    val borderBottomLeftRadius: Int = 0,
    val borderBottomRightRadius: Int = 0,
)
