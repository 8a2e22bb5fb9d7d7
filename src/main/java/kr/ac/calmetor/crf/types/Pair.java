/*
 * Mutable index-value entry; SVector keeps these sorted by index and uses index -1 with value 0 to
 * mark unused padding slots.
 */
package kr.ac.calmetor.crf.types;

public class Pair {

    private int i;
    private double v;

    public Pair() {
        i = 0;
        v = 0;
    }

    public Pair(int index, double value) {
        i = index;
        v = value;
    }

    public Pair(Pair p) {
        i = p.getI();
        v = p.getV();
    }

    public void setI(int index) {
        i = index;
    }

    public void setV(double value) {
        v = value;
    }

    public int getI() {
        return i;
    }

    public double getV() {
        return v;
    }
}
