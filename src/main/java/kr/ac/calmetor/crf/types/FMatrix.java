package kr.ac.calmetor.crf.types;

import java.util.Vector;

/**
 * Dense matrix stored as a Vector of FVector rows, with nrows and ncols tracked separately from
 * the rows' own sizes.
 */
public class FMatrix {

    private int nrows, ncols;
    private Vector<FVector> rows;

    public FMatrix() {
        nrows = 0;
        ncols = 0;
        rows = new Vector<FVector> ();
    }

    public FMatrix(int row, int col) {
        nrows = 0;
        ncols = 0;
        rows = new Vector<FVector> ();

        this.resize(row, col);
    }

    /*
     * Number of rows
     */
    public int rows() {
        return nrows;
    }

    public int cols() {
        return ncols;
    }

    public void resize(int nrows) {
        this.resize(nrows, -1);
    }

    /*
     * (row, col) 을 변경
     * (nr, -1) 이면 row 만 변경, (-1, nc) 이면 col 만 변경
     */
    public void resize(int nr, int nc) {
        if (nr >= 0) {
            rows.setSize(nr); // ! 기존 Vector 의 데이터는 어떻게 되는지 알아야한다.
            nrows = nr;
        }

        if (nc < 0) {
            return; // nc가 음수이면 row의 size만 바꾸겠다는 의미이므로 여기서 끝낸다.
        }

        ncols = nc;

        int rowSize = nrows;
        for (int i = 0; i < rowSize; i++) {
            // Every row gets a vector whenever a column count is given, so later get/set calls do
            // not meet a null row.
            if (rows.get(i) == null) {
                rows.set(i, new FVector());
            }

            rows.get(i).resize(nc);
        }
    }

    public double get(int r, int c) {
        assert (r >= 0);

        if (r < 0 || r >= nrows) {
            return 0; // ! Crash 가 나는게 나은 상황인가
        }

        return rows.get(r).get(c);
    }

    public void set(int r, int c, double v) {
        assert (r >= 0);

        while (r >= nrows) {
            // Each grown row gets a vector of its own.
            this.setRow(nrows, new FVector(ncols));
        }

        if (c >= ncols) {
            ncols = c + 1;
        }

        rows.get(r).set(c, v);
    }

    public void setRow(int r, FVector fv) {
        assert (r >= 0);

        if (r >= nrows) {
            this.resize(r + 1);
        }

        rows.set(r, fv);
    }

    public FVector getRow(int r) {
        if (r < 0 || r >= nrows) {
            // An out-of-range row gives a new empty vector, so writes to it are lost.
            return new FVector();
            // ! 임의로 처리하는 것이 옳은가?
        }

        return rows.get(r);
    }
}
