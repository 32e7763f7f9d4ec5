package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the payloads: subclasses add their keys to the object this returns.
 */
public abstract class JsonFrame implements FrameSource {
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
