/*
 * Renders a small Compose tree inside MallTheme and checks that a drawable and a string resource
 * of the app can be resolved and shown under Robolectric.
 */
package com.dalvaria.apex.mall.android.core.designsystem

import android.app.Application
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.dalvaria.apex.mall.android.R
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The theme renders the app's own resources, read by their committed ids from the resources apk. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MallThemeTest {
    /**
     * createComposeRule hosts the content in its own activity, so no app activity is launched.
     */
    @get:Rule val compose = createComposeRule()

    @Test
    fun themeShowsSplashIconAndAppName() {
        compose.setContent {
            MallTheme {
                Column {
                    // The contentDescription gives the Image a semantics node that the finder
                    // below can match, since an image has no text.
                    Image(painterResource(R.drawable.splash_icon), contentDescription = "splash")
                    Text(stringResource(R.string.app_name))
                }
            }
        }
        compose.onNodeWithContentDescription("splash").assertIsDisplayed()
        // The string is matched by its value, so changing app_name in the resources breaks this
        // check.
        compose.onNodeWithText("示例商城").assertIsDisplayed()
    }
}
