package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error that ErrorReportObserver sends, named by errorName.
 */
public final class ErrorReport extends JsonFrame {
    public final String errorName;

    public ErrorReport(String errorName) {
        this.errorName = errorName;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("fl.error.name", errorName);
        return jsonObject;
    }
}
