package barcode.writer;

/**
 * Base of the UPC/EAN readers; UpcEExpander uses nothing from it.
 */
public abstract class UpcEanReader {
}
