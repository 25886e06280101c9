/*
 * Exposes a preview entry point that only logs a warning under the PangleSdk tag and returns
 * false.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import timber.log.Timber

/**
 * Pangle 平台广告位预览工具。
 *
 * 当前包不支持预览：[launch] 只记录一条警告并返回 false。
 */
object PanglePreviewLauncher {
    fun launch(activity: Activity): Boolean {
        Timber.tag("PangleSdk").w("SDK 未就绪或当前不是 Debug 包，不能打开预览工具")
        return false
    }
}
