// Stand-in for the tun2socks gomobile library's start options (not served): plain data.
package tun2socks;

public class Tun2socksStartOptions {
    private int tunFd = -1;
    private String socks5Server;
    private boolean enableIPv6;
    private boolean allowLan;
    private int mtu;
    private String fakeIPRange;

    public int getTunFd() { return tunFd; }
    public void setTunFd(int tunFd) { this.tunFd = tunFd; }

    public String getSocks5Server() { return socks5Server; }
    public void setSocks5Server(String socks5Server) { this.socks5Server = socks5Server; }

    public void setEnableIPv6(boolean enableIPv6) { this.enableIPv6 = enableIPv6; }

    public void setAllowLan(boolean allowLan) { this.allowLan = allowLan; }

    public void setMTU(int mtu) { this.mtu = mtu; }

    public void setFakeIPRange(String fakeIPRange) { this.fakeIPRange = fakeIPRange; }
}
