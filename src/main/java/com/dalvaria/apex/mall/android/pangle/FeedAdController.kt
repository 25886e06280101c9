/*
 * Loads one mediated feed ad, either a draw (full-screen) ad or a regular one, and shows its
 * express view in the base controller's container. The `draw` flag and the ad kind decide the
 * requested image size, and both load paths end in `accept`. `accept` keeps the first ad, then
 * `render` checks that the ad is express and links its listeners before starting rendering. When
 * rendering succeeds, the view is measured at the requested pixel width and its height is
 * converted to dp. A `MEMBER_CARD` ad taller than its ratio limit is discarded, and any other ad
 * replaces whatever the container held.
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
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal class FeedAdController(
    activity: Activity,
    kind: AdKind,
    codeId: String,
    width: Float,
    private val draw: Boolean,
    slot: Int = 0,
) : ViewAdController(activity, kind, codeId, width, slot) {
    /**
     * Written only in `accept` and `destroyAd`, and read by the eCPM, readiness and pause/resume
     * overrides.
     */
    private var ad: TTFeedAd? = null

    override fun request() {
        val display = activity.resources.displayMetrics
        val density = display.density
        // For example, widthDp 360 at density 3 gives 1080px. A regular feed then asks for 1080 ×
        // 9/16 = 607.5, truncated to 607. A draw ad asks for the full screen height in pixels, and
        // a member card asks for the width times `STRIP_MAX_HEIGHT_RATIO`.
        val imageWidth = (widthDp * density).toInt()
        val imageHeight = if (draw) {
            display.heightPixels
        } else if (kind == AdKind.MEMBER_CARD) {
            imageWidth * STRIP_MAX_HEIGHT_RATIO
        } else {
            imageWidth * 9 / 16f
        }.toInt()
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", false)
                    .build(),
            )
            .setAdCount(1)
            .setImageAcceptedSize(imageWidth, imageHeight)
            .setExpressViewAcceptedSize(widthDp, if (draw) imageHeight / density else 0f)
            .build()
        val manager = TTAdSdk.getAdManager().createAdNative(activity)
        if (draw) {
            manager.loadDrawFeedAd(slot, object : TTAdNative.DrawFeedAdListener {
                override fun onError(code: Int, message: String?) {
                    activity.runOnUiThread { fail("load_failed", code, message) }
                }

                override fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd>?) {
                    activity.runOnUiThread {
                        // Lets each returned draw ad interrupt its video playback, before they all
                        // share the common `accept` path.
                        ads?.forEach { it.setCanInterruptVideoPlay(true) }
                        accept(ads, imageWidth, density)
                    }
                }
            })
        } else {
            manager.loadFeedAd(slot, object : TTAdNative.FeedAdListener {
                override fun onError(code: Int, message: String?) {
                    activity.runOnUiThread { fail("load_failed", code, message) }
                }

                override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                    activity.runOnUiThread { accept(ads, imageWidth, density) }
                }
            })
        }
    }

    /**
     * Runs on the UI thread. A disposed controller or a finishing activity destroys every ad, and
     * a null or empty list fails with `empty_response`.
     */
    private fun accept(ads: List<TTFeedAd>?, imageWidth: Int, density: Float) {
        if (disposed || activity.isFinishing || activity.isDestroyed) {
            ads?.forEach { it.destroy() }
            return
        }
        ad = ads?.firstOrNull()
        ads?.drop(1)?.forEach { it.destroy() }
        val current = ad
        if (current == null) {
            fail("empty_response")
            return
        }
        event("loaded")
        // Exceptions thrown while setting up rendering become `render_exception` with the
        // exception's class name.
        runCatching { render(current, imageWidth, density) }
            .onFailure { fail("render_exception", detail = it.javaClass.simpleName) }
    }

    private fun render(feedAd: TTFeedAd, imageWidth: Int, density: Float) {
        // Only express-rendered mediation ads are supported.
        if (feedAd.mediationManager?.isExpress != true) {
            fail("unsupported_non_express")
            return
        }
        // A dislike selection is posted to the UI thread and reported through `dismissed`.
        feedAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                activity.runOnUiThread { dismissed() }
            }

            override fun onShow() = Unit
            override fun onCancel() = Unit
        })
        // The listener is set before `render()` is called, so the results of that call reach these
        // callbacks.
        feedAd.setExpressRenderListener(object : MediationExpressRenderListener {
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                activity.runOnUiThread { fail("render_failed", code, msg) }
            }

            override fun onAdClick() {
                activity.runOnUiThread { clicked() }
            }

            override fun onAdShow() {
                activity.runOnUiThread { shown() }
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                activity.runOnUiThread {
                    // Rendering can finish after disposal, and in that case the view is not
                    // attached.
                    if (disposed) return@runOnUiThread
                    val adView = feedAd.adView
                    if (adView == null) {
                        fail("missing_view")
                        return@runOnUiThread
                    }
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    // Measures at the requested pixel width with an unspecified height, giving the
                    // view's natural height.
                    adView.measure(
                        View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    )
                    // Pixels are converted to dp, so 600px at density 3 gives 200dp. A zero or
                    // negative height becomes 1dp.
                    val measuredHeight = adView.measuredHeight.takeIf { it > 0 }?.toFloat()?.div(density) ?: 1f
                    // With widthDp 360 and `STRIP_MAX_HEIGHT_RATIO` r, any member card taller than
                    // 360 × r dp is discarded rather than shown.
                    if (kind == AdKind.MEMBER_CARD && measuredHeight > widthDp * STRIP_MAX_HEIGHT_RATIO) {
                        discard("oversize_discarded")
                        return@runOnUiThread
                    }
                    // Clears earlier views so the container holds only this ad.
                    container.removeAllViews()
                    container.addView(adView, FrameLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
                    rendered(measuredHeight)
                }
            }
        })
        feedAd.render()
    }

    override fun showEcpm(): MediationAdEcpmInfo? = ad?.mediationManager?.showEcpm

    /**
     * Returns true when no ad or no manager is held, and false only when the manager reports that
     * it is not ready.
     */
    override fun sdkReady(): Boolean = ad?.mediationManager?.isReady != false

    override fun setSdkActive(active: Boolean) {
        ad?.mediationManager?.let { if (active) it.onResume() else it.onPause() }
    }

    /**
     * After this the field is null, so eCPM returns null and pause/resume does nothing.
     */
    override fun destroyAd() {
        ad?.destroy()
        ad = null
    }
}
