package kr.ac.calmetor.crf.feature;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Template 을 문장의 한 위치에 펼쳐서 Feature 문자열을 만든다.
 */
public class FeatureGeneration {

    // %x[r,c] : 현재 위치에서 r 행 떨어진 행의 c 번째 열
    private static final Pattern GROUP = Pattern.compile("%\\p{Alpha}\\[(-?\\d+),(-?\\d+)\\]");

    /**
     * Replaces each %x[r,c] group of the template with the token at row pos + r, column c. tokens
     * holds rows row after row, columns tokens each. A row before the first or after the last
     * gives a boundary word with its side and distance, e.g. "_B-1" or "_B+1"; the rest of the
     * template, its type character included, stays as it is.
     */
    public static String expandTemplate(String template, int pos, int rows, int columns,
            ArrayList<String> tokens) {
        Matcher m = GROUP.matcher(template);
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            // The group's row is relative to pos.
            int row = pos + Integer.parseInt(m.group(1));
            int col = Integer.parseInt(m.group(2));
            String token;

            if (row < 0) {
                // row is negative here and carries its own minus sign. For example, pos 0 with r
                // -2 gives "_B-2".
                token = "_B" + row;
            }
            else if (row >= rows) {
                // One row past the end is distance 1. For example, rows 2, pos 0 and r 2 give
                // "_B+1".
                token = "_B+" + (row - rows + 1);
            }
            else {
                // Rows are stored one after another, so with 2 columns, row 1 column 1 is index 3.
                token = tokens.get(row * columns + col);
            }

            // Quoting keeps a "$" or "\" in a token literal instead of reading it as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(token));
        }
        m.appendTail(sb);

        return sb.toString();
    }
}
