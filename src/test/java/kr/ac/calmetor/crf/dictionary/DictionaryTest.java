/*
 * Checks the dictionary built from the shared training text: label and feature indexes, the
 * parameter count, the effect of a cutoff, how templates expand at sentence edges, and that a
 * model written and read back gives the same dictionary and weights.
 */
package kr.ac.calmetor.crf.dictionary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kr.ac.calmetor.TestData;
import kr.ac.calmetor.crf.feature.FeatureGeneration;
import kr.ac.calmetor.crf.types.FVector;

class DictionaryTest {

    @Test
    void initFromDataCountsEveryExpandedTemplateAndAssignsOffsets(@TempDir Path dir) throws Exception {
        Dictionary dic = TestData.dictionary(dir, 1);

        assertEquals(0, dic.getLabelIdx("F"));
        assertEquals(1, dic.getLabelIdx("T"));
        assertEquals("T", dic.getLabelName(1));
        // Unknown names give -1: labels here, and features in the cutoff test.
        assertEquals(-1, dic.getLabelIdx("X"));
        assertEquals("Dictionary Information\n  LabelSize() : 2\n  FeaturesSize() : 53", dic.getInformation());

        // B, seen at all 14 positions, comes first and takes L*L = 4 parameters; then the U
        // features seen twice, by name, L = 2 each.
        assertEquals(0, dic.getFeature("B"));
        assertEquals(4, dic.getFeature("U00:_B-1"));
        assertEquals(6, dic.getFeature("U01:다"));
        assertEquals(8, dic.getFeature("U02:_B+1"));
        assertEquals(10, dic.getFeature("U02:다"));
        // Features seen once come after offset 12, which is where the four features seen twice
        // end; the test fixes only this lower bound.
        assertTrue(dic.getFeature("U03:_B-1/나") >= 12);
        assertTrue(dic.getFeature("U03:나/는") >= 12);
        // There are 53 features: 13 distinct left neighbours, 13 current characters, 12 right
        // neighbours, 14 pairs, and B. B takes 4 parameters and each of the other 52 takes 2, for
        // 108 in all.
        assertEquals(4 + 52 * 2, dic.getParamsSize());
    }

    @Test
    void cutoffDropsFeaturesSeenLessOften(@TempDir Path dir) throws Exception {
        Dictionary dic = TestData.dictionary(dir, 2);

        // At cutoff 2 only B and the four U features seen twice remain.
        assertEquals(5, dic.getFeaturesSize());
        assertEquals(4 + 4 * 2, dic.getParamsSize());
        assertEquals(-1, dic.getFeature("U01:나"));
    }

    @Test
    void expandTemplateNamesTheSideAndDistanceOfRowsOutsideTheSentence() {
        ArrayList<String> tokens = new ArrayList<String>(List.of("나", "F", "는", "T"));

        // The tokens form two rows of two columns. At pos 0, row -2 gives _B-2, and row 2 lies 2 -
        // 2 + 1 = 1 past the end, giving _B+1.
        assertEquals("U05:_B-2/나/_B+1",
                FeatureGeneration.expandTemplate("U05:%x[-2,0]/%x[0,0]/%x[2,0]", 0, 2, 2, tokens));
        // %x[1,1] reads index 1 * 2 + 1 = 3 of tokens, which is the label T.
        assertEquals("U06:는|T", FeatureGeneration.expandTemplate("U06:%x[1,0]|%x[1,1]", 0, 2, 2, tokens));
        assertEquals("B", FeatureGeneration.expandTemplate("B", 1, 2, 2, tokens));
    }

    @Test
    void modelSavedAndLoadedGivesTheSameDictionaryAndWeights(@TempDir Path dir) throws Exception {
        Dictionary dic = TestData.dictionary(dir, 1);
        FVector weights = new FVector(dic.getParamsSize());
        weights.set(3, 0.5);
        weights.set(107, -1.25);

        StringWriter model = new StringWriter();
        BufferedWriter bw = new BufferedWriter(model);
        dic.save(bw);
        bw.write("W");
        bw.newLine();
        weights.save(bw);
        bw.flush();

        BufferedReader br = new BufferedReader(new StringReader(model.toString()));
        Dictionary loaded = new Dictionary();
        // load returns the separator line and leaves the reader at the weights.
        assertEquals("W", loaded.load(br));
        FVector read = new FVector();
        read.load(loaded.getParamsSize(), br);

        assertTrue(model.toString().startsWith("YF\nYT\nTU00:%x[-1,0]\n"));
        assertEquals(TestData.TEMPLATES, loaded.getTemplates());
        assertEquals("T", loaded.getLabelName(1));
        assertEquals(dic.getFeaturesSize(), loaded.getFeaturesSize());
        assertEquals(dic.getParamsSize(), loaded.getParamsSize());
        // Feature lines start with X; each saved one must map to the same index in both
        // dictionaries.
        for (String line : model.toString().split("\n")) {
            if (line.startsWith("X")) {
                assertEquals(dic.getFeature(line.substring(1)), loaded.getFeature(line.substring(1)), line);
            }
        }
        assertEquals(108, read.size());
        assertEquals(0.5, read.get(3));
        assertEquals(-1.25, read.get(107));
        assertEquals(0.0, read.get(4));
    }
}
