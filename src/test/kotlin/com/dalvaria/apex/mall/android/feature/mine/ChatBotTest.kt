/*
 * Checks the canned replies of ChatScreen: a quick-question chip, a typed question and an
 * unmatched greeting must each produce the expected answer text. ask types into the node that has
 * a set-text action and presses 发送, so it relies on the screen showing a single text field.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatBotTest {
    @get:Rule
    val compose = createComposeRule()

    private fun ask(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithText("发送").performClick()
    }

    @Test
    fun theBotAnswersByTheFirstMatchingKeyword() {
        compose.setContent { ChatScreen(onBack = {}) }
        // Tapping the 查询物流 shortcut asks it as a question, and the logistics answer is found by a
        // substring of the reply.
        compose.onNodeWithText("查询物流").performClick()
        compose.onNodeWithText("点击「查看物流」即可实时追踪", substring = true).assertExists()

        // 退 is checked before 券, so a question with both gets the returns answer.
        ask("这张券可以退吗")
        compose.onNodeWithText("支持 7 天无理由退换", substring = true).assertExists()
        // Proves the coupon answer was not added as well for the same question.
        compose.onNodeWithText("结算时在「优惠券」一栏", substring = true).assertDoesNotExist()

        ask("你好")
        // A question with no known keyword falls back to the default reply.
        compose.onNodeWithText("换个说法描述", substring = true).assertExists()
    }
}
