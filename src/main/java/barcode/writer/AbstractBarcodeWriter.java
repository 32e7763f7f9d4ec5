/*
 * Turns a content string into a one-dimensional barcode BitMatrix. encode validates the input and
 * the margin, then the subclass's encodeContent yields one boolean per module. toBitMatrix scales
 * those modules by a whole-number factor and centres them. The margin is 10 unless a subclass
 * overrides getDefaultMargin or a MARGIN hint is passed.
 */
package barcode.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import encoder.BarcodeEncoder;

import java.util.Map;

/**
 * Base for one-dimensional writers: subclasses supply the module pattern, and this class scales it
 * and centres it in a BitMatrix.
 */
public abstract class AbstractBarcodeWriter implements BarcodeEncoder {
    // Writes runs of alternating colors into target starting at pos; returns the total run length.
    public static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
        // target must have room for the sum of pattern from pos, or a write throws
        // ArrayIndexOutOfBoundsException. E.g. {2,1} with startColor true writes true, true, false
        // and returns 3.
        int numAdded = 0;
        boolean color = startColor;
        for (int len : pattern) {
            for (int j = 0; j < len; j++) {
                target[pos] = color;
                pos++;
            }
            numAdded += len;
            color = !color;
        }
        return numAdded;
    }

    /**
     * Each module becomes a run of multiple pixels at full height, padded on the left so the code
     * is centred; the margin is counted once in the total width.
     */
    public static BitMatrix toBitMatrix(boolean[] code, int width, int height, int sidesMargin) {
        int inputWidth = code.length;
        int fullWidth = inputWidth + sidesMargin;
        // A width narrower than the code plus margin is widened to that total, so multiple is at
        // least 1.
        int outputWidth = Math.max(width, fullWidth);
        // A requested height of 0 still yields one row.
        int outputHeight = Math.max(1, height);
        // Example: 95 modules, margin 9 and width 300 give fullWidth 104, multiple 2 and
        // leftPadding (300-190)/2 = 55. A width of 200 gives multiple 1 and padding 52.
        int multiple = outputWidth / fullWidth;
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputX = 0;
        int outputX = leftPadding;
        while (inputX < inputWidth) {
            if (code[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
            inputX++;
            outputX += multiple;
        }
        return output;
    }

    public abstract boolean[] encodeContent(String str);

    @Override // encoder.BarcodeEncoder
    public BitMatrix encode(String str, BarcodeFormat barcodeFormat, int width, int height, Map<EncodeHintType, ?> map) {
        // Empty content is rejected before encodeContent sees it.
        if (str.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Negative size is not allowed. Input: " + width + "x" + height);
        }
        int margin = getDefaultMargin();
        if (map != null && map.containsKey(EncodeHintType.MARGIN)) {
            // The hint is read through toString, so an Integer or a numeric String both work;
            // anything non-numeric throws NumberFormatException.
            margin = Integer.parseInt(map.get(EncodeHintType.MARGIN).toString());
        }
        return toBitMatrix(encodeContent(str), width, height, margin);
    }

    /**
     * Subclasses override this to set the margin used when no MARGIN hint is given.
     */
    public int getDefaultMargin() {
        return 10;
    }
}
