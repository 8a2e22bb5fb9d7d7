/*
 * Sparse matrix holding one SVector per row plus explicit row and column counts. set appends fresh
 * empty rows until the target row exists, get returns 0 for rows outside the matrix, and resize
 * can only lower the column count.
 */
package kr.ac.calmetor.crf.types;

import java.util.Vector;

/*
 * Sparse Vector 를 row 로 가지는 Sparse Matrix 를 관리하는 Class
 */
public class SMatrix {

    private int nrows, ncols;
    private Vector<SVector> rows;

    public SMatrix() {
        nrows = 0;
        ncols = 0;
        rows = new Vector<SVector> ();
    }

    public int rows() {
        return nrows;
    }

    public int cols() {
        return ncols;
    }

    public void resize(int nr) {
        this.resize(nr, -1);
    }

    public void resize(int nr, int nc) {
        if (nr >= 0) {
            rows.setSize(nr);
            nrows = nr;
        }

        // A negative nc, or one at or above the current column count, leaves every row untouched.
        if (nc < 0 || nc >= ncols) {
            return;
        }

        ncols = nc;

        int rowSize = this.rows();
        for (int i = 0; i < rowSize; i++) {
            SVector si = rows.get(i);

            if (si.size() <= nc) {
                continue;
            }

            // A row longer than nc is rebuilt keeping only pairs with index below nc; for pairs at
            // 0, 3 and 7 and nc 5, the new row holds 0 and 3. Padding pairs with index -1 are
            // dropped by the pi >= 0 check.
            SVector s = new SVector(si);
            SVector v = new SVector(si);

            v.clear();

            for (Pair p : s.getPairs()) {
                int pi = p.getI();
                if (pi >= 0 && pi < nc) {
                    v.set(pi, p.getV());
                }
            }

            rows.set(i, v);
        }
    }

    /*
     * 해당 Array 위치의 값을 반환
     */
    public double get(int r, int c) {
        assert (r >= 0);

        if (r < 0 || r >= nrows) {
            return 0;
        }

        return rows.get(r).get(c);
    }

    public void set(int r, int c, double v) {
        while (r >= nrows) {
            // Each grown row gets a vector of its own.
            this.setRow(nrows, new SVector()); // row 를 추가
        }

        if (c >= ncols) {
            ncols = c + 1;
        }

        assert (r >= 0);
        rows.get(r).set(c, v);
    }

    public SVector getRow(int r) {
        if (r < 0 || r >= nrows) {
            return new SVector();
        }

        return rows.get(r);
    }

    /*
     * 실제 하는 일은 해당 row 의 값을 sv 로 교체
     */
    public void setRow(int r, SVector sv) {
        if (r >= nrows) {
            this.resize(r + 1);
        }

        assert (r >= 0);

        rows.set(r, sv);
    }
}
