package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class ConsentFrame extends JsonFrame {
    public final boolean consentState;
    public final Map<String, String> consentData;

    public ConsentFrame(boolean consentState, Map<String, String> consentData) {
        this.consentState = consentState;
        this.consentData = consentData;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("fl.consent.state", consentState);
        // No data leaves the key out.
        if (consentData != null) {
            jsonObject.put("fl.consent.data", new JSONObject(consentData));
        }
        return jsonObject;
    }
}
