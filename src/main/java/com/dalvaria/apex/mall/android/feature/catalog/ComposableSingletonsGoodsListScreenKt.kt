/*
 * Holds two shared composable lambdas for the goods list screen: a back arrow labelled "返回" and a
 * fixed "重试" label.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Content lambdas that capture nothing, so one shared instance serves every composition. Each
 * passes its own key to composableLambdaInstance.
 */
object ComposableSingletonsGoodsListScreenKt {
  /**
   * The cast gives the object returned by composableLambdaInstance its declared function type. The
   * false argument turns tracking off, since the body captures nothing that could change.
   */
  @Suppress("UNCHECKED_CAST")
  internal val backIcon: @Composable () -> Unit =
      composableLambdaInstance(
      -428921873, false,  @Composable { -> 
      Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription =
            "返回")
    }) as @Composable () -> Unit

  /**
   * The RowScope receiver lets this text fill a RowScope slot, such as a button's content, without
   * wrapping.
   */
  @Suppress("UNCHECKED_CAST")
  internal val retryText: @Composable RowScope.() -> Unit =
      composableLambdaInstance(
      2113294719, false,  @Composable fun RowScope.() {
      Text("重试")
    }) as @Composable RowScope.() -> Unit
}
