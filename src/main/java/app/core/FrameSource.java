package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON payload a frame carries.
 */
public interface FrameSource {
    JSONObject toJson() throws JSONException;
}
