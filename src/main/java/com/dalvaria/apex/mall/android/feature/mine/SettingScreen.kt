/*
 * Builds the account settings page: SettingRoute collects state from two Hilt view models and
 * passes plain values and callbacks to SettingScreen, which lays out rounded cards of rows made by
 * the private helpers below. Profile data comes from MineViewModel's uiState. The
 * personalized-recommendation switch reads and writes PrivacySettingViewModel. Navigation is left
 * to the caller through lambdas. The account-deletion card and the logout card are composed only
 * while uiState reports a logged-in user, and logout calls the view model before the caller's
 * onLoggedOut.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.dividerColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.failBg
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.priceRed
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.model.ProtocolType

/**
 * Shown as the value of the last info row in the first card; it is a fixed string, not read from
 * the build.
 */
private const val APP_VERSION_NAME = "v3.2.0"

/**
 * Fills the 40dp circle in AvatarRow whenever the user has no usable avatar URL.
 */
private val AvatarFallbackGradient = Brush.linearGradient(listOf(Color(0xFF8FB5F7), Color(0xFF5C90EE)))

/**
 * Both view models default to Hilt instances from the nearest ViewModelStoreOwner, so callers such
 * as previews or tests can pass their own instead.
 */
@Composable
fun SettingRoute(
    onBack: () -> Unit,
    onToAddress: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
    onDeleteAccount: () -> Unit,
    onLoggedOut: () -> Unit,
    mineViewModel: MineViewModel = hiltViewModel(),
    privacySettingViewModel: PrivacySettingViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes afterwards, so the screen always draws the latest value it received.
    val state by mineViewModel.uiState.collectAsStateWithLifecycle()
    val personalizedAds by privacySettingViewModel.personalizedAds.collectAsStateWithLifecycle()
    // onLogout is wrapped so mineViewModel.logout() is called before onLoggedOut; reversing them
    // would navigate away before the logout request is made.
    SettingScreen(
        uiState = state,
        personalizedAds = personalizedAds,
        onPersonalizedAdsChange = privacySettingViewModel::setPersonalizedAds,
        onBack = onBack,
        onToAddress = onToAddress,
        onOpenProtocol = onOpenProtocol,
        onDeleteAccount = onDeleteAccount,
        onLogout = {
            mineViewModel.logout()
            onLoggedOut()
        },
    )
}

/**
 * Recomposes [SettingRoute] under the composer that [SettingRouteRecomposeLambda] is invoked with. The
 * view models passed in stand for the route's defaults; changed and default are the route's
 * bit masks and are not needed by the source form.
 */
internal fun recomposeSettingRoute(
    onBack: () -> Unit,
    onToAddress: () -> Unit,
    onOpenProtocol: (Any?) -> Unit,
    onDeleteAccount: () -> Unit,
    onLoggedOut: () -> Unit,
    mineViewModel: MineViewModel,
    privacySettingViewModel: PrivacySettingViewModel,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    @Suppress("UNUSED_PARAMETER") default: Int,
    composer: Composer?,
    force: Int?,
) {
    // The route call is wrapped in a lambda so the ProtocolType each row produces is forwarded
    // unchanged to the Any? callback.
    val content: @Composable () -> Unit = {
        SettingRoute(onBack, onToAddress, { onOpenProtocol(it) }, onDeleteAccount, onLoggedOut, mineViewModel, privacySettingViewModel)
    }
    // The cast invokes the lambda directly with the given composer and flags; a null composer
    // returns without composing anything, and a null force is passed as 0.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer ?: return, force ?: 0)
}

@Composable
fun SettingScreen(
    uiState: MineUiState,
    personalizedAds: Boolean,
    onPersonalizedAdsChange: (Boolean) -> Unit,
    onBack: () -> Unit,
    onToAddress: () -> Unit,
    onOpenProtocol: (ProtocolType) -> Unit,
    onDeleteAccount: () -> Unit,
    onLogout: () -> Unit,
) {
    // memberUser may be null, in which case every profile-derived value below takes its fallback.
    val user = uiState.memberUser
    // Null and blank nicknames both show the placeholder text; for the mobile below, a blank
    // session value with a null user ends at "-".
    val nickname = user?.nickname?.takeIf { it.isNotBlank() } ?: "未设置"
    // Session mobile takes precedence over the profile's mobile
    val mobile = uiState.session.mobile?.takeIf { it.isNotBlank() } ?: user?.mobile?.takeIf { it.isNotBlank() } ?: "-"
    // A blank avatar is turned into null so AvatarRow draws the gradient fallback instead of
    // requesting an empty URL.
    val avatar = user?.avatar?.takeIf { it.isNotBlank() }
    Column(Modifier.fillMaxSize().background(pageBackground)) {
        SettingTopBar(onBack = onBack)
        // verticalScroll comes before padding, so the 14dp inset scrolls with the cards instead of
        // staying fixed around them.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(14.dp),
        ) {
            SettingCard {
                AvatarRow(avatar = avatar)
                SettingDivider()
                InfoRow(label = "昵称", value = nickname)
                SettingDivider()
                InfoRow(label = "手机号", value = mobile)
                SettingDivider()
                InfoRow(label = "关于乐吉多多", value = APP_VERSION_NAME)
            }
            Spacer(Modifier.height(12.dp))
            SettingCard {
                NavRow(label = "收货地址管理", onClick = onToAddress)
                SettingDivider()
                // Each protocol row passes a fixed ProtocolType, so the caller picks the document
                // from that value alone.
                NavRow(label = "用户协议", onClick = { onOpenProtocol(ProtocolType.USER_AGREEMENT) })
                SettingDivider()
                NavRow(label = "隐私政策", onClick = { onOpenProtocol(ProtocolType.PRIVACY_POLICY) })
                SettingDivider()
                // The switch keeps no state of its own: it shows personalizedAds as passed in, so
                // a toggle appears only once the new value flows back through SettingRoute.
                SwitchRow(
                    label = "个性化推荐",
                    checked = personalizedAds,
                    onCheckedChange = onPersonalizedAdsChange,
                )
            }
            // Hidden when logged out; the spacer sits inside the condition so no empty gap is left
            // behind.
            if (uiState.isLoggedIn) {
                Spacer(Modifier.height(12.dp))
                SettingCard {
                    NavRow(label = "注销账号", onClick = onDeleteAccount)
                }
            }
            // Same condition as the block above; its larger spacer separates the logout card from
            // the cards above it.
            if (uiState.isLoggedIn) {
                Spacer(Modifier.height(16.dp))
                LogoutCard(onLogout = onLogout)
            }
        }
    }
}

@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    // background comes before statusBarsPadding so the white fill extends behind the status bar,
    // and height(44.dp) then applies to the bar below that inset.
    Box(
        Modifier.fillMaxWidth().background(neutralWhite).statusBarsPadding().height(44.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The chevron is aligned to the start while the title is centered across the full width,
        // so the title stays centered regardless of the chevron.
        BackChevron(onBack, Modifier.align(Alignment.CenterStart).padding(start = 12.dp))
        Text("账户设置", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun SettingCard(content: @Composable () -> Unit) {
    // clip precedes background so the white fill follows the 14dp corners; the padding insets rows
    // and dividers from the card edge.
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(neutralWhite)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) { content() }
}

@Composable
private fun SettingDivider() {
    // A 1dp filled box serves as the separator and spans the card width inside its horizontal
    // padding.
    Box(Modifier.fillMaxWidth().height(1.dp).background(dividerColor))
}

@Composable
private fun AvatarRow(avatar: String?) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("头像", color = textPrimary, fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        if (avatar != null) {
            // Crop plus CircleShape fills the 40dp circle whatever the image's aspect ratio.
            AsyncImage(
                model = avatar,
                contentDescription = "头像",
                modifier = Modifier.size(40.dp).clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Fallback avatar: the gradient circle with a single centered character, the same size
            // as the loaded image so the row height does not change.
            Box(
                Modifier.size(40.dp).clip(CircleShape).background(AvatarFallbackGradient),
                contentAlignment = Alignment.Center,
            ) { Text("乐", color = neutralWhite, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
        }
        Spacer(Modifier.width(8.dp))
        ForwardChevron()
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    // Display-only row with no click handler; the weighted spacer pushes the value and chevron to
    // the end.
    Row(Modifier.fillMaxWidth().padding(vertical = 15.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = textPrimary, fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        Text(value, color = textMuted, fontSize = 13.sp)
        Spacer(Modifier.width(8.dp))
        ForwardChevron()
    }
}

@Composable
private fun NavRow(label: String, onClick: () -> Unit) {
    // clickable comes before padding, so taps anywhere in the padded row height trigger onClick.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = textPrimary, fontSize = 14.sp)
        Spacer(Modifier.weight(1f))
        ForwardChevron()
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes all remaining width, which keeps the switch at the end even for long
        // labels.
        Text(label, color = textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(checkedThumbColor = neutralWhite, checkedTrackColor = brandPrimary),
        )
    }
}

@Composable
private fun LogoutCard(onLogout: () -> Unit) {
    // The interaction source is remembered across recompositions and shared with clickable, which
    // feeds it the press events read on the next line.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // indication = null turns off the default ripple, so swapping the background between failBg
    // and neutralWhite is the only press feedback.
    Box(
        Modifier.fillMaxWidth().height(50.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (pressed) failBg else neutralWhite)
            .clickable(interactionSource = interaction, indication = null, onClick = onLogout),
        contentAlignment = Alignment.Center,
    ) {
        Text("退出登录", color = priceRed, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}
