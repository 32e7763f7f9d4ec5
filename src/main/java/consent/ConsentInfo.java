package consent;

import java.util.Map;

/**
 * The user's consent as ConsentObserver reports it: whether consent applies and its data strings.
 */
public class ConsentInfo {
    private final boolean consentState;
    private final Map<String, String> consentData;

    public ConsentInfo(boolean consentState, Map<String, String> consentData) {
        this.consentState = consentState;
        this.consentData = consentData;
    }

    public boolean getConsentState() {
        return consentState;
    }

    public Map<String, String> getConsentData() {
        return consentData;
    }
}
