// Stand-in for the freeport gomobile library (not served): a free TCP port on 127.0.0.1, found by
// binding port 0.
package freeport;

import java.net.InetAddress;
import java.net.ServerSocket;

public final class Freeport {
    private Freeport() {
    }

    public static long getFreePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }
}
