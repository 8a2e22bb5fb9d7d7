/*
 * Dense vector of doubles that grows on demand: set and touch extend it, new slots read as 0, and
 * get returns 0 for any index outside it. add and scale work element by element, and save and load
 * use one index:value text line per element.
 */
package kr.ac.calmetor.crf.types;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class FVector implements Cloneable {

    private int size;
    private double[] data;

    public FVector() { // 생성자 0
        size = 0;
        data = new double[size];
    }

    public FVector(FVector fv) { // 생성자 1
        size = fv.size;
        data = new double[size];
        System.arraycopy(fv.data, 0, data, 0, size);
    }

    public FVector(int n) { // 생성자 2
        size = 0;
        data = new double[size];

        this.resize(n);
    }

    @Override
    public Object clone() {
        try {
            // The data array is copied too, so writes into the clone leave this vector as it is.
            FVector c = (FVector) super.clone();
            c.data = data.clone();
            return c;

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public double[] getdata() {
        return data;
    }

    public double get(int i) {
        assert (i >= 0);

        if (i < 0 || i >= size) {
            return 0; // ! 여기서 크래시도 아니고 0을 주는게 나은 선택일까
        }

        return data[i];
    }

    public int size() {
        return size;
    }

    public void set(int i, double v) {
        assert (i >= 0);

        if (i >= size) {
            this.resize(i + 1);
        }

        data[i] = v;
    }

    public void clear() {
        this.resize(0);
    }

    /**
     * Keeps the first min(size, n) values and zero-fills the rest, e.g. growing [1, 2] to 4 gives
     * [1, 2, 0, 0]; a negative n drops the array and leaves size 0.
     */
    public void resize(int n) {
        if (size == n) {
            return;
        }

        if (n >= 0) {
            double[] newdata = new double[n];
            int s = Math.min(size, n);

            System.arraycopy(data, 0, newdata, 0, s);

            data = newdata;
            size = n;
        }
        else {
            data = null; // Garbage Collection 으로 자바가 회수
            size = 0;
        }
    }

    /**
     * Grows the vector to cover index i without writing, so the new slots stay 0.
     */
    public void touch(int i) {
        if (i >= size) {
            this.resize(i + 1);
        }
    }

    public void addAll(double c1) {
        for (int i = 0; i < size; i++) {
            data[i] += c1;
        }
    }

    /**
     * Unlike set, neither add(int, double) nor multiply grows the vector, so i must already be
     * below size or the array access throws.
     */
    public void add(int i, double value) {
        data[i] += value;
    }

    public void multiply(int i, double value) {
        data[i] *= value;
    }

    /**
     * Grows this vector to the longer length first; entries beyond fv's size read as 0 through
     * fv.get and add nothing.
     */
    public void add(FVector fv) {
        int m = Math.max(size, fv.size());
        if (m > size) {
            this.resize(m);
        }

        for (int i = 0; i < m; i++) {
            data[i] += fv.get(i);
        }
    }

    public void scale(double c1) {
        for (int i = 0; i < size; i++) {
            data[i] *= c1;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        return sb.toString();
    }

    public void save(BufferedWriter bw) throws IOException {
        for (int i = 0; i < this.size(); i++) {
            bw.write(i + ":" + this.get(i));
            bw.newLine();
        }
    }

    /**
     * Reads until the reader is exhausted, so every remaining line must be index:value; an index
     * at or beyond size grows the vector through set, e.g. 3:0.5 stores 0.5 at index 3.
     */
    public void load(int size, BufferedReader br) throws IOException {
        String line = null;
        this.resize(size);

        while ((line = br.readLine()) != null) {
            int idx = Integer.parseInt(line.substring(0, line.indexOf(":")));
            double value = Double.parseDouble(line.substring(line.indexOf(":") + 1));
            this.set(idx, value);
        }
    }
}
