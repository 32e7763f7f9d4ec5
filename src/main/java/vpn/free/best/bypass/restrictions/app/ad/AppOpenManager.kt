package vpn.free.best.bypass.restrictions.app.ad

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.google.ad.AdMobUtils
import vpn.free.best.bypass.restrictions.app.SplashActivity
import vpn.free.best.bypass.restrictions.app.ui.NativeActivity
import vpn.free.best.bypass.restrictions.app.ui.launch.LaunchActivity

/**
 * Shows the P1 ad when the app comes back to the foreground: SplashActivity shows it as an
 * app-open or interstitial ad, NativeActivity when P1 is a native position. The first start
 * (through LaunchActivity) shows nothing here.
 */
class AppOpenManager(application: Application) : Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0
    private var wentToBackground = false

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        val returning = startedActivities++ == 0 && wentToBackground
        wentToBackground = false
        if (!returning || activity is LaunchActivity || activity is SplashActivity || activity is NativeActivity) return
        // Read now, not in the constructor: AdMobUtils is set up after this manager.
        val intent = if (AdMobUtils.adConfig?.getAdPosition("P1")?.pid == "P_Native") {
            Intent(activity, NativeActivity::class.java).putExtra("ap", "P1")
        } else {
            Intent(activity, SplashActivity::class.java)
        }
        activity.startActivity(intent)
    }

    override fun onActivityStopped(activity: Activity) {
        // A screen rotation stops and starts the activity again without leaving the app.
        if (--startedActivities == 0 && !activity.isChangingConfigurations) wentToBackground = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
