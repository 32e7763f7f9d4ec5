// Stand-in for the tun2socks gomobile library (not served): plain, it moves no packets; it
// records the options it was started with and whether it is running.
package tun2socks;

import android.util.Log;

public final class Tun2socks {
    private static volatile Tun2socksStartOptions options;
    private static volatile boolean running;
    private static volatile String logLevel = "info";

    private Tun2socks() {
    }

    public static void setLoglevel(String level) {
        logLevel = level;
    }

    public static void start(Tun2socksStartOptions startOptions) {
        options = startOptions;
        running = true;
        if (!"none".equals(logLevel)) {
            Log.i("tun2socks", "start fd=" + startOptions.getTunFd() + " socks5=" + startOptions.getSocks5Server());
        }
    }

    public static void stop() {
        running = false;
    }

    public static boolean isRunning() {
        return running;
    }

    public static Tun2socksStartOptions getOptions() {
        return options;
    }
}
