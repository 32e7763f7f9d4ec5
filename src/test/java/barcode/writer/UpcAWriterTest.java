/*
 * Checks UpcAWriter against the ZXing UPCAWriter for equal matrices, including scaling, centring
 * and the margin hint. It also checks the input errors of UpcAWriter and Ean13Writer, with their
 * messages. UpcEExpander is compared with UPCEReader.convertUPCEtoUPCA for each possible last
 * digit.
 */
package barcode.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEReader;

import java.util.Map;

import org.junit.Test;

public class UpcAWriterTest {
    @Test
    public void upcAIsScaledAndCentredLikeZxing() throws Exception {
        // An 11-digit input, also given to the ZXing writer, must produce an equal matrix.
        BitMatrix matrix = new UpcAWriter().encode("48512343151", BarcodeFormat.UPC_A, 300, 40, null);
        assertEquals(new UPCAWriter().encode("48512343151", BarcodeFormat.UPC_A, 300, 40), matrix);
        // 95 modules + margin 9 = 104 columns fit twice into 300: padding (300 - 190) / 2 = 55, start guard bar first.
        assertFalse(matrix.get(54, 39));
        // Each module is scaled to two columns, so the first guard bar fills columns 55 and 56
        // over the full height. Column 57 is the light module after it.
        assertTrue(matrix.get(55, 0) && matrix.get(56, 39));
        assertFalse(matrix.get(57, 0));

        Map<EncodeHintType, ?> noMargin = Map.of(EncodeHintType.MARGIN, "0");
        // The margin hint is given as the string "0" here and as the integer 0 to ZXing; both must
        // produce the same matrix. A requested size of 0 by 0 yields the minimum: 95 columns, one
        // row high.
        BitMatrix tight = new UpcAWriter().encode("485123431519", BarcodeFormat.UPC_A, 0, 0, noMargin);
        assertEquals(95, tight.getWidth());
        assertEquals(1, tight.getHeight());
        assertEquals(new UPCAWriter().encode("485123431519", BarcodeFormat.UPC_A, 0, 0, Map.of(EncodeHintType.MARGIN, 0)), tight);
    }

    @Test
    public void rejectsOtherFormatsEmptyContentsAndNegativeSizes() {
        assertThrows(IllegalArgumentException.class,
                () -> new UpcAWriter().encode("48512343151", BarcodeFormat.EAN_13, 100, 10, null));
        IllegalArgumentException empty = assertThrows(IllegalArgumentException.class,
                () -> new Ean13Writer().encode("", BarcodeFormat.EAN_13, 100, 10, null));
        assertEquals("Found empty contents", empty.getMessage());
        IllegalArgumentException negative = assertThrows(IllegalArgumentException.class,
                () -> new UpcAWriter().encode("48512343151", BarcodeFormat.UPC_A, 100, -1, null));
        assertEquals("Negative size is not allowed. Input: 100x-1", negative.getMessage());
    }

    @Test
    public void expandsUpcEForEveryLastDigit() {
        for (char last = '0'; last <= '9'; last++) {
            // Number system 0, digits 12345 and check digit 7; only the sixth digit varies.
            String upcE = "012345" + last + "7";
            assertEquals(upcE, UPCEReader.convertUPCEtoUPCA(upcE), UpcEExpander.expandUpcE(upcE));
        }
        // A seven-character input is too short for the expander to index, so it fails with an
        // index error.
        assertThrows(StringIndexOutOfBoundsException.class, () -> UpcEExpander.expandUpcE("012345"));
    }
}
