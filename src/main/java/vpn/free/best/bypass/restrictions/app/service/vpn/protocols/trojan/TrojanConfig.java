/*
 * Mutable holder of trojan client settings, with plain getters and setters and no checks. Strings
 * start empty, verifyCert starts true and the numbers start at 0, which are also the values
 * TrojanConfigStore.read gives for missing keys.
 */
package vpn.free.best.bypass.restrictions.app.service.vpn.protocols.trojan;

/**
 * Client settings of the trojan core: the remote server, its password and token, TLS checks
 * and the local SOCKS port. TrojanConfigStore writes it as the core's JSON config file.
 */
public class TrojanConfig {
    private String remoteAddr = "";
    private int remotePort;
    private String password = "";
    private String token = "";
    private String sni = "";
    /**
     * Checks the server certificate by default; read keeps true when the file has no verify key.
     */
    private boolean verifyCert = true;
    /**
     * Empty means no CA file; TrojanConfigStore.prepare drops a path that does not exist from the
     * written file.
     */
    private String caCertPath = "";
    /**
     * A long, unlike remotePort, to match how TrojanConfigStore reads and writes local_port.
     */
    private long localPort;
    private boolean enableIpv6;

    public String getRemoteAddr() { return remoteAddr; }
    public void setRemoteAddr(String remoteAddr) { this.remoteAddr = remoteAddr; }

    public int getRemotePort() { return remotePort; }
    public void setRemotePort(int remotePort) { this.remotePort = remotePort; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getSni() { return sni; }
    public void setSni(String sni) { this.sni = sni; }

    public boolean getVerifyCert() { return verifyCert; }
    public void setVerifyCert(boolean verifyCert) { this.verifyCert = verifyCert; }

    public String getCaCertPath() { return caCertPath; }
    public void setCaCertPath(String caCertPath) { this.caCertPath = caCertPath; }

    public long getLocalPort() { return localPort; }
    public void setLocalPort(long localPort) { this.localPort = localPort; }

    public boolean getEnableIpv6() { return enableIpv6; }
    public void setEnableIpv6(boolean enableIpv6) { this.enableIpv6 = enableIpv6; }
}
