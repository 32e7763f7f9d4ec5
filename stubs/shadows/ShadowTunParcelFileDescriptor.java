// Host stand-in for handing the tun descriptor over: a Robolectric shadow of
// android.os.ParcelFileDescriptor (registered in robolectric.properties) that keeps Robolectric's
// own ParcelFileDescriptor shadow and adds detachFd(). On the host JVM the real detachFd() needs
// libcore's FileDescriptor owner tags, which the JDK lacks; here it hands out the raw fd and the
// descriptor no longer closes it, as on a device.
package shadows;

import android.os.ParcelFileDescriptor;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

@Implements(ParcelFileDescriptor.class)
public class ShadowTunParcelFileDescriptor extends ShadowParcelFileDescriptor {
    private boolean detached;

    @Resetter
    public static void reset() {
        ShadowParcelFileDescriptor.reset();
    }

    @Implementation
    protected int detachFd() {
        int fd = getFd();
        detached = true;
        return fd;
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        if (!detached) {
            super.close();
        }
    }
}
