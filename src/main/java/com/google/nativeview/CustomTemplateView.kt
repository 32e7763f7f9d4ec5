package com.google.nativeview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import vpn.free.best.bypass.restrictions.app.R

/**
 * Variant with no close button or countdown. Its views are lateinit, so each id must exist in the
 * inflated layout.
 */
class CustomTemplateView : FrameLayout {

    private var layoutResId = 0
    private var nativeAd: NativeAd? = null
    var nativeAdView: NativeAdView? = null
        private set

    private lateinit var primaryView: TextView
    private lateinit var secondaryView: TextView
    private lateinit var iconView: ImageView
    private lateinit var callToActionView: Button
    private lateinit var mediaView: MediaView

    private var enabledClick: Boolean = false

    /**
     * A view built in code inflates the template and looks up its views at once, since
     * onFinishInflate runs only for a view inflated from XML.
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
     * True only when a store name is present and the advertiser is null or empty; when both exist,
     * the advertiser wins.
     */
    private fun isStoreOnlyAd(nativeAd: NativeAd) =
        !TextUtils.isEmpty(nativeAd.store) && TextUtils.isEmpty(nativeAd.advertiser)

    fun refreshLayout() {
        invalidate()
        requestLayout()
    }

    /**
     * Call this method when it is about to be destroyed so that [NativeAd] can clean up any necessary
     * resources.
     */
    fun destroy() {
        nativeAd?.destroy()
    }

    private fun setViewsClickable(isClickable: Boolean) {
        iconView.setClickable(isClickable)
        primaryView.setClickable(isClickable)
        secondaryView.setClickable(isClickable)
        callToActionView.setClickable(isClickable)
    }

    // ////////////////////////////////////////////////////////////////////////
    // Private methods
    // ////////////////////////////////////////////////////////////////////////
    private fun init(context: Context, attrs: AttributeSet? = null) {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0)

        try {
            // Falls back to gnt_custom_big_template_view when the attribute is absent.
            layoutResId = attributes.getResourceId(
                R.styleable.TemplateView_gnt_template_type,
                R.layout.gnt_custom_big_template_view
            )
        } finally {
            // Recycled in finally so the TypedArray is released even if the lookup throws.
            attributes.recycle()
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(layoutResId, this)
    }

    /**
     * Requires onFinishInflate to have run first (every constructor sees to it), since mediaView
     * is lateinit.
     */
    fun setMediaVisible(isVisible: Boolean) {
        mediaView.setVisibility(if (isVisible) VISIBLE else GONE)
    }

    /**
     * Runs when this view is itself inflated from XML, and from the code-only constructor, after
     * init has inflated the template into it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        nativeAdView = findViewById(R.id.native_ad_view)
        primaryView = findViewById(R.id.primary)
        secondaryView = findViewById(R.id.secondary)
        callToActionView = findViewById(R.id.cta)
        iconView = findViewById(R.id.icon)
        mediaView = findViewById(R.id.media_view)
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
        val cta = nativeAd.callToAction
        val rating = nativeAd.starRating
        val icon = nativeAd.icon

        val secondaryText: String

        nativeAdView?.apply {
            // Qualified because inside apply the bare name resolves to the NativeAdView property;
            // the same applies to mediaView and iconView.
            callToActionView = this@CustomTemplateView.callToActionView
            headlineView = primaryView
            mediaView = this@CustomTemplateView.mediaView
            iconView = this@CustomTemplateView.iconView
            secondaryView.setVisibility(View.VISIBLE)
            if (isStoreOnlyAd(nativeAd)) {
                storeView = secondaryView
                // Cannot be null here: isStoreOnlyAd passed, and TextUtils.isEmpty treats null as
                // empty.
                secondaryText = store!!
            } else if (!TextUtils.isEmpty(advertiser)) {
                advertiserView = secondaryView
                secondaryText = advertiser!!
            } else {
                secondaryText = ""
            }

            primaryView.setText(headline)
            this@CustomTemplateView.callToActionView.setText(cta)

            // Hide the secondary view when a star rating is available.
            secondaryView.visibility =
                if (rating != null && rating > 0) View.GONE else View.VISIBLE
            secondaryView.text = secondaryText

            // Set the icon drawable if available.
            icon?.let {
                this@CustomTemplateView.iconView.visibility = View.VISIBLE
                this@CustomTemplateView.iconView.setImageDrawable(it.drawable)
            } ?: this@CustomTemplateView.iconView.setVisibility(View.GONE)

            // Called only after the asset views above have been assigned and filled.
            setNativeAd(nativeAd)
            // enabledClick is read here, so setEnabledClick must come before setNativeAd to take
            // effect.
            setViewsClickable(enabledClick)
        }
    }

    fun setStyles(styles: NativeTemplateStyle) {
        refreshLayout()
    }

}
