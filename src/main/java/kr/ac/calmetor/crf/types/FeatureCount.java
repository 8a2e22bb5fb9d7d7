/*
 * Holds a feature string with its integer frequency; both are set once by the constructor.
 */
package kr.ac.calmetor.crf.types;

public class FeatureCount {

    private String feature;
    private int frequency;

    public FeatureCount(String fea, int fre) {
        feature = fea;
        frequency = fre;
    }

    public String getFeature() {
        return feature;
    }

    public int getFrequency() {
        return frequency;
    }
}
