/*
 * Adds a time zone string to the parent's JSON under one key, leaving the key out when the string
 * is empty.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeZoneFrame extends JsonFrame {
    public final String timezone;

    public TimeZoneFrame(String timezone) {
        super();
        // Null becomes empty, so new TimeZoneFrame(null) produces JSON without the key.
        this.timezone = timezone == null ? "" : timezone;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();

        if (!TextUtils.isEmpty(timezone)) {
            jsonObject.put("fl.timezone.value", timezone);
        }
        return jsonObject;
    }
}
