/*
 * Static helpers for device and install details, mostly read from Build fields or PackageManager.
 * getAdvertisingId uses AdServiceConnection and AdvertisingIdProxy to bind to the Play services
 * identifier service, wait for the binder, query the ID and unbind. getOrCreateInstallId keeps a
 * random UUID in AdPrefs so it is created once and reused afterwards.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.UUID;

import vpn.free.best.bypass.restrictions.app.MainApplication;

public final class DeviceUtils {

    public static final String getLocaleLanguage(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return language;
    }

    public static final String getDeviceModel() {
        return Build.MODEL;
    }

    // Reads the advertising ID by binding to the Play services identifier service.
    public static final String getAdvertisingId(Context context) throws PackageManager.NameNotFoundException, RemoteException, InterruptedException {
        // awaitBinder blocks, and bind callbacks arrive on the main thread, so waiting there would
        // never receive the binder; a message string is returned instead of throwing.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            return "Cannot call in the main thread, You must call in the other thread";
        }
        // This throws NameNotFoundException when the Play Store package is absent, ending the call
        // before any bind is attempted.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        AdServiceConnection serviceConnection = new AdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false result means the service could not be bound, and the method falls through to
        // return an empty string.
        boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (result) {
            try {
                IBinder binder = serviceConnection.awaitBinder();
                AdvertisingIdProxy advertisingIdProxy = new AdvertisingIdProxy(binder);
                return advertisingIdProxy.getId();
            } finally {
                // Unbinding in finally releases the connection whether the ID query succeeds or
                // throws.
                context.unbindService(serviceConnection);
            }
        }
        return "";
    }

    public static final double getHoursSinceInstall() {
        // For example, an install 90 minutes ago gives 5,400,000 ms / 3,600,000 = 1.5 hours.
        return ((double) (System.currentTimeMillis() - getFirstInstallTime(MainApplication.instance)))
                / ((double) (60 * 60 * 1000));
    }

    public static final long getFirstInstallTime(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            long installTime = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return installTime;
        } catch (PackageManager.NameNotFoundException e) {
            // A fixed fallback timestamp is returned when the package lookup fails, so callers
            // still get a number.
            long fallbackTime = 1000000000000L;
            return fallbackTime;
        }
    }

    public static final String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static final String getOrCreateInstallId(Context context) {
        String installId;
        // A null or empty stored value triggers a new UUID, which is saved so later calls return
        // the same ID.
        if (TextUtils.isEmpty(AdPrefs.instance.getUuid())) {
            installId = UUID.randomUUID().toString();
            AdPrefs.instance.setUuid(installId);
        } else {
            installId = AdPrefs.instance.getUuid();
        }
        return installId;
    }

    /**
     * Any failure is logged and reported as 0.
     */
    public static final synchronized int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            int fallbackCode = 0;
            return fallbackCode;
        }
    }
}
