// Stand-in for the attribution SDK's configuration (not served): the app key and security key.
package sdk;

public final class SdkConfig {
    private final String appKey;
    private final String securityKey;

    public SdkConfig(String appKey, String securityKey) {
        this.appKey = appKey;
        this.securityKey = securityKey;
    }

    String getAppKey() {
        return appKey;
    }
}
