package barcode.writer;

import com.google.zxing.oned.EAN13Writer;

/**
 * EAN-13 writer for UpcAWriter: the module pattern of 12 digits (check digit added) or 13 digits
 * (check digit verified) comes from zxing's EAN13Writer.
 */
public final class Ean13Writer extends UpcEanWriter {
    @Override // barcode.writer.AbstractBarcodeWriter
    public boolean[] encodeContent(String contents) {
        return new EAN13Writer().encode(contents);
    }
}
