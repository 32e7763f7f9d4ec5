/*
 * Time and asset helpers. formatElapsed renders a difference as HH:MM:SS, daysSince counts whole
 * days, and readAssetFile returns an asset's text. readAssetFile rethrows any failure unchanged
 * through sneakyThrow without declaring it.
 */
package app.store;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import vpn.free.best.bypass.restrictions.app.MainApplication;

public final class TimeUtils {

    public static final String formatElapsed(long start, long end) {
        long diff = end - start;
        // Whole days are dropped, so hours stay below 24. For example, 90,061,000 ms (one day, 1
        // h, 1 min, 1 s) leaves 3,661,000, which formats as "01:01:01".
        long nodays = diff % 86400000;
        long hours = nodays / 3600000;
        long mins = (nodays % 3600000) / 60000;
        long secs = (nodays % 60000) / 1000;
        StringBuffer sb = new StringBuffer();
        if (hours < 10) {
            sb.append(0);
        }
        sb.append(hours);
        sb.append(":");
        if (mins < 10) {
            sb.append(0);
        }
        sb.append(mins);
        sb.append(":");
        if (secs < 10) {
            sb.append(0);
        }
        sb.append(secs);
        String formatted = sb.toString();
        return formatted;
    }

    public static final long daysSince(long date) {
        // Integer division truncates, so 47 hours counts as 1 day.
        return (new Date().getTime() - date) / 86400000;
    }

    public static final String readAssetFile(String name) {
        try {
            AssetManager am = MainApplication.instance.getAssets();
            InputStream inputStream = am.open(name);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line terminators, so the lines are joined with no separator
                // between them.
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            String content = stringBuilder.toString();
            return content;
        } catch (Throwable thrown) {
            // sneakyThrow's return type lets this be written as a throw so the method compiles.
            // The unchecked cast means the original exception propagates as-is.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
