/*
 * Exercises the sparse and dense vectors and matrices: setting, reading, replacing and removing
 * entries, slicing, growth on writes past the end, adding, scaling and resizing.
 */
package kr.ac.calmetor.crf.types;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class VectorMatrixTest {

    /**
     * Lists index:value for pairs with an index of 0 or more, in array order; the asserts show
     * that this order is sorted by index.
     */
    private static String entries(SVector v) {
        return Arrays.stream(v.getPairs()).filter(p -> p.getI() >= 0)
                .map(p -> p.getI() + ":" + p.getV()).collect(Collectors.joining(" "));
    }

    @Test
    void sparseVectorSetsGetsReplacesAndRemoves() {
        SVector v = new SVector();
        v.set(5, 1);
        v.set(2, 3);
        v.set(9, 4);
        assertEquals(1.0, v.get(5));
        assertEquals(3.0, v.get(2));
        assertEquals(4.0, v.get(9));
        assertEquals(0.0, v.get(7));

        v.set(2, 7);
        assertEquals("2:7.0 5:1.0 9:4.0", entries(v));

        // Setting an entry to 0 removes it, as the next listing lacks index 2.
        v.set(2, 0);
        assertEquals(0.0, v.get(2));
        v.set(12, 5);
        v.set(15, 6);
        assertEquals("5:1.0 9:4.0 12:5.0 15:6.0", entries(v));
        // slice(6, 12) keeps indexes 9 and 12, so its upper bound is included.
        assertEquals("9:4.0 12:5.0", entries(v.slice(6, 12)));
    }

    @Test
    void denseVectorGrowsAddsAndScales() {
        FVector f = new FVector(2);
        f.set(4, 2.0);
        f.add(1, 0.5);
        assertEquals(5, f.size());
        assertEquals(0.0, f.get(7));

        FVector g = new FVector();
        g.set(6, 1.0);
        // g has size 7, so adding it grows f to 7. Scaling by 3 then turns 0.5, 2.0 and 1.0 into
        // 1.5, 6.0 and 3.0.
        f.add(g);
        f.scale(3);
        assertEquals(7, f.size());
        assertEquals(1.5, f.get(1));
        assertEquals(6.0, f.get(4));
        assertEquals(3.0, f.get(6));
    }

    @Test
    void matricesGrowRowsOnSetPastTheLastRow() {
        FMatrix f = new FMatrix();
        f.set(1, 2, 3.0);
        assertEquals(3.0, f.get(1, 2));
        assertEquals(0.0, f.get(0, 2));
        assertEquals(2, f.rows());
        assertEquals(3, f.cols());

        SMatrix s = new SMatrix();
        s.set(1, 2, 3.0);
        assertEquals(3.0, s.get(1, 2));
        assertEquals(0.0, s.get(0, 2));

        s.setRow(0, new SVector());
        s.set(0, 3, 2.0);
        s.set(0, 1, 1.0);
        assertEquals(2.0, s.get(0, 3));
        // resize(2, 2) drops the entry in column 3 but keeps the one in column 1.
        s.resize(2, 2);
        assertEquals(0.0, s.get(0, 3));
        assertEquals(1.0, s.get(0, 1));
    }
}
