/*
 * Holds three shared composable lambdas for the search screen: a placeholder "搜索商品" drawn in the
 * textPlaceholder color, a search icon and a back arrow.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPlaceholder

/**
 * Its backIcon has the same content as the one in the goods list holder but uses a different key,
 * so the two remain separate instances.
 */
object ComposableSingletonsSearchScreenKt {
  /**
   * The color comes from the design-system theme value, so the placeholder follows that value
   * rather than a color fixed here.
   */
  @Suppress("UNCHECKED_CAST")
  internal val placeholderText: @Composable () -> Unit =
      composableLambdaInstance(
      502007558, false,  @Composable { -> 
      Text("搜索商品", color = textPlaceholder)
    }) as @Composable () -> Unit

  /**
   * The content description "搜索" is the label that accessibility services read for the icon.
   */
  @Suppress("UNCHECKED_CAST")
  internal val searchIcon: @Composable () -> Unit =
      composableLambdaInstance(
      698389575, false,  @Composable { -> 
      Icon(
        imageVector = Icons.Filled.Search, contentDescription =
            "搜索")
    }) as @Composable () -> Unit

  /**
   * Same cast and false tracking flag as the other entries, because the arrow and its "返回" label
   * are constant.
   */
  @Suppress("UNCHECKED_CAST")
  internal val backIcon: @Composable () -> Unit =
      composableLambdaInstance(
      679199148, false,  @Composable { -> 
      Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription =
            "返回")
    }) as @Composable () -> Unit
}
