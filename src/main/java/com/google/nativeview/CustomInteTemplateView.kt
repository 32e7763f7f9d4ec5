/*
 * Shows a native ad inside a template layout that it inflates into itself. It hands the template's
 * headline, secondary, body, icon, media and button views to the NativeAdView, and keeps a close
 * button hidden behind a countdown. A view flows through init, which inflates the layout, then
 * onFinishInflate, which finds the children, then setNativeAd, which fills those children,
 * registers the ad and starts the countdown. When the countdown ticks below 1, or when
 * setVisibleClose is called, the timer views are hidden and the close view is shown. Call
 * setEnabledClick before setNativeAd, because its flag is read only there.
 */
package com.google.nativeview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import vpn.free.best.bypass.restrictions.app.R

class CustomInteTemplateView : FrameLayout {

    /**
     * Stays 0 until init stores either the gnt_template_type attribute or the default layout in
     * it.
     */
    private var layoutResId = 0
    private var nativeAd: NativeAd? = null
    var nativeAdView: NativeAdView? = null
        private set

    private var primaryView: TextView? = null
    private var secondaryView: TextView? = null
    private var bodyView: TextView? = null
    private var iconView: ImageView? = null// app icon
    private var mediaView: MediaView? = null // image
    private var callToActionView: Button? = null // action

    private var backgroundView: LinearLayout? = null
    private var closeView: ImageView? = null
    /**
     * The click lambda reads this field when the close view is tapped, so setOnClickCloseListener
     * takes effect whether it is called before or after setNativeAd. The default does nothing.
     */
    private var mOnClickCloseListener: () -> Unit = {}
    private var enabledClick: Boolean = false

    private var countdownView: CountdownView? = null
    private var timerView: TextView? = null

    /**
     * A view built in code inflates the template and looks up its views at once, since
     * onFinishInflate runs only for a view inflated from XML. A null context throws here.
     */
    constructor(context: Context?) : super(context!!) {
        init(context)
        onFinishInflate()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    /**
     * True only when the store is non-empty and the advertiser is empty. For example, with a store
     * and no advertiser it returns true, but when both are present it returns false, so the
     * advertiser is shown instead.
     */
    private fun isStoreOnlyAd(nativeAd: NativeAd) =
        !TextUtils.isEmpty(nativeAd.store) && TextUtils.isEmpty(nativeAd.advertiser)

    /**
     * invalidate schedules a redraw, and requestLayout schedules a new measure and layout pass.
     */
    fun refreshLayout() {
        invalidate()
        requestLayout()
    }

    /**
     * Call this method when it is about to be destroyed so that [NativeAd] can clean up any necessary
     * resources.
     */
    fun destroy() {
        // Does nothing when no ad has been set yet.
        nativeAd?.destroy()
    }

    val templateTypeName: String
        get() {
            return when (layoutResId) {
                R.layout.gnt_custom_template_view -> {
                    return "medium_template"
                }
                R.layout.gnt_custom_template_view -> {
                    return "small_template"
                }
                else -> ""
            }
        }

    /**
     * Any of these views that the layout lacks is null here and is skipped.
     */
    private fun setViewsClickable(isClickable: Boolean) {
        iconView?.setClickable(isClickable)
        mediaView?.setClickable(isClickable)
        primaryView?.setClickable(isClickable)
        bodyView?.setClickable(isClickable)
        secondaryView?.setClickable(isClickable)
        callToActionView?.setClickable(isClickable)
    }

    // ////////////////////////////////////////////////////////////////////////
    // Private methods
    // ////////////////////////////////////////////////////////////////////////
    private fun init(context: Context, attrs: AttributeSet? = null) {
        // When attrs is null, as in the code-only constructor, the lookup falls back to the
        // default layout below.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0)

        try {
            layoutResId = attributes.getResourceId(
                R.styleable.TemplateView_gnt_template_type,
                R.layout.gnt_custom_template_view
            )
        } finally {
            // Recycling inside finally releases the TypedArray even when reading the resource id
            // throws.
            attributes.recycle()
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the template's views as children of this view, which
        // the findViewById calls in onFinishInflate depend on.
        inflater.inflate(layoutResId, this)
    }

    /**
     * Runs when this view is itself inflated from XML, and from the code-only constructor. By then
     * init has already inflated the template, so these lookups find its children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // An id that is missing from the chosen layout leaves its field null, and the null-safe
        // calls in setNativeAd then skip that view.
        nativeAdView = findViewById(R.id.native_ad_view)
        primaryView = findViewById(R.id.primary)
        secondaryView = findViewById(R.id.secondary)
        bodyView = findViewById(R.id.body)
        callToActionView = findViewById(R.id.cta)
        iconView = findViewById(R.id.icon)
        mediaView = findViewById(R.id.media_view)
        backgroundView = findViewById(R.id.background)
        closeView = findViewById(R.id.iv_close)

        countdownView = findViewById(R.id.cv_timer)
        timerView = findViewById(R.id.tv_timer)
    }

    // ////////////////////////////////////////////////////////////////////////
    // Public methods
    // ////////////////////////////////////////////////////////////////////////

    fun setEnabledClick(enabledClick: Boolean) {
        this.enabledClick = enabledClick
    }

    /**
     * To prevent memory leaks, make sure to destroy your ad when you don't need it anymore. This method
     * does not destroy the template view.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        val cta = nativeAd.callToAction
        val rating = nativeAd.starRating
        val icon = nativeAd.icon

        val secondaryText: String
        // The background is shown again on every call to setNativeAd.
        backgroundView?.setVisibility(VISIBLE)

        nativeAdView?.apply {
            // Qualified because inside apply the bare name resolves to the NativeAdView property
            // of the same name; the same applies to mediaView, iconView and bodyView.
            callToActionView = this@CustomInteTemplateView.callToActionView
            headlineView = primaryView
            mediaView = this@CustomInteTemplateView.mediaView
            iconView = this@CustomInteTemplateView.iconView
            secondaryView?.setVisibility(View.VISIBLE)
            // The secondary view is picked in this order: a store-only ad registers it as the
            // store view, otherwise a non-empty advertiser registers it as the advertiser view,
            // and otherwise it gets empty text and is registered as neither.
            if (isStoreOnlyAd(nativeAd)) {
                storeView = secondaryView
                secondaryText = store!!
            } else if (!TextUtils.isEmpty(advertiser)) {
                advertiserView = secondaryView
                secondaryText = advertiser!!
            } else {
                secondaryText = ""
            }

            primaryView?.setText(headline)
            this@CustomInteTemplateView.callToActionView?.setText(cta)

            // Hide the secondary view when a star rating is available.
            secondaryView?.visibility =
                if (rating != null && rating > 0) View.GONE else View.VISIBLE
            // The text is set even when the line above has hidden the view. For example, a rating
            // of 4.5 hides it, while a null or 0 rating leaves it visible.
            secondaryView?.text = secondaryText

            // Set the icon drawable if available.
            icon?.let {
                // When the ad has no icon, the elvis branch below hides the icon view instead.
                this@CustomInteTemplateView.iconView?.visibility = View.VISIBLE
                this@CustomInteTemplateView.iconView?.setImageDrawable(it.drawable)
            } ?: this@CustomInteTemplateView.iconView?.setVisibility(View.GONE)

            this@CustomInteTemplateView.bodyView?.text = body
            bodyView = this@CustomInteTemplateView.bodyView
            // Inside apply, this call resolves to the NativeAdView's own setNativeAd. It runs
            // after the view assignments above, so those views are registered with the ad.
            setNativeAd(nativeAd)


            // Resolves to the outer class's private method and applies the flag that was stored by
            // setEnabledClick.
            setViewsClickable(enabledClick)
        }

        // The listener is installed again each time an ad is set.
        closeView?.setOnClickListener { mOnClickCloseListener.invoke() }
        countdownView?.maxTime = 40

        countdownView?.start()
        countdownView?.setOnTickListener(object : CountdownView.TickListener {
            override fun onTick(secondsUntilTick: Int) {
                // The shown number is the tick value divided by 10 with integer division. For
                // example, 25 shows "2" and 9 shows "0".
                timerView!!.setText((secondsUntilTick / 10).toString())
                // Once a tick falls below 1, the countdown and timer are hidden, the close view
                // appears and the countdown stops, so the close view is reachable only from then
                // on.
                if (secondsUntilTick < 1) {
                    countdownView?.setVisibility(View.GONE)
                    timerView?.setVisibility(View.GONE)
                    closeView?.setVisibility(View.VISIBLE)
                    countdownView?.stop()
                }
            }
        })
    }

    fun setOnClickCloseListener(onClickCloseListener: () -> Unit) {
        mOnClickCloseListener = onClickCloseListener
    }

    fun setStyles(styles: NativeTemplateStyle) {
        refreshLayout()
    }

    /**
     * Reaches the same end state as the final tick at once, without waiting for the countdown.
     */
    fun setVisibleClose() {
        countdownView?.stop()
        countdownView?.setVisibility(View.GONE)
        timerView?.setVisibility(View.GONE)
        closeView?.setVisibility(View.VISIBLE)
    }

    companion object
}
