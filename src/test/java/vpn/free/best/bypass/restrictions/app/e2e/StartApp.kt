package vpn.free.best.bypass.restrictions.app.e2e

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import vpn.free.best.bypass.restrictions.app.R
import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity
import vpn.free.best.bypass.restrictions.app.ui.servers.VpnServersActivity
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host, Robolectric, as its users do: `mvn test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false`. Not a test (no assertions; the normal run leaves it out):
 * it writes a PNG of each screen it reaches to ${build.dir}/screens and prints the texts shown.
 * Run it alone: the trojan core's JNI library loads into one Robolectric sandbox per JVM.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w393dp-h851dp-xhdpi")
class StartApp {
    private val screens = File(buildDir(), "screens").apply { mkdirs() }
    private var shots = 0
    private val host = StartAppHost().apply { opened = { shot(it, "") } }

    @Test
    fun start() {
        host.device()
        host.launch()
        val home = host.waitFor("the home screen") { host.top as? HomeActivity }

        host.click(R.id.btn_connect)
        host.waitFor("connected") { TrekVpnService.getState() == 2 && host.text(R.id.btn_connect) == home.getString(R.string.home_btn_connect_stop) }
        shot(home, "connected")

        host.click(R.id.btn_change_server)
        val servers = host.waitFor("the server list") { (host.top as? VpnServersActivity)?.takeIf { host.find("United Kingdom") != null } }
        shot(servers, "list")
        host.find("United Kingdom")!!.let { host.clickRow(it) }
        host.waitFor("connected to the picked server") {
            host.top === home && TrekVpnService.getState() == 2 &&
                host.text(R.id.btn_connect) == home.getString(R.string.home_btn_connect_stop)
        }
        shot(home, "connected-picked")

        host.click(R.id.btn_connect)
        host.waitFor("disconnected") { TrekVpnService.getState() == 4 && host.text(R.id.btn_connect) == home.getString(R.string.home_btn_connect_start) }
        shot(home, "disconnected")

        for (button in listOf(R.id.btn_location, R.id.btn_settings)) {
            host.click(button)
            val screen = host.waitFor("a screen over home") { host.top.takeIf { it !== home } }
            screen.onBackPressed()
            host.waitFor("back on home") { host.top === home }
        }

        host.toBackground()
        host.toForeground()
        host.waitFor("home after the P1 screen") { host.top === home }
        shot(home, "back")
        println("StartApp: ${shots} screens in $screens")
    }

    private fun shot(activity: Activity, state: String) {
        host.idle()
        val view = activity.window.decorView
        val name = "%02d-%s%s".format(++shots, activity.javaClass.simpleName, if (state.isEmpty()) "" else "-$state")
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("[$name] " + StartAppHost.texts(view).joinToString(" | "))
    }

    /** -Dbuild.dir when given, else the directory the test classes were built into. */
    private fun buildDir(): File = System.getProperty("build.dir")?.let(::File)
        ?: javaClass.classLoader!!.getResource("robolectric.properties")?.takeIf { it.protocol == "file" }
            ?.let { File(it.toURI()).parentFile.parentFile }
        ?: File("target")
}

/**
 * The device and system side that the host does not do by itself: an active Wi-Fi network, a
 * network country, VPN consent given; and the activity manager's work: it opens started screens
 * over the current one, closes finished ones, and hands service starts to TrekVpnService.
 */
class StartAppHost {
    val app: Application = RuntimeEnvironment.getApplication()
    /** Every screen opened so far, in order, and what to do with each as it opens. */
    val seen = mutableListOf<Activity>()
    var opened: (Activity) -> Unit = {}
    private class Screen(val controller: ActivityController<out Activity>, var resumed: Boolean = true)
    private val stack = mutableListOf<Screen>()
    private var vpn: ServiceController<TrekVpnService>? = null
    private var startId = 0
    val top: Activity? get() = stack.lastOrNull()?.controller?.get()

    fun device() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso("us")
        ShadowVpnService.setPrepareResult(null)
    }

    /** What the launcher does: starts the app's MAIN/LAUNCHER activity. */
    fun launch() {
        app.startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        pump()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the app (main looper clock in 100 ms steps, background threads in real time) until
     * [value] gives non-null; fails after 40 s.
     */
    fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 40_000
        while (true) {
            pump(100)
            value()?.takeIf { it != false }?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${top?.javaClass?.simpleName}" }
            Thread.sleep(20)
        }
    }

    fun pump(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        while (true) {
            idle()
            val activity = shadowOf(app).nextStartedActivity
            val service = if (activity == null) shadowOf(app).nextStartedService else null
            when {
                activity != null -> open(activity)
                service != null -> deliver(service)
                else -> close(stack.lastOrNull { it.controller.get().isFinishing } ?: break)
            }
        }
    }

    private fun open(intent: Intent) {
        val below = stack.lastOrNull()
        below?.takeIf { it.resumed }?.controller?.pause()
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val screen = Screen(Robolectric.buildActivity(type, intent).setup())
        stack += screen
        below?.takeIf { it.resumed }?.let { it.controller.stop(); it.resumed = false }
        seen += screen.controller.get()
        opened(screen.controller.get())
    }

    private fun close(screen: Screen) {
        val wasTop = screen === stack.last()
        if (screen.resumed) screen.controller.pause()
        stack.remove(screen)
        if (wasTop) stack.lastOrNull()?.takeIf { !it.resumed }?.let { it.controller.restart().resume(); it.resumed = true }
        if (screen.resumed) screen.controller.stop()
        screen.controller.destroy()
    }

    /** The user leaves the app (home key): the top screen pauses and stops. */
    fun toBackground() {
        stack.last().apply { controller.pause().stop(); resumed = false }
        pump()
    }

    /** The user comes back to the app from the recent apps. */
    fun toForeground() {
        stack.last().apply { controller.restart().resume(); resumed = true }
        pump()
    }

    private fun deliver(intent: Intent) {
        if (intent.component?.className != TrekVpnService::class.java.name) return
        val controller = vpn ?: Robolectric.buildService(TrekVpnService::class.java).create().also {
            vpn = it
            val bind = Intent(app, TrekVpnService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, ComponentName(app, TrekVpnService::class.java), it.get().onBind(bind)
            )
        }
        controller.withIntent(intent).startCommand(0, ++startId)
        if (shadowOf(controller.get()).isStoppedBySelf) {
            controller.destroy()
            vpn = null
        }
    }

    fun click(id: Int) {
        top!!.findViewById<View>(id).performClick()
        pump()
    }

    fun text(id: Int) = top?.findViewById<TextView>(id)?.text?.toString()

    /** The shown text view on the top screen whose text is [text]. */
    fun find(text: String, view: View? = top?.window?.decorView): TextView? = when {
        view == null || !view.isShown -> null
        view is TextView -> view.takeIf { it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(text, view.getChildAt(it)) }
        else -> null
    }

    /** Clicks the list row that holds [view]. */
    fun clickRow(view: View) {
        var row: View = view
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        pump()
    }

    companion object {
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
