package grid;

import com.google.zxing.common.BitMatrix;

/**
 * The output of barcode.writer: a width x height grid of set and clear modules, kept in a zxing BitMatrix.
 */
public final class BitGrid {
    public final BitMatrix matrix;

    public BitGrid(int width, int height) {
        matrix = new BitMatrix(width, height);
    }

    // Sets every module of the width x height rectangle whose top left corner is (left, top).
    public void fillRegion(int left, int top, int width, int height) {
        matrix.setRegion(left, top, width, height);
    }
}
