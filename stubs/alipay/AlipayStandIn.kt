// Stands in for the Alipay app-payment SDK (a billing service): no wallet app opens and no money moves;
// every payment answers unpaid.
package alipay

import android.content.Context

/** What the wallet side said about one order string. */
class AlipayAnswer(val paid: Boolean, val memo: String?)

object AlipayStandIn {
    /** The answer to each order string: unpaid, with no memo. */
    @Volatile
    var answer: (orderInfo: String) -> AlipayAnswer = { AlipayAnswer(paid = false, memo = null) }

    /** Takes the signed order string the server made and answers at once (the SDK blocks while its app is open). */
    fun pay(context: Context, orderInfo: String): AlipayAnswer = answer(orderInfo)
}
