/*
 * Holds the fixed text and icon lambdas meant for AddressEditScreen's delete-confirmation dialog
 * and its form fields. Because they live in an object, each lambda is created once, on first
 * access, and the same instance is handed out on every recomposition. Button labels take a
 * RowScope receiver so they fit Material 3 button content slots. The others are plain no-argument
 * composables for title, text, label, placeholder and icon slots. Nothing here holds state.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary

/** Top-level composable lambdas for [AddressEditScreen]. */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsAddressEditScreen {
    // --- delete confirmation dialog ---

    /** Dialog title: 提示 */
    @JvmField
    val deleteDialogTitle =
        @Composable {
            Text(
                text = "提示",
            )
        }

    /**
     * The body text asks the user to confirm deleting this shipping address. No address details
     * are put into it, so it reads the same for every address.
     */
    @JvmField
    val deleteDialogText =
        @Composable {
            Text(
                text = "确认删除此收货地址吗？",
            )
        }

    /**
     * The confirm-button label is tinted with brandPrimary. Its RowScope receiver matches the
     * content parameter of Material 3 buttons.
     */
    @JvmField
    val deleteConfirmLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = "删除",
                color = brandPrimary,
            )
        }

    /**
     * This has the same text and colour as deleteConfirmLabel but is a separate instance, so
     * either one can be changed without affecting the other.
     */
    @JvmField
    val deleteButtonLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(
                text = "删除",
                color = brandPrimary,
            )
        }

    @JvmField
    val cancelLabel: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = "取消")
        }

    // --- field labels ---

    @JvmField
    val recipientLabel =
        @Composable {
            Text(
                text = "收货人",
            )
        }

    @JvmField
    val recipientPlaceholder =
        @Composable {
            Text("请输入收货人姓名")
        }

    @JvmField
    val mobileLabel =
        @Composable {
            Text(
                text = "手机号",
            )
        }

    /**
     * The 11-digit hint is only placeholder text. No length check happens here.
     */
    @JvmField
    val mobilePlaceholder =
        @Composable {
            Text("请输入 11 位手机号")
        }

    /** Field: 省市区 */
    @JvmField
    val areaLabel =
        @Composable {
            Text(
                text = "省市区",
            )
        }

    @JvmField
    val areaPlaceholder =
        @Composable {
            Text("请选择省市区")
        }

    /**
     * A null contentDescription marks the arrow as decorative, so accessibility services skip it.
     */
    @JvmField
    val areaTrailingIcon =
        @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = textSecondary,
            )
        }

    @JvmField
    val detailAddressLabel =
        @Composable {
            Text(
                text = "详细地址",
            )
        }

    @JvmField
    val detailAddressPlaceholder =
        @Composable {
            Text("街道、门牌号等")
        }
}
