/*
 * Lowers the default margin from 10 to 9 for its subclasses, though a MARGIN hint still takes
 * precedence.
 */
package barcode.writer;

public abstract class UpcEanWriter extends AbstractBarcodeWriter {
    @Override // barcode.writer.AbstractBarcodeWriter
    public int getDefaultMargin() {
        return 9;
    }
}
