/*
 * Writes UPC-A barcodes by prefixing a zero and passing the content to an Ean13Writer as EAN-13.
 * Any other requested format is rejected with IllegalArgumentException.
 */
package barcode.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import encoder.BarcodeEncoder;

import java.util.Map;

public final class UpcAWriter implements BarcodeEncoder {
    public final Ean13Writer subWriter = new Ean13Writer();

    @Override // encoder.BarcodeEncoder
    public BitMatrix encode(String str, BarcodeFormat barcodeFormat, int width, int height, Map<EncodeHintType, ?> map) {
        if (barcodeFormat == BarcodeFormat.UPC_A) {
            // UPC-A is encoded as EAN-13 with a leading zero
            return this.subWriter.encode("0".concat(String.valueOf(str)), BarcodeFormat.EAN_13, width, height, map);
        }
        throw new IllegalArgumentException("Can only encode UPC-A, but got ".concat(String.valueOf(barcodeFormat)));
    }
}
