package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisplayMetricsFrame extends JsonFrame {
    public final int densityDpi;
    public final int updatedDensityDpi;

    public DisplayMetricsFrame(int densityDpi, int updatedDensityDpi) {
        this.densityDpi = densityDpi;
        this.updatedDensityDpi = updatedDensityDpi;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("fl.display.density.dpi", densityDpi);
        jsonObject.put("fl.display.updated.density.dpi", updatedDensityDpi);
        return jsonObject;
    }
}
