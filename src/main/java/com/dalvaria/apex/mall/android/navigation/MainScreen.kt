/*
 * Builds the app's main tab shell. MainScreen keeps the selected tab index in saveable state,
 * reads the cart count and login state from MainViewModel, and shows one feature route per tab
 * inside a Scaffold whose bottom bar is MallTabBar. Taps travel up from TabBarItem through
 * MallTabBar's onSelect into MainScreen, which blocks tabs 2 and up while logged out and otherwise
 * updates selectedTab. Each TabBarItem draws its icon with TabBarIcon on a Canvas, and the cart
 * tab alone also shows a red count badge. A requested tab is applied by an effect once login
 * allows it, and the cart count is refreshed on every tab change.
 */
package com.dalvaria.apex.mall.android.navigation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.toPath
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.theme.BorderCard
import com.dalvaria.apex.mall.android.core.designsystem.theme.BrandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.NeutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.PriceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.TextMuted
import com.dalvaria.apex.mall.android.feature.cart.CartRoute
import com.dalvaria.apex.mall.android.feature.catalog.CategoryRoute
import com.dalvaria.apex.mall.android.feature.home.FeedAdLayout
import com.dalvaria.apex.mall.android.feature.home.HomeRoute
import com.dalvaria.apex.mall.android.feature.mine.MineRoute
import com.dalvaria.apex.mall.android.pangle.PangleAdRuntime
import com.dalvaria.apex.mall.android.pangle.PangleBanner
import com.dalvaria.apex.mall.android.pangle.PangleFeedAd
import com.dalvaria.apex.mall.android.pangle.PangleHomeAdSession

/**
 * Root shell: the 首页 / 分类 / 购物车 / 我的 tab bar, wrapping the per-tab content.
 *
 * @param requestedTab honored to switch the selected tab once it is satisfiable
 *   (tabs 2 and up require login); [onTabConsumed] is called afterwards.
 */
@Composable
fun MainScreen(
  requestedTab: Int?,
  onTabConsumed: () -> Unit,
  onOpenProduct: (Long) -> Unit,
  onOpenSearch: () -> Unit,
  onOpenLogin: () -> Unit,
  onRequestLogin: (Int) -> Unit,
  onCheckoutFromCart: (List<Long>) -> Unit,
  onOpenOrders: (Int?) -> Unit,
  onOpenRoute: (String) -> Unit,
  ads: PangleHomeAdSession,
) {
  // Index into Tabs: 0 home, 1 category, 2 cart, and anything else falls to the mine route. It is
  // saveable, so the selection survives configuration changes.
  var selectedTab by rememberSaveable { mutableIntStateOf(0) }
  val model: MainViewModel = hiltViewModel()
  // 角标 — cart badge count; 0 hides the badge. Kept fresh by refreshing
  // whenever a tab is selected.
  val cartCount by model.cartCount.collectAsStateWithLifecycle()
  // Login state gates tabs 2 and 3 in two places: the requested-tab effect below and the tab bar's
  // onSelect.
  val isLoggedIn by model.isLoggedIn().collectAsStateWithLifecycle()

  // Honor a requested tab once it is satisfiable.
  LaunchedEffect(requestedTab, isLoggedIn) {
    // The effect is keyed on login as well as the request, so a request that is blocked now is
    // retried when login changes. For example, requestedTab=2 while logged out resolves to null
    // and is not consumed; after login the effect reruns, sets the tab to 2 and calls
    // onTabConsumed.
    val requested = requestedTab ?: return@LaunchedEffect
    val resolved = if (requested >= 2 && !isLoggedIn) null else requested
    if (resolved != null) {
      // Clamping bounds out-of-range requests: 7 becomes 3. A negative value passes the login
      // check because it is below 2, then becomes 0.
      selectedTab = resolved.coerceIn(0, Tabs.lastIndex)
      onTabConsumed()
    }
  }

  // 分类 / 购物车 tabs switch the status bar icon style.
  StatusBarIcons(darkIcons = selectedTab == 1 || selectedTab == 2)

  // Refresh the cart badge whenever a tab is (re)selected — including the
  // initial composition.
  LaunchedEffect(selectedTab) { model.refreshCartCount() }

  // Zero content insets stop the Scaffold from padding the content for system bars. The inner
  // padding then only reserves room for the bottom bar, which handles the navigation bar inset
  // itself.
  Scaffold(
    contentWindowInsets = WindowInsets(0, 0, 0, 0),
    bottomBar = {
      // The tab bar owns the navigation bar inset (navigationBarsPadding inside
      // MallTabBar), so its background spans the full width.
      Column {
        MallTabBar(
          selected = selectedTab,
          cartCount = cartCount,
          onSelect = { idx ->
            if (idx >= 2 && !isLoggedIn) {
              // A logged-out tap on cart or mine leaves the selection unchanged and hands the
              // tapped index to onRequestLogin.
              onRequestLogin(idx)
            } else {
              selectedTab = idx
            }
          },
        )
      }
    },
  ) { inner ->
    Box(Modifier.fillMaxSize().padding(inner)) {
      // Only the selected route is composed, so switching tabs removes the previous route from
      // composition.
      when (selectedTab) {
        0 -> {
          // Ad pacing is collected only while the home tab is shown. Each new config value
          // rebuilds FeedAdLayout for HomeRoute.
          val adPacing by PangleAdRuntime.config.collectAsStateWithLifecycle()
          HomeRoute(
            feedAdLayout = FeedAdLayout(
              prefetchScreens = adPacing.feedPrefetchScreens,
              everyProducts = adPacing.feedAdIntervalProducts,
              maxSlots = adPacing.feedAdMaxSlots,
            ),
            onOpenProduct = onOpenProduct,
            onOpenSearch = onOpenSearch,
            onOpenCampaign = onOpenRoute,
            metricBannerAd = { banner, active, preload, onResult ->
              PangleBanner(ads, banner.adCodeId, active, onResult, preload)
            },
            metricFeedAd = { banner, index, active, onResult ->
              PangleFeedAd(ads, banner.adCodeId, index, active, onResult)
            },
          )
        }
        1 -> CategoryRoute(onOpenProduct = onOpenProduct, onOpenSearch = onOpenSearch)
        // onGoShopping sets tab 0 directly, which needs no login check because only tabs 2 and up
        // are gated. onCartChanged refreshes the badge right after cart edits instead of waiting
        // for the next tab change.
        2 -> CartRoute(
          onOpenProduct = onOpenProduct,
          onCheckout = onCheckoutFromCart,
          onOpenLogin = onOpenLogin,
          onGoShopping = { selectedTab = 0 },
          onCartChanged = model::refreshCartCount,
        )
        else -> MineRoute(
          onOpenLogin = onOpenLogin,
          onOpenOrders = onOpenOrders,
          onOpenRoute = onOpenRoute,
        )
      }
    }
  }
}

// ---------------------------------------------------------------------------
// Tab bar. Canvas paths (24×24 viewport scaled to a 22dp box), active = brand
// primary, inactive = text-muted, the 购物车 tab carries a 角标.
// ---------------------------------------------------------------------------

private enum class TabIcon { HOME, CATEGORY, CART, MINE }

/**
 * Label and icon for one tab bar entry.
 */
private class TabSpec(val label: String, val icon: TabIcon)

/**
 * List order defines the tab indices. MainScreen's route switch and login gate assume cart is at 2
 * and mine at 3, and Tabs.lastIndex is the upper clamp for requested tabs.
 */
private val Tabs = listOf(
  TabSpec("首页", TabIcon.HOME),
  TabSpec("分类", TabIcon.CATEGORY),
  TabSpec("购物车", TabIcon.CART),
  TabSpec("我的", TabIcon.MINE),
)

@Composable
private fun MallTabBar(selected: Int, cartCount: Int, onSelect: (Int) -> Unit) {
  Column(
    Modifier
      .fillMaxWidth()
      .background(NeutralWhite)
      .drawBehind {
        // A 1dp top border is drawn at y = px/2. The stroke is centered on that line, so it covers
        // exactly 0 to px inside the bar.
        val px = 1.dp.toPx()
        drawLine(BorderCard, Offset(0f, px / 2f), Offset(size.width, px / 2f), strokeWidth = px)
      }
      // Lifts the row above the navigation bar inset.
      .navigationBarsPadding(),
  ) {
    Row(
      Modifier
        .fillMaxWidth()
        // min-height 56dp + 8dp vertical padding.
        .heightIn(min = 56.dp)
        .padding(top = 8.dp, bottom = 8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Only the cart entry gets the real count. The other entries get 0, which hides their badge.
      Tabs.forEachIndexed { idx, spec ->
        TabBarItem(
          spec = spec,
          active = selected == idx,
          badge = if (spec.icon == TabIcon.CART) cartCount else 0,
          onClick = { onSelect(idx) },
          modifier = Modifier.weight(1f),
        )
      }
    }
  }
}

@Composable
private fun TabBarItem(
  spec: TabSpec,
  active: Boolean,
  badge: Int,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Active tabs use the brand color and a heavier stroke; inactive tabs use the muted color.
  val color = if (active) BrandPrimary else TextMuted
  // Stroke width is in the 24-unit viewport, so TabBarIcon's scale enlarges it too. At a scale of
  // 2.75, 2.2 becomes 6.05px.
  val stroke = if (active) 2.2f else 1.8f
  // A remembered interaction source with a null indication makes the item clickable without
  // drawing a ripple.
  val interaction = remember { MutableInteractionSource() }
  Column(
    modifier = modifier.clickable(interactionSource = interaction, indication = null, onClick = onClick),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(3.dp),
  ) {
    Box(Modifier.height(24.dp), contentAlignment = Alignment.Center) {
      TabBarIcon(spec.icon, color, stroke)
      // A badge of zero or below is not drawn at all.
      if (badge > 0) {
        Box(
          Modifier
            .align(Alignment.TopEnd)
            // Nudged up and to the right of the icon box's top-end corner.
            .offset(x = 7.dp, y = (-4).dp)
            .defaultMinSize(minWidth = 15.dp)
            .height(15.dp)
            .background(PriceRed, RoundedCornerShape(8.dp))
            .padding(horizontal = 4.dp),
          contentAlignment = Alignment.Center,
        ) {
          // Counts above 99 are capped for width: 120 shows "99+", 5 shows "5".
          Text(
            text = if (badge > 99) "99+" else badge.toString(),
            color = NeutralWhite,
            fontSize = 9.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 9.sp,
          )
        }
      }
    }
    // The label shares the icon's color and is bold only when active.
    Text(
      text = spec.label,
      color = color,
      fontSize = 10.sp,
      fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
      lineHeight = 12.sp,
    )
  }
}

@Composable
private fun TabBarIcon(icon: TabIcon, color: Color, strokeWidth: Float, modifier: Modifier = Modifier) {
  // Draws into a 24×24 viewport scaled to the box.
  Canvas(modifier.size(22.dp)) {
    // Scale maps the 24-unit viewport onto the box. A 22dp box at density 3 is 66px, and 66/24 =
    // 2.75px per unit.
    val s = size.minDimension / 24f
    // The pivot at the origin keeps viewport coordinates anchored to the top-left of the canvas.
    withTransform({ scale(s, s, pivot = Offset.Zero) }) {
      val st = Stroke(
        width = strokeWidth,
        cap = StrokeCap.Round,
        join = StrokeJoin.Round,
      )
      when (icon) {
        TabIcon.HOME -> {
          // house: roof and rounded body.
          val p = PathParser().parsePathString("M3 10.5L12 3l9 7.5M5 9.5V20a1 1 0 001 1h4v-6h4v6h4a1 1 0 001-1V9.5").toPath()
          // Home is a roof line plus the body outline with a door cut-out, stroked without fill.
          drawPath(p, color = color, style = st)
        }
        TabIcon.CATEGORY -> {
          // grid: four rounded squares.
          val r = 2f
          // Four 7×7 squares at 3.5 and 13.5 leave a 3-unit gap between them (10.5 to 13.5) and a
          // 3.5-unit margin on every side (20.5 to 24).
          listOf(
            Offset(3.5f, 3.5f), Offset(13.5f, 3.5f),
            Offset(3.5f, 13.5f), Offset(13.5f, 13.5f),
          ).forEach { tl ->
            drawRoundRect(color, topLeft = tl, size = Size(7f, 7f), cornerRadius = CornerRadius(r, r), style = st)
          }
        }
        TabIcon.CART -> {
          // The two wheels sit at y=20, below where the basket path ends, so they do not touch it.
          drawCircle(color, radius = 1.4f, center = Offset(9f, 20f), style = st)
          drawCircle(color, radius = 1.4f, center = Offset(18f, 20f), style = st)
          // The cart path starts at the handle, runs down to the basket base and ends at the top
          // edge at x=6.
          val p = PathParser().parsePathString("M2.5 3h2.2l2.6 12.2a1.6 1.6 0 001.6 1.3h8.4a1.6 1.6 0 001.6-1.2L21 7H6").toPath()
          drawPath(p, color = color, style = st)
        }
        TabIcon.MINE -> {
          // The head circle centered at (12,8) with radius 4 spans y 4 to 12, leaving a gap above
          // the shoulder arc, which starts at y=14.5.
          drawCircle(color, radius = 4f, center = Offset(12f, 8f), style = st)
          val body = PathParser().parsePathString("M4 21c0-4 3.6-6.5 8-6.5s8 2.5 8 6.5").toPath()
          drawPath(body, color = color, style = st)
        }
      }
    }
  }
}
