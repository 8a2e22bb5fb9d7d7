/*
 * Checks how input lines are grouped between boundary lines.
 */
package kr.ac.calmetor.data.processing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LineGroupIteratorTest {

    private static List<String> groups(LineGroupIterator it) {
        List<String> groups = new ArrayList<String>();
        it.forEachRemaining(groups::add);
        return groups;
    }

    @Test
    void splitsOnBoundaryLinesSkippingOrKeepingThem() {
        // By default, blank and space-only lines split groups and are dropped, and the leading
        // blank line gives no empty group.
        assertEquals(List.of("가 F\n나 T\n", "다 F\n"),
                groups(new LineGroupIterator(new StringReader("\n가 F\n나 T\n\n  \n다 F\n"))));
        // With the pattern and false, boundary lines stay at the head of the next group, and a
        // trailing boundary line starts no group.
        assertEquals(List.of("# 1\n# 2\n가 F\n", "# 3\n나 T\n"),
                groups(new LineGroupIterator(new StringReader("# 1\n# 2\n가 F\n# 3\n나 T\n# 4\n"), "#.*", false)));
    }
}
