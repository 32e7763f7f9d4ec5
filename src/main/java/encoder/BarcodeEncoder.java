package encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;

import grid.BitGrid;

import java.util.Map;

/**
 * A writer that draws contents of one barcode format into a BitGrid of at least width x height.
 */
public interface BarcodeEncoder {
    BitGrid encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints);
}
