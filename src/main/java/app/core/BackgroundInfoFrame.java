/*
 * Builds a JSON frame payload holding a background flag and a version code string, added on top of
 * the parent's JSON.
 */
package app.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundInfoFrame extends JsonFrame {
    public final boolean backgroundEnabled;
    public final String versionCode;

    public BackgroundInfoFrame(@NonNull String versionCode) {
        super();
        // The sole constructor fixes this to true, so toJson always writes true.
        this.backgroundEnabled = true;
        this.versionCode = versionCode;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("fl.background.enabled", backgroundEnabled);
        jsonObject.put("fl.sdk.version.code", versionCode);
        return jsonObject;
    }
}
