/*
 * Adds a flush code and a reason string to the parent's JSON under two fixed keys.
 */
package app.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlushReasonFrame extends JsonFrame {
    /**
     * The defaults 0 and "Unknown" are always replaced, since the only constructor assigns both
     * fields.
     */
    public int flushCode = 0;
    public String flushReason = "Unknown";

    public FlushReasonFrame(int flushCode, @NonNull String flushReason) {
        super();
        this.flushCode = flushCode;
        this.flushReason = flushReason;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();

        jsonObject.put("fl.flush.frame.code", flushCode);
        jsonObject.put("fl.flush.frame.reason", flushReason);
        return jsonObject;
    }
}
