package app.core;

import android.content.Context;

import vpn.free.best.bypass.restrictions.app.MainApplication;

public final class AppContext {
    public static Context get() {
        return MainApplication.Companion.getInstance();
    }
}
