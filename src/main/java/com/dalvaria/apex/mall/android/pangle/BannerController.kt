/*
 * Loads one express banner through the Pangle ad SDK and shows it inside the base controller's
 * container at the requested width. The load callback hops to the UI thread, keeps only the first
 * returned ad, and links its click, show, render-failure and dislike callbacks to the base-class
 * hooks. The view is laid out at 300dp and then scaled, so the reported height is also scaled. The
 * `ad` field is the state shared by the load callback and the eCPM, readiness, pause/resume and
 * destroy overrides, and `destroyAd` clears it.
 */
package com.dalvaria.apex.mall.android.pangle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal class BannerController(
    activity: Activity,
    codeId: String,
    width: Float,
) : ViewAdController(activity, AdKind.BANNER, codeId, width) {
    /**
     * Set only by the load callback on the UI thread, and null again after `destroyAd`.
     */
    private var ad: TTNativeExpressAd? = null

    override fun request() {
        // Turns the fixed 300x150dp slot into pixels for the image size, for example 900x450 at a
        // density of 3.
        val d = activity.resources.displayMetrics.density
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", false)
                    .build(),
            )
            .setAdCount(1)
            .setImageAcceptedSize((300f * d).toInt(), (150f * d).toInt())
            .setExpressViewAcceptedSize(300f, 150f)
            .build()
        // Each SDK callback is posted to the UI thread before it touches views or controller
        // state.
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    activity.runOnUiThread { fail("load_failed", code, message) }
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    activity.runOnUiThread {
                        // If the controller or its activity is already gone, every returned ad is
                        // destroyed and none is kept.
                        if (disposed || activity.isFinishing || activity.isDestroyed) {
                            ads?.forEach { it.destroy() }
                            return@runOnUiThread
                        }
                        // Only the first ad is kept and the rest are destroyed at once, so a null
                        // or empty list fails with `empty_response`.
                        ad = ads?.firstOrNull()
                        ads?.drop(1)?.forEach { it.destroy() }
                        val current = ad
                        if (current == null) {
                            fail("empty_response")
                            return@runOnUiThread
                        }
                        event("loaded")
                        // Any exception while linking listeners or laying out the view is reported
                        // as `render_exception` with the exception's class name.
                        runCatching {
                            current.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                                override fun onAdClicked(view: View?, type: Int) {
                                    activity.runOnUiThread { clicked() }
                                }

                                override fun onAdShow(view: View?, type: Int) {
                                    activity.runOnUiThread { shown() }
                                }

                                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                    activity.runOnUiThread { fail("render_failed", code, msg) }
                                }

                                override fun onRenderSuccess(view: View?, width: Float, height: Float) = Unit
                            })
                            current.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                    activity.runOnUiThread { dismissed() }
                                }

                                override fun onShow() = Unit

                                override fun onCancel() = Unit
                            })
                            // A missing view throws here, and `runCatching` turns that into
                            // `render_exception`.
                            val view = checkNotNull(current.expressAdView) { "Banner view missing" }
                            (view.parent as? ViewGroup)?.removeView(view)
                            val nativeWidth = (300f * d).toInt()
                            // Measures at exactly 300dp in pixels with an unspecified height, so
                            // the view reports its natural height at that width.
                            view.measure(
                                View.MeasureSpec.makeMeasureSpec(nativeWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            )
                            // The view is laid out at 300dp and scaled to the requested width.
                            val scale = widthDp / 300f
                            // A top-left pivot makes the scale grow right and down from the
                            // container's origin, without shifting the view.
                            view.pivotX = 0f
                            view.pivotY = 0f
                            view.scaleX = scale
                            view.scaleY = scale
                            // The layout width stays at the unscaled 300dp, and only the drawing
                            // is scaled.
                            container.addView(view, FrameLayout.LayoutParams(nativeWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
                            val nativeHeight = view.measuredHeight.takeIf { it > 0 }
                            // Converts pixels to dp, then applies the scale. At density 3 with
                            // widthDp 360, a measured 450px becomes 150dp × 1.2 = 180dp. With no
                            // usable height it falls back to half the width, which is also 180.
                            val scaledHeight = nativeHeight?.let { it / d * scale } ?: (widthDp / 2)
                            rendered(scaledHeight)
                        }.onFailure { fail("render_exception", detail = it.javaClass.simpleName) }
                    }
                }
            })
    }

    /**
     * Null until an ad has loaded.
     */
    override fun showEcpm(): MediationAdEcpmInfo? = ad?.mediationManager?.showEcpm

    /**
     * Ready exactly when an ad is held.
     */
    override fun sdkReady(): Boolean = ad != null

    /**
     * Passes the activity's active state to the mediation manager, and does nothing when no ad is
     * held.
     */
    override fun setSdkActive(active: Boolean) {
        ad?.mediationManager?.let { if (active) it.onResume() else it.onPause() }
    }

    /**
     * Clearing the field makes `sdkReady` false and makes the other overrides do nothing.
     */
    override fun destroyAd() {
        ad?.destroy()
        ad = null
    }
}
