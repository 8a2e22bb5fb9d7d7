/*
 * Sparse vector stored as Pair entries sorted by index: the first npairs slots hold values and the
 * rest are padding pairs with index -1. The array has mpairs + 1 slots, so a padding slot always
 * follows the last entry. set appends, updates, inserts or removes entries to keep this order, and
 * get finds values by binary search, returning 0 for absent indices.
 */
package kr.ac.calmetor.crf.types;

import java.util.Arrays;

import kr.ac.calmetor.util.Util_Search;

public class SVector {

    /**
     * Number of elements
     */
    private int npairs;

    /**
     * Total allocated pairs
     */
    private int mpairs;

    /**
     * Data size
     */
    private int size;
    private Pair[] pairs;

    public SVector() {
        npairs = 0;
        // Starting mpairs at -1 makes trim's resize(0) run, leaving a single padding slot, so the
        // first set grows the array.
        mpairs = -1;
        size = 0;
        pairs = new Pair[size];
        this.trim();
    }

    /**
     * Only the array is new: the Pair objects are shared with s, so setV through either vector
     * shows in both.
     */
    public SVector(SVector s) {
        npairs = s.npairs;
        mpairs = s.mpairs;
        size = s.size;
        pairs = new Pair[s.pairs.length];
        System.arraycopy(s.pairs, 0, pairs, 0, s.pairs.length);
    }

    public int size() {
        return size;
    }

    public double get(int i) {
        assert (i >= 0);

        if (i >= size) {
            return 0;
        }

        // Only the first npairs slots are searched, so padding pairs never match; a null result
        // means no value at i.
        Pair p = Util_Search.BinarySearch(Arrays.copyOf(this.getPairs(), npairs), i);
        if (p != null) {
            return p.getV();
        }
        else {
            return 0;
        }
    }

    /*
     * i 번째 index의 Pair (Index, Value)를 리턴
     */
    public Pair getPair(int i) {
        assert (pairs != null);
        assert (i < pairs.length);

        return pairs[i];
    }

    public Pair[] getPairs() {
        return pairs;
    }

    // 마지막 index 보다 큰 i 를 끝에 추가한다.
    public double qset(int i, double v) {
        // Appends without searching, so i must exceed every stored index; capacity doubles, with a
        // floor of 16.
        assert (i >= size);

        if (npairs >= mpairs) {
            this.resize(Math.max(16, mpairs + mpairs));
            assert (npairs < mpairs);
        }

        int idx = npairs++;
        size = i + 1;
        pairs[idx].setI(i);
        pairs[idx].setV(v);

        return v;
    }

    public void setPair(int idx, Pair p) {
        pairs[idx] = p;
    }

    public void setPair(int idx, int i, double v) {
        pairs[idx] = new Pair(i, v);
    }

    public double set(int i, double v) {
        if (v != 0) {
            if (i >= size) {
                return this.qset(i, v);
            }

            assert (i >= 0);

            Pair p = Util_Search.BinarySearch(Arrays.copyOf(this.getPairs(), npairs), i);

            if (p != null) {
                p.setV(v);
                return p.getV();
            }
            //else 기존에 없는 값

            if (npairs >= mpairs) {
                // Here capacity doubles up to 4096 and then grows by 4096 at a time, e.g. 4096 to
                // 8192 to 12288.
                this.resize(Math.max(16, mpairs + Math.min(mpairs, 4096)));
                assert (npairs < mpairs);
            }

            Pair[] pairs = this.getPairs();

            // Inserting 7 into indices 2, 5, 9 starts at padding slot 3, moves 9 there, stops at
            // 5, and writes the new pair into slot 2.
            int pidx = npairs++;

            // index 순서를 유지하도록 뒤로 밀어서 삽입 위치를 만든다.
            while (pidx > 0 && pairs[pidx - 1].getI() > i) {
                this.setPair(pidx, this.getPair(pidx - 1));
                pidx--;
            }

            this.setPair(pidx, i, v);
        }
        else {
            int loc = Util_Search.BinarySearchLocation(Arrays.copyOf(this.getPairs(), npairs), i);

            if (loc != 0 || this.getPair(0).getI() == i) {
                npairs--;
                Pair[] pairs = this.getPairs();
                int idx = loc;
                // Removal shifts pairs left until it reaches a -1 padding pair, which relies on at
                // least one padding slot following the last entry. That slot then gets a padding
                // pair of its own, so the two slots do not share one Pair.
                while (pairs[idx].getI() >= 0) {
                    this.setPair(idx, this.getPair(idx + 1));
                    idx++;
                }
                this.setPair(idx, -1, 0);
            }
        }

        return v;
    }

    public void resize(int n) {
        if (n == mpairs) {
            return;
        }

        // Allocates n + 1 slots, keeps the first min(n, npairs) entries and fills every other slot
        // with a fresh padding pair.
        Pair[] p = new Pair[n + 1];

        int m = Math.min(n, npairs);
        System.arraycopy(pairs, 0, p, 0, m);

        for (int i = m; i <= n; i++) {
            p[i] = new Pair(-1, 0);
        }

        pairs = p;
        npairs = m;
        mpairs = n;

        // With entries at 2, 5 and 9, resize(2) keeps 2 and 5 and sets size to 6.
        size = (m > 0 ? (p[m - 1].getI() + 1) : 0);
    }

    public void clear() {
        this.resize(0);
    }

    public void trim() {
        this.resize(npairs);
    }

    public SVector slice(int fi, int ti) {
        assert (ti >= 0);
        assert (ti >= fi);

        SVector y = new SVector();

        // Entries with fi <= index <= ti keep their original indices and arrive in ascending
        // order, so each set appends.
        for (Pair p : this.getPairs()) {
            int pi = p.getI();

            if (pi >= 0 && pi <= ti && pi >= fi) {
                y.set(pi, p.getV());
            }
        }

        return y;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        return sb.toString();
    }
}
