/*
 * Holds four fixed Compose lambdas, each showing one text, for a rationale's title, body and two
 * actions; as top-level vals each is created once, and every caller reuses that same instance.
 */
package com.dalvaria.apex.mall.android.feature.productdetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal val rationaleConfirmText: @Composable (RowScope.() -> Unit) = { Text("\u540c\u610F") }

@Suppress("ktlint:standard:function-naming")
internal val rationaleDismissText: @Composable (RowScope.() -> Unit) = { Text("\u62D2\u7EDD") }

@Suppress("ktlint:standard:function-naming")
internal val rationaleTitle: @Composable (() -> Unit) = { Text("\u4F4D\u7F6E\u6743\u9650\u4F7F\u7528\u8BF4\u660E") }

/**
 * The three literals join into one string, shown by a single Text.
 */
@Suppress("ktlint:standard:function-naming")
internal val rationaleText: @Composable (() -> Unit) = {
    Text(
        text = "\u793A\u4F8B\u5546\u57CE\u9700\u8981\u83B7\u53D6\u60A8\u7684\u5927\u81F4\u4F4D\u7F6E\uff0C\u4EC5\u7528\u4E8E\u5728\u5546\u54C1" +
            "\u8BE6\u60C5\u9875\u5C55\u793A\u201C\u9001\u81F3\u201D\u7684\u914D\u9001\u533A\u57DF\uff0C\u4E0D\u4F1A\u7528\u4E8E\u5176\u4ED6\u7528" +
            "\u9014\u3002\u60A8\u53EF\u4EE5\u62D2\u7EDD\uff0C\u4E0D\u5F71\u54CD\u5176\u4ED6\u529F\u80FD\u3002",
    )
}
