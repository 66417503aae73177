/*
 * Hosts a two-page ViewPager of grid fragments: one page lists items from
 * MessageSourceEnum.WHATS_APP and the other lists items from LOCAL, with two header views acting
 * as tabs. Swipes go through the page-change listener and header taps go through setting
 * currentItem, and both reach selectTab, which restyles the headers. onCreate also loads a banner
 * (only when AdManager enables ads), an interstitial and a native ad, then requests write-storage
 * permission and finishes the activity if it is refused. onDestroy releases the native ad and the
 * banner.
 */
package com.lannera.messagesaver.ui.messagesaver

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.lannera.messagesaver.model.enums.MessageSourceEnum
import com.lannera.messagesaver.model.enums.OperateEnum
import com.lannera.whatsweb.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ww.ActivityMessageSaverBinding
import ww.AdManager
import ww.BaseActivity
import ww.FragmentArgs
import ww.FragmentTab
import ww.FragmentTabAdapter
import ww.GridFragment
import ww.MessageSaverVM
import ww.MessageSaverVMImpl
import ww.MessageSourceArgs
import ww.TabScope
import ww.TabScopeFactory

/**
 * Shows two tabs: the statuses found in WhatsApp and the statuses that were downloaded.
 */
class MessageSaverActivity : BaseActivity(R.layout.activity_message_saver) {

    /**
     * Koin resolves the MessageSaverVMImpl binding on first access, and the activity sees it only
     * through the MessageSaverVM interface.
     */
    private val viewModel: MessageSaverVM by viewModel<MessageSaverVMImpl>()
    private lateinit var binding: ActivityMessageSaverBinding
    private var nativeAd: UnifiedNativeAd? = null
    private var bannerAdView: AdView? = null
    /**
     * Built lazily on first use in onCreate, once the fragment manager exists. The list order
     * fixes the page indexes: 0 is the status tab and 1 is the downloaded tab, which the click
     * handlers and selectTab rely on.
     */
    private val tabAdapter by lazy {
        FragmentTabAdapter(supportFragmentManager, listOf(MessageTab.StatusTab, MessageTab.DownloadedTab))
    }
    private val interstitialAd = InterstitialAd(this)
    private var tabIndex = DEFAULT_INDEX

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before selectTab or any other binding
        // access runs.
        binding = DataBindingUtil.setContentView(this, layoutResId)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.status_saver)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        setDisplayHomeAsUpEnabled(true)

        binding.viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        binding.viewPager.adapter = tabAdapter
        binding.viewPager.currentItem = DEFAULT_INDEX
        // Called directly because the listener is registered only afterwards, so the initial page
        // would otherwise leave both headers unstyled.
        selectTab(binding.viewPager.currentItem)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // These indexes must match the order of the tab list given to the adapter.
        binding.tabStatus.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.tabDownload.setOnClickListener {
            binding.viewPager.currentItem = 1
        }
        if (AdManager.instance.isAdEnabled()) {
            val adView = AdView(this)
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            // During onCreate the layout has not been measured yet, so the width is usually 0 and
            // the full screen width is used instead.
            var adWidthPixels = binding.bannerAdLayout.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            // The adaptive size expects density-independent pixels; for example, 1080 px at
            // density 2.625 gives 411 dp after truncation.
            val adWidth = (adWidthPixels / density).toInt()
            adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
            adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            binding.bannerAdLayout.addView(adView)
            bannerAdView = adView
        }

        viewModel.operate().observe(this, Observer<OperateEnum> {
        })
        viewModel.count().observe(this, Observer<Int> {
        })
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID")
        // The listener is attached before loadAd so that the load callbacks can reach it.
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            override fun onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }
        })
        interstitialAd.loadAd(AdRequest.Builder().build())

        val builder = AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID")
        // Keeps the latest loaded native ad so that onDestroy can destroy it.
        builder.forUnifiedNativeAd {
            nativeAd = it
        }

        val adLoader = builder.build()


        adLoader.loadAd(AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build())


        // The callback receives whether the permission was granted. When it was refused, both the
        // positive button and any dismissal of the dialog finish the activity, so the screen
        // cannot stay open without storage access.
        permissionHelper.request(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { granted ->
            if (!granted) {
                AlertDialog.Builder(this@MessageSaverActivity)
                        .setTitle(R.string.give_permission).setMessage(R.string.need_permission_to_work)
                        .setPositiveButton(
                                R.string.yes,

                                object : DialogInterface.OnClickListener {
                                    override fun onClick(
                                            dialog: DialogInterface?,
                                            which: Int
                                    ) {
                                        this@MessageSaverActivity.finish()
                                    }
                                }
                        )
                        .setOnDismissListener(object : DialogInterface.OnDismissListener {
                            override fun onDismiss(dialog: DialogInterface?) {
                                this@MessageSaverActivity.finish()

                            }
                        })
                        .show()
            }
        }
    }

    /**
     * Shows the tab at this position in bold with the selected colour and the other tab in normal
     * style with the unselected colour; any position other than 0 or 1 leaves both headers
     * unchanged.
     */
    fun selectTab(position: Int) {
        when (position) {
            0 -> {
                binding.tabStatus.setTextColor(ContextCompat.getColor(this, R.color.tab_selected))
                binding.tabStatus.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                binding.tabDownload.setTextColor(ContextCompat.getColor(this, R.color.tab_unselected))
                binding.tabDownload.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            1 -> {
                binding.tabStatus.setTextColor(ContextCompat.getColor(this, R.color.tab_unselected))
                binding.tabStatus.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                binding.tabDownload.setTextColor(ContextCompat.getColor(this, R.color.tab_selected))
                binding.tabDownload.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * Each subclass is a Kotlin object, so its TabScope is created once, when that object is first
     * initialized, and is then shared by every activity instance. The subclass init block sets the
     * title in that scope.
     */
    sealed class MessageTab : FragmentTab {
        val scope: TabScope = TabScopeFactory.instance.create()

        object StatusTab : MessageTab() {
            init {
                scope.setTitle(R.string.tab_status)
            }

            // Returns a new GridFragment on each call, with arguments that point it at the
            // WhatsApp source.
            override fun fragment(): Fragment = GridFragment().apply {

                FragmentArgs.setArgs(this, MessageSourceArgs(MessageSourceEnum.WHATS_APP))
            }

        }

        object DownloadedTab : MessageTab() {
            init {
                scope.setTitle(R.string.tab_downloaded)
            }

            /**
             * Same as the status tab, except that the grid reads from the local source.
             */
            override fun fragment(): Fragment = GridFragment().apply {
                FragmentArgs.setArgs(this, MessageSourceArgs(MessageSourceEnum.LOCAL))

            }
        }
    }

    companion object {

        /**
         * Index 0 is the status tab, as set by the adapter's list order.
         */
        const val DEFAULT_INDEX = 0

        val TAG: String = MessageSaverActivity::class.java.simpleName

    }

    /**
     * The native ad reference is cleared after it is destroyed, so it is not kept by this finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
        nativeAd = null
        // The banner, when one was shown, lets go of its content and this activity.
        bannerAdView?.destroy()
    }

    override fun onResume() {
        super.onResume()

    }
}
