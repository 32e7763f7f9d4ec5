// Host stand-in for the VPN tun device: a Robolectric shadow of android.net.VpnService.Builder
// (registered in robolectric.properties). The host JVM has no VPN device, and the real
// addAddress/addRoute/addDnsServer and addDisallowedApplication need device code, so this records
// the configuration and establish() hands out the read end of a pipe as the tun descriptor.
package shadows;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** What one builder was given, and the far end of its tun pipe once established. */
    public static final class Tun {
        public String session;
        public int mtu;
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dnsServers = new ArrayList<>();
        public final List<String> disallowedApplications = new ArrayList<>();
        public ParcelFileDescriptor peer;
    }

    private static volatile Tun established;

    @RealObject private VpnService.Builder realBuilder;
    private final Tun tun = new Tun();

    /** The configuration of the last established tun, or null. */
    public static Tun getEstablished() {
        return established;
    }

    @Resetter
    public static void reset() {
        established = null;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        tun.session = session;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        tun.mtu = mtu;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        tun.addresses.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        tun.routes.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        tun.dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        tun.disallowedApplications.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        tun.peer = pipe[1];
        established = tun;
        return pipe[0];
    }
}
