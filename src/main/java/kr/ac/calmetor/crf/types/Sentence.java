/*
 * Holds one sentence as a row-major grid of tokens together with the feature vectors built from
 * it. init and init_tag split the text into rows on newlines and tokens on spaces, then for each
 * row expand every dictionary template, look up its feature index and set it to 1 in a node vector
 * (U templates) or an edge vector (B templates). init also records the dictionary index of each
 * row's last-column label; init_tag instead starts an empty list of predicted labels, which
 * toString prints after each row's tokens.
 */
package kr.ac.calmetor.crf.types;

import java.util.ArrayList;
import java.util.StringTokenizer;

import kr.ac.calmetor.crf.dictionary.Dictionary;
import kr.ac.calmetor.crf.feature.FeatureGeneration;

public class Sentence {

    private int columns;  // # of columns in the sentence
    private ArrayList<String> data;
    private ArrayList<SVector> uFeatures; // node feature vector
    private ArrayList<SVector> bFeatures; // edge feature vector
    private ArrayList<Integer> yLabels;
    private ArrayList<String> predictLabels;

    public Sentence() {
        columns = 0;

        data = new ArrayList<String>();

        uFeatures = new ArrayList<SVector>();
        bFeatures = new ArrayList<SVector>();
        yLabels = new ArrayList<Integer>();
    }

    // 각 행의 데이터 뒤에 예측된 레이블을 붙여서 출력한다.
    public String toString() {
        StringBuilder sb = new StringBuilder();

        int i = 1;
        int yidx = 0;

        for (String str : this.data) {
            sb.append(str + " ");

            // A predicted label is appended after each full row, so predictLabels needs one entry
            // per row; it exists only after init_tag has run.
            if (i % columns == 0) {
                sb.append(predictLabels.get(yidx) + "\n");
                yidx++;
            }
            i++;
        }

        return sb.toString();
    }

    /**
     * Counts positions by node vectors, so it is 0 until init or init_tag has run.
     */
    public int size() {
        return uFeatures.size();
    }

    public SVector u(int i) {
        assert (i < uFeatures.size());

        return uFeatures.get(i);
    }

    public void addUFeature(SVector sv) {
        assert (uFeatures != null);

        uFeatures.add(sv);
    }

    /**
     * Edge vectors exist for every position but the last, so valid indices run from 0 to size() -
     * 2.
     */
    public SVector b(int i) {
        assert (i < bFeatures.size());

        return bFeatures.get(i);
    }

    public void addBFeature(SVector sv) {
        assert (bFeatures != null);

        bFeatures.add(sv);
    }

    public void addYLabel(int yindex) {
        yLabels.add(yindex);
    }

    public void addPredictLabel(String name) {
        predictLabels.add(name);
    }

    public int y(int i) {
        assert (i < yLabels.size());

        return yLabels.get(i);
    }

    public int columns() {
        return columns;
    }

    /**
     * Reads token (row, col) from the flat list at row * columns + col, e.g. row 1, col 2 of a
     * 4-column sentence is entry 6; out-of-range coordinates give null.
     */
    public String getData(int row, int col) {
        int rows = this.size();

        if (row < 0 || row >= rows || col < 0 || col >= columns) {
            return null;
        }

        return data.get(row * columns + col);
    }

    /**
     * predictLabels is left as it is; init_tag replaces it with a new list.
     */
    public void clear() {
        uFeatures.clear();
        bFeatures.clear();
        yLabels.clear();
        data.clear();
    }

    public void setColumns(int col) {
        columns = col;
    }

    public void addAllData(ArrayList<String> datas) {
        assert data != null;

        data.addAll(datas);
    }

    /*
     * 한 문장에 대해서 U/B Feature Vector 를 만든다.
     */
    public void init(Dictionary dic, String sentence) {
        ArrayList<String> tokens = new ArrayList<String> ();
        StringTokenizer st_sentence = new StringTokenizer(sentence, "\n");

        int nr = 0, nc = 0;

        StringTokenizer st_unit;

        while (st_sentence.hasMoreTokens()) {
            st_unit = new StringTokenizer(st_sentence.nextToken(), " ");
            // nc ends up as the token count of the last row, and the grid layout assumes every row
            // has that many tokens.
            nc = st_unit.countTokens();

            while (st_unit.hasMoreTokens()) {
                tokens.add(st_unit.nextToken());
            }
            nr++;
        }

        int maxcol = nc - 1; // 마지막 열
        // Three rows of four tokens give 12 tokens, nc 4, maxcol 3 and maxpos 2. An empty sentence
        // leaves nc at 0, and this division throws ArithmeticException.
        int maxpos = (tokens.size() / nc) - 1; // 문장의 마지막 위치

        // columns must be set before the loop below, which indexes tokens with it.
        this.clear();
        this.setColumns(nc);
        this.addAllData(tokens);

        ArrayList<String> templates = dic.getTemplates();

        for (int pos = 0; pos <= maxpos; pos++) {
            // 레이블을 추가한다.
            String label = tokens.get(pos * columns + maxcol);
            // For pos 1 in a 4-column sentence the label is tokens[1 * 4 + 3] = tokens[7]; its
            // dictionary index becomes this position's y label.
            int yidx = dic.getLabelIdx(label);
            this.addYLabel(yidx);

            SVector u = new SVector();
            SVector b = new SVector();

            for (String template : templates) {
                String feature = FeatureGeneration.expandTemplate(template, pos, nr, columns, tokens);
                int findex = dic.getFeature(feature);

                // A negative index is skipped; any other index is set to 1 in the vector its
                // template type selects.
                if (findex >= 0) {
                    if (template.charAt(0) == 'U') {
                        u.set(findex, 1);
                    }
                    else if (template.charAt(0) == 'B') {
                        b.set(findex, 1);
                    }
                }
            }

            this.addUFeature(u);

            // The edge vector built at the last position is dropped, leaving size() - 1 edge
            // vectors.
            if (pos < maxpos) {
                this.addBFeature(b);
            }
        }
    }

    /*
     * 한 문장에 대해서 U/B Feature Vector 를 만든다.
     */
    public void init_tag(Dictionary dic, String sentence) {
        // A fresh list on each call, so addPredictLabel works only after init_tag; the row layout
        // matches init, but no label column is read.
        predictLabels = new ArrayList<String> ();
        ArrayList<String> tokens = new ArrayList<String> ();
        StringTokenizer st_sentence = new StringTokenizer(sentence, "\n");

        int nr = 0, nc = 0;
        StringTokenizer st_unit;

        while (st_sentence.hasMoreTokens()) {
            st_unit = new StringTokenizer(st_sentence.nextToken(), " ");
            nc = st_unit.countTokens();

            while (st_unit.hasMoreTokens()) {
                tokens.add(st_unit.nextToken());
            }

            nr++;
        }

        int maxcol = nc - 1; // 마지막 열
        int maxpos = (tokens.size() / nc) - 1; // 문장의 마지막 위치

        this.clear();
        this.setColumns(nc);
        this.addAllData(tokens);

        ArrayList<String> templates = dic.getTemplates();

        for (int pos = 0; pos <= maxpos; pos++) {
            SVector u = new SVector();
            SVector b = new SVector();

            for (String template : templates) {
                String feature = FeatureGeneration.expandTemplate(template, pos, nr, columns, tokens);
                int findex = dic.getFeature(feature);

                if (findex >= 0) {
                    if (template.charAt(0) == 'U') {
                        u.set(findex, 1);
                    }
                    else if (template.charAt(0) == 'B') {
                        b.set(findex, 1);
                    }
                }
            }

            this.addUFeature(u);

            if (pos < maxpos) {
                this.addBFeature(b);
            }
        }
    }
}
