/*
 * Singleton that exposes native methods which take JSON strings or return an int status. The
 * jni-helper library is loaded during class initialization, right after instance is assigned.
 */
package vpn.free.best.bypass.restrictions.app.service.vpn.protocols.trojan;

public final class JNIHelper {
    public static final JNIHelper instance;

    public final native int status();

    public final native void stop();

    public final native void trojan(String jsonString);

    public final native void update(String jsonString);

    static {
        instance = new JNIHelper();
        System.loadLibrary("jni-helper");
    }
}
