/*
 * Runs the home screen of a VPN client. A numeric connection state and an optional status text,
 * held as a pair in HomeViewModel, become the button text, spinner and status line, and button
 * taps become connect or disconnect requests. Connecting goes through network and country checks,
 * then an io coroutine that picks a server, authenticates, saves the service parameters and asks
 * for VPN permission, and finally reaches onActivityResult, which starts TrekVpnService. The
 * service reports back by local broadcast, and that state goes into vpnState again, so every UI
 * change passes through setViewState and onStateChanged. Ads at fixed positions are requested
 * around connect, disconnect, failure and resume, and a timeout job races each interstitial wait.
 */
package vpn.free.best.bypass.restrictions.app.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.AdLoadTask
import com.google.ad.AdMobUtils
import com.google.ad.model.AdPositionModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.ktx.ParametersBuilder
import callback.AdLoadCallback
import ads.admob.AdNativeClickUtils
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import coroutines.DispatcherProvider
import model.HomeState
import analytics.Analytics
import com.orhanobut.logger.Logger
import app.navigation.LocationNavigator
import vpn.free.best.bypass.restrictions.app.BaseActivity
import vpn.free.best.bypass.restrictions.app.MainApplication
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.databinding.FragmentHomeBinding
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import vpn.free.best.bypass.restrictions.app.ui.fail.FailActivity
import vpn.free.best.bypass.restrictions.app.service.vpn.NotificationUtils
import app.navigation.ServerNavigator
import app.navigation.MenuNavigator
import app.store.NetworkHelper

/**
 * Apart from serverName, the screen keeps no connection state of its own. State, the chosen
 * server, retry counters and one-shot flags all live in the ViewModel, so they survive recreation.
 */
class HomeActivity : BaseActivity() {
    private lateinit var binding: FragmentHomeBinding
    private val viewModel: HomeViewModel by viewModels()
    /**
     * Set only in updateVpnServiceParams once a server is picked, and passed to the notification.
     * It stays empty until the first connect attempt finds a server.
     */
    private var serverName = ""

    override fun createContentView(): View {
        binding = FragmentHomeBinding.inflate(layoutInflater)

        viewModel.currentVpnServer.observe(this) { onServerChanged(binding, it) }
        // After a rotation the surviving ViewModel hands its held state to this new screen: it is
        // shown again, but the connect or fail work that it started is not repeated.
        var restored = lastNonConfigurationInstance != null
        // The flag is cleared after the first delivered state, so only the value that LiveData
        // replays to this new observer counts as restored. Every later state runs its full
        // effects.
        viewModel.vpnState.observe(this) { onStateChanged(binding, it, restored); restored = false }

        // btnConnect toggles connect and disconnect by the current state, while
        // btnChangeServer opens the server list.
        binding.btnLocation.setOnClickListener(::onAdClick)
        binding.btnChangeServer.setOnClickListener(::onSwitchServerClick)
        binding.btnConnect.setOnClickListener(::onConnectClick)
        binding.btnSettings.setOnClickListener(::onMenuClick)

        // The dialog cannot be cancelled, and its only button exits the process. The screen is
        // still built, but it cannot be used past the dialog.
        if (checkForbiddenCountry()) {
            showPolicyDialog()
        }

        return binding.root
    }

    override fun initData() {
        // Only broadcasts sent under this action reach vpnStateReceiver. It is unregistered in
        // onDestroy, so each registration here is paired with one removal.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            vpnStateReceiver, IntentFilter("TrekVpnService_notify")
        )
        autoConnectIfNeeded()
    }

    /**
     * Example: the service sends (4, null) twice in a row. The second call sees the same pair
     * already stored and posts nothing, so the disconnect events and the reset do not run twice.
     */
    private fun setViewState(state: Int, @StringRes statusTextResId: Int? = null) {
        // A repeated state with the same status text is dropped. postValue allows calls from
        // any thread, but value may not yet reflect a pending post.
        if (viewModel.vpnState.value == state to statusTextResId) {
            return
        }

        viewModel.vpnState.postValue(state to statusTextResId)
    }

    private fun onServerChanged(binding: FragmentHomeBinding, server: HomeState?) {
        // In auto mode the button always shows the auto label and the global flag, whatever server
        // the ViewModel holds.
        val selectedServer =  if (viewModel.isAutoSelect.not()) server else null

        var buttonText = selectedServer?.displayName ?: getString(R.string.servers_group_auto)
        binding.btnChangeServer.text = buttonText

        val buttonIcon = selectedServer?.flagResId ?: R.drawable.ic_flag_global
        binding.btnChangeServer.setIconResource(buttonIcon)
        // Only the global flag is tinted to match the text colour. A country flag gets a null tint
        // and keeps its own colours.
        binding.btnChangeServer.setIconTint(if (selectedServer == null) binding.btnChangeServer.textColors else null)

        // The vpnActive flag is set by onSwitchServerClick, so this block runs once, on the first
        // server emission after the server list opens. If the VPN is connected (2) and the id
        // differs from the last one, connecting is marked and a disconnect starts. The state 4
        // that follows then makes onStateChanged reconnect to the new server.
        if (viewModel.getVpnActive()) {
            viewModel.setVpnActive(false)
            val status = viewModel.vpnState.value
            if (status?.first == 2 && viewModel.getLastServerId() != server?.id){
                viewModel.setConnecting(true)
                disconnect("server_update_disconnect")
            }
        }

        // Updated on every emission, so the comparison above always checks against the id from the
        // previous emission.
        viewModel.setLastServerId(server?.id)
    }

    private fun onStateChanged(binding: FragmentHomeBinding, state: Pair<Int, Int?>, restored: Boolean = false) {
        val (vpnState, statusTextResId) = state

        binding.setStatus(vpnState)

        when (vpnState) {
            // State 1 is posted by connect and state 3 by disconnect. Both show the spinner and
            // the waiting button until a later state replaces them.
            1, 3 -> {
                binding.setShowLoading(true)
                binding.btnConnect.setText(R.string.home_btn_connect_waiting)
                binding.btnConnect.setIconResource(R.drawable.ic_blank)
                binding.textConnectionStatus.setText(R.string.home_text_connection_status_connecting)
                binding.textConnectionStatus.setTextAppearance(R.style.TextAppearance_FragmentHome_Status_Connecting)
            }
            2 -> {
                // Success events, the connect time and the saved server are recorded only on a
                // fresh transition into state 2, not when a rotation replays it.
                if (!restored) {
                    val server = viewModel.currentVpnServer.value
                    val country = server?.name ?: ""
                    viewModel.connectSuccess(country)
                    viewModel.recordConnectTime()
                    viewModel.saveCurrentServer()
                    Analytics.logEvent(
                        "connection_success",
                        "countryCode", viewModel.savedIp ?: ""
                    )
                }
                // The connected look is applied only after the interstitial closes or the timeout
                // fires, so the button keeps its waiting look until then; a restored screen shows
                // it at once.
                initDisconnectAd(showAd = !restored, onComplete = {
                    binding.setShowLoading(false)
                    binding.btnConnect.setText(R.string.home_btn_connect_stop)
                    binding.btnConnect.setIconResource(R.drawable.ic_stop)
                    binding.textConnectionStatus.setText(R.string.home_text_connection_status_connected)
                    binding.textConnectionStatus.setTextAppearance(R.style.TextAppearance_FragmentHome_Status_Connected)
                    if (viewModel.isAutoSelect){
                        // In auto mode the resolved server's flag appears in imgAutoFlag, because
                        // the button still shows the global flag.
                        viewModel.currentVpnServer.value?.let { binding.imgAutoFlag.setImageResource(it.flagResId) }
                    }
                    NotificationUtils.updateNotification(this, true, serverName)
                })
            }
            else -> {
                // A restored screen shows the failed or disconnected look again, without the
                // events, the ad or the fail screen.
                if (restored && (vpnState == 5 || vpnState == 4)) {
                    binding.setShowLoading(false)
                    resetConnectButton(binding, statusTextResId)
                } else if (vpnState == 5) {
                    Analytics.logEvent(
                        "connection_fail",
                        "countryCode", viewModel.savedIp ?: ""
                    )
                    // A P7 native ad is requested first. The spinner stop, the FailActivity launch
                    // and the button reset all wait in the callback given to showAd, so the
                    // waiting look stays until that callback runs.
                    adMobUtils?.cacheNative("P7")

                    showAd("P8") {
                        binding.setShowLoading(false)
                        startActivity(Intent(this, FailActivity::class.java))
                        if (binding.imgAutoFlag.drawable != null) {
                            binding.imgAutoFlag.setImageDrawable(null)
                        }
                        binding.btnConnect.setText(R.string.home_btn_connect_start)
                        binding.btnConnect.setIconResource(R.drawable.ic_power_settings)
                        binding.textConnectionStatus.setText(
                            statusTextResId ?: R.string.home_text_connection_status_not_connected
                        )
                        binding.textConnectionStatus.setTextAppearance(R.style.TextAppearance_FragmentHome_Status_NotConnected)
                    }

                } else if (vpnState == 4) {
                    Analytics.logEvent(
                        "disconnection_success",
                        "countryCode", viewModel.savedIp ?: ""
                    )
                    // A disconnect clears the selected server. In auto mode the saved id is
                    // cleared too, so the next auto connect resolves a server again.
                    viewModel.clearSelectedServer()
                    if (viewModel.isAutoSelect) {
                        viewModel.saveCurrentServerId(null)
                    }
                    // Connecting is true only when onServerChanged started this disconnect for a
                    // server switch. Connect then posts state 1, which replaces the reset look.
                    // The spinner and the notification are left alone here because a new
                    // connection is on its way.
                    if (viewModel.getConnecting()){
                        viewModel.setConnecting(false)
                        connect("server_update_connect")
                        resetConnectButton(binding, statusTextResId)
                    } else {
                        binding.setShowLoading(false)
                        resetConnectButton(binding, statusTextResId)
                        NotificationUtils.updateNotification(this, false, serverName)
                    }

                }
            }
        }
    }

    /**
     * Gives the same not-connected look as the failure callback, but starts no FailActivity. A
     * null status text falls back to the plain not-connected text.
     */
    private fun resetConnectButton(
        binding: FragmentHomeBinding,
        statusTextResId: Int?
    ) {
        if (binding.imgAutoFlag.drawable != null) {
            binding.imgAutoFlag.setImageDrawable(null)
        }
        binding.btnConnect.setText(R.string.home_btn_connect_start)
        binding.btnConnect.setIconResource(R.drawable.ic_power_settings)
        binding.textConnectionStatus.setText(
            statusTextResId ?: R.string.home_text_connection_status_not_connected
        )
        binding.textConnectionStatus.setTextAppearance(R.style.TextAppearance_FragmentHome_Status_NotConnected)
    }

    /**
     * A tap in state 1 disconnects too, which cancels a pending connect. A tap in state 3, or
     * before any state exists, does nothing.
     */
    private fun onConnectClick(view: View) {
        val state = viewModel.vpnState.value?.first
        if (state == 2 || state == 1) {
            binding.setShowLoading(true)
            binding.btnConnect.setText(R.string.home_btn_connect_waiting)
            binding.btnConnect.setIconResource(R.drawable.ic_blank)
            // The disconnect request waits for the P2 interstitial or for its timeout. The button
            // keeps the waiting look until then.
            initDisconnectAd {
                disconnect("btn_clk_disconnect")
            }

        } else if (state == 0 || state == 5 || state == 4) {
            connect("btn_clk_connect")
        }
    }

    /**
     * Races a timeout job against the P2 interstitial load, and whichever finishes first runs
     * onComplete. The callback checks job.isCompleted, so onComplete runs once from the timeout
     * path or once from the ad path. Without showAd, onComplete runs at once.
     */
    private fun initDisconnectAd(showAd: Boolean = true, onComplete : () -> Unit){
        // Returning onComplete() just yields Unit, so no ad or timeout job is created on this
        // path.
        if (!showAd) return onComplete()
        // Runs the callback anyway if no interstitial arrives before the configured timeout
        val job = DispatcherProvider.main.launch {
            // With no ad config, the wait is 15000 ms.
            val timeoutInMillis = adMobUtils?.adConfig?.connectTimeout ?: 15000L
            delay(timeoutInMillis)
            onComplete()
        }

        val adTask = InterstitialLoadCallback(job, this, block = onComplete)
        loadAd("P2", adTask)

        // A P5 native ad is requested on every ad path, whatever happens to the interstitial.
        AdMobUtils.instance?.cacheNative("P5")
    }

    /**
     * exitProcess sits in finally, so the process ends even if finish throws.
     */
    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        try {
            finish()
        } finally {
            exitProcess(status = 0)
        }
    }

    /**
     * Asks for the P6 native and P3 interstitial ads before the location screen opens.
     */
    private fun onAdClick(view: View) {
        adMobUtils?.cacheNative("P6")
        adMobUtils?.cacheInterstitial("P3")
        LocationNavigator.openLocation(this)
    }

    private fun onMenuClick(button: View) {
        MenuNavigator.openMenu(this)
    }

    /**
     * Arms the one-shot check in onServerChanged, so the server picked in the list can trigger a
     * reconnect.
     */
    private fun onSwitchServerClick(view: View) {
        viewModel.setVpnActive(true)
        ServerNavigator.openServers(this)
    }

    /**
     * The system calls this after the VPN permission dialog, and connect calls it directly when
     * permission is already granted. requestCode is not checked, so any result that is not OK
     * counts as a user cancel and becomes state 5.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != RESULT_OK) {
            Logger.d("user_cancel")
            setViewState(5, R.string.home_text_user_cancel)
            return
        }

        // The START action is sent as a foreground service start, using the parameters that
        // updateVpnServiceParams has just saved.
        val intent = vpnServiceIntent().setAction("vpn.free.best.bypass.restrictions.privatevpn.START")
        ContextCompat.startForegroundService(this, intent)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vpnStateReceiver)
        super.onDestroy()
    }

    /**
     * The auto-connect flag is cleared before connecting, so it fires once. It fires only from
     * state 0 or 4. A missing state, before anything is posted, skips it.
     */
    private fun autoConnectIfNeeded() {
        if (viewModel.getAutoConnect()) {
            var status = viewModel.vpnState.value?.first
            if (status == 0 || status == 4){
                viewModel.setAutoConnect(false)
                connect("auto_connect")
            }
        }
    }

    private fun connect(buttonName: String) {

        // buttonName is also the analytics event name, so each caller logs its own event.
        viewModel.firebaseAnalytics.logEvent(
            buttonName, ParametersBuilder().apply { putServerParams(this) }.bundle,
        )

        // tokenRetries counts the retries for invalid tokens. Every connect except the retry
        // resets it, so each fresh attempt gets its own three retries.
        if (buttonName != "token_invalid_retry_connect") {
            viewModel.setTokenRetries(0)
        }

        if (!NetworkHelper.isNetworkConnected(this)) {
            Logger.d("no networks found")
            setViewState(5, R.string.home_text_connection_status_no_network)

            viewModel.firebaseAnalytics.logEvent(
                "connect_error",
                ParametersBuilder().apply {
                    putServerParams(this)
                    param("error", "no_network")
                }.bundle
            )

            return
        }

        // The same first flag of getNetworkCountry also drives checkForbiddenCountry. When it is
        // true, connect stops with the location error text.
        val (isChinaCountry, _) = NetworkHelper.getNetworkCountry(this)
        if (isChinaCountry) {
            Logger.d("is cn")
            setViewState(5, R.string.home_text_connection_status_location_error)

            viewModel.firebaseAnalytics.logEvent(
                "connect_error",
                ParametersBuilder().apply {
                    putServerParams(this)
                    param("error", "is_cn")
                }.bundle
            )

            return
        }

        // State 1 is posted before the background work, so the spinner shows at once.
        setViewState(1)
        DispatcherProvider.io.launch {
            if (!updateVpnServiceParams()) {
                return@launch
            }

            // VpnService.prepare returns null when this app already holds VPN permission. In that
            // case no dialog is shown and the OK path runs directly.
            val intent = VpnService.prepare(this@HomeActivity)

            if (intent != null) {
                startActivityForResult(intent, RESULT_CODE_VPN_PREPARE)
            } else {
                onActivityResult(RESULT_CODE_VPN_PREPARE, RESULT_OK, null)
            }
        }
    }

    /**
     * The state is set to 3 before the STOP request, so the UI shows the waiting look while the
     * service shuts down. The logged server is the last id from onServerChanged.
     */
    private fun disconnect(buttonName: String) {
        setViewState(3)

        viewModel.firebaseAnalytics.logEvent(
            buttonName,
            ParametersBuilder().apply {
                param("server", viewModel.getLastServerId().orEmpty())
            }.bundle
        )

        val intent = vpnServiceIntent().setAction("vpn.free.best.bypass.restrictions.privatevpn.STOP")
        startService(intent)
    }

    /**
     * Runs on the io coroutine. A manual selection uses the current server. Auto mode first tries
     * getServerSpeed on MainApplication.currentServer, then asks the ViewModel to refresh and
     * return one. On failure it posts state 5 on main and returns false, and on success it saves
     * the service parameters and returns true.
     */
    private suspend fun updateVpnServiceParams(): Boolean {
        var server = if (!viewModel.isAutoSelect) viewModel.currentVpnServer.value
        else {
            viewModel.getServerSpeed(MainApplication.currentServer)
                ?: viewModel.refreshCurrentVpnServerIdAndGet(true)
        }

        val country = server?.name ?: ""
        viewModel.connectStart(country)

        if (server == null) {
            viewModel.firebaseAnalytics.logEvent(
                "connect_error",
                ParametersBuilder().apply {
                    putServerParams(this)
                    param("error", "server_not_valid")
                }.bundle
            )

            Logger.d("no current server")
            updateStateOnMain(5, R.string.home_text_no_found_current_server)
            return false
        }
        // serverName and the saved server id are set before authentication, so they hold this
        // server even if authentication then fails.
        serverName = server.name

        viewModel.saveCurrentServerId(server.id)
        // The token supplies the access token and DNS that are saved with the server's address and
        // port for the service to read at START.
        val token = viewModel.authenticate(server.authId, null, null)
        if (token != null) {
            TrekVpnService.VpnServiceParams.save(
                this@HomeActivity,
                viewModel.isAutoSelect,
                server.id,
                server.ip,
                server.name,
                server.port,
                token.accessToken,
                token.dns,
            )

            return true
        }

        viewModel.firebaseAnalytics.logEvent(
            "connect_error",
            ParametersBuilder().apply {
                putServerParams(this)
                param("error", "api_error_functions")
            }.bundle
        )

        Logger.d("auth failed")
        updateStateOnMain(5, R.string.home_text_auth_failed)
        return false
    }

    private fun checkForbiddenCountry(): Boolean {
        // Returns the same flag that blocks connect, and logs the country code only when that flag
        // is true.
        val (isForbiddenCountry, countryCode) =
            NetworkHelper.getNetworkCountry(this)

        if (isForbiddenCountry) {
            viewModel.firebaseAnalytics.logEvent(
                "forbidden_country",
                ParametersBuilder().apply {
                    param("location", countryCode)
                }.bundle
            )
        }

        return isForbiddenCountry
    }

    /**
     * setViewState reads and compares vpnState.value, so calls from io coroutines are moved onto
     * the main dispatcher here.
     */
    private suspend fun updateStateOnMain(state: Int, @StringRes statusTextResId: Int? = null) {
        withContext(Dispatchers.Main) {
            setViewState(state, statusTextResId)
        }
    }

    private fun putServerParams(builder: ParametersBuilder) {
        // In auto mode the server parameter is an empty string, because the server is only
        // resolved later.
        builder.param("server", if (viewModel.isAutoSelect) "" else viewModel.currentVpnServer.value?.id.orEmpty())
        builder.param("auto_select", viewModel.isAutoSelect.toString())
    }

    private fun showNativeAd(
        adPosition: AdPositionModel,
        nativeAd : NativeAd
    ) {
        // Whether taps on the native ad count depends on AdNativeClickUtils for this position.
        // After showing, another P10 ad is requested so a later resume can find one.
        binding.adView.setEnabledClick(AdNativeClickUtils.isNativeClickAllowed(adPosition))
        binding.adView.visibility = View.VISIBLE
        binding.adView.setNativeAd(nativeAd)
        adMobUtils?.cacheNative("P10")
    }

    override fun onResume() {
        super.onResume()

        // Without a P10 position in the config nothing happens. If the rate check fails, no ad is
        // shown or requested. If the rate check passes but the cache is empty, an ad is requested
        // for the next resume.
        val adPosition = AdMobUtils.adConfig?.getAdPosition("P10") ?: return
        if (AdMobUtils.adConfig?.isWithinRate(adPosition.probability) == true)
        {
            val adNative : NativeAd? = AdMobUtils.nativeCache?.fetchAd("P10")
            if (adNative != null)
            {
                showNativeAd(adPosition, adNative)
            } else {
                adMobUtils?.cacheNative("P10")
            }
        }
    }

    private fun showPolicyDialog(): AlertDialog {
        return MaterialAlertDialogBuilder(this)
            .setCancelable(false)
            .setTitle(R.string.home_dialog_policy_title)
            .setMessage(R.string.home_dialog_policy_message)
            .setPositiveButton(R.string.home_dialog_policy_btn_exit, ::onExitConfirmed)
            .show()
    }

    private fun onVpnStateChange(state: Int) {}

    private fun vpnServiceIntent() = Intent(this, TrekVpnService::class.java)

    /**
     * If the extras are missing, the state reads as 0 and the error code as -1. Error code 4 is
     * also mapped to the token-invalid text, which is shown once the retries run out.
     */
    private val vpnStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val vpnState = intent?.getIntExtra("vpnState", 0)
            val errorCode = intent?.getIntExtra("errorCode", -1)

            // An invalid token is retried up to three times before the error is shown
            if (errorCode == 4 && viewModel.getTokenRetries() < 3){
                viewModel.setTokenRetries(viewModel.getTokenRetries() + 1)
                DispatcherProvider.io.launch {
                    connect("token_invalid_retry_connect")
                }
            } else {
                onVpnStateChange(vpnState!!)
                setViewState(vpnState, getStatusTextResId(errorCode))
            }
        }
    }

    companion object {
        @StringRes
        fun getStatusTextResId(errorCode: Int?): Int? {
            // Codes missing from the map return null, and callers fall back to the not-connected
            // text. A broadcast without an error code (a plain disconnect) reads -1, which is not in
            // the map.
            return statusTextResIds[errorCode]
        }

        /**
         * Used only as the request code for the VPN permission activity. onActivityResult does not
         * tell it apart from other codes.
         */
        private const val RESULT_CODE_VPN_PREPARE = 0

        /**
         * Only error codes 0, 2 and 4 have their own text.
         */
        private val statusTextResIds = mapOf(
            0 to R.string.home_text_connection_status_no_network,
            2 to R.string.home_text_connection_status_connection_stopped,
            4 to R.string.home_text_connection_status_token_invalid,
        )
    }

    /**
     * Holds the timeout job, so the load result can tell whether the timeout has already run
     * onComplete.
     */
    private class InterstitialLoadCallback(
        private val job: Job,
        private val activity: HomeActivity,
        private val block: () -> Unit
    ) : AdLoadCallback() {
        override fun onAdLoaded(adPosition: AdPositionModel, anyAd: Any, isCached: Boolean) {
            // After the timeout fires, the job counts as completed, so this branch runs only when
            // the ad arrives first. Cancelling the job stops the timeout from also running the
            // block.
            if (!job.isCompleted) {
                job.cancel()
                // The block is handed over through the AdLoadTask loadAd hook, so it runs when
                // showInterstitial calls that hook rather than here. The showAd hook requests a P4
                // interstitial.
                AdMobUtils.instance?.showInterstitial("P2", activity, anyAd as InterstitialAd,
                    object : AdLoadTask(){
                        override fun loadAd() {
                            block()
                        }

                        override fun showAd(unitId: String) {
                            activity.adMobUtils?.cacheInterstitial("P4")
                        }
                    })
            } else {
                // The timeout already fired, keep the ad for later
                AdMobUtils.interstitialCache?.addCache("P2", anyAd as InterstitialAd)
            }
        }

        /**
         * A failure before the timeout runs the block at once. A failure after the timeout does
         * nothing, because onComplete has already run.
         */
        override fun onAdFailedToLoad(adError: AdError?) {
            if (!job.isCompleted){
                job.cancel()
                this.block()
            }
        }

    }
}
