/*
 * Expands the six-digit body of a UPC-E code into its UPC-A form by putting the zeros back. The
 * sixth body digit decides where they go, and a trailing check digit is copied when present.
 */
package barcode.writer;

public final class UpcEExpander extends UpcEanReader {

    public static final int[] UNIT_PATTERN = {1, 1, 1, 1, 1, 1};
    public static final int[][] NUMSYS_AND_CHECK_DIGIT_PATTERNS = {new int[]{56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, new int[]{7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};

    // Expands a UPC-E code into its UPC-A form; the sixth digit decides where the zeros go.
    public static String expandUpcE(String str) {
        char[] upceChars = new char[6];
        // Characters 1 to 6 form the body, so the input needs at least 7 characters or getChars
        // throws StringIndexOutOfBoundsException.
        str.getChars(1, 7, upceChars, 0);
        StringBuilder sb = new StringBuilder(12);
        sb.append(str.charAt(0));
        char lastChar = upceChars[5];
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                sb.append(upceChars, 0, 2);
                // Example: "01234505" has body 123450 and last digit 0, giving 0 + 12 + 0 + 0000 +
                // 345 and then the trailing 5, which is 012000003455.
                sb.append(lastChar);
                sb.append("0000");
                sb.append(upceChars, 2, 3);
                break;
            case '3':
                // Example: body 123453 gives 0 + 123 + 00000 + 45.
                sb.append(upceChars, 0, 3);
                sb.append("00000");
                sb.append(upceChars, 3, 2);
                break;
            case '4':
                sb.append(upceChars, 0, 4);
                sb.append("00000");
                sb.append(upceChars[4]);
                break;
            default:
                // Covers last digits 5 to 9; e.g. body 123457 gives 0 + 12345 + 0000 + 7.
                sb.append(upceChars, 0, 5);
                sb.append("0000");
                sb.append(lastChar);
                break;
        }
        // An eighth character is copied as is; a 7-character input yields only 11 digits.
        if (str.length() >= 8) {
            sb.append(str.charAt(7));
        }
        return sb.toString();
    }
}
