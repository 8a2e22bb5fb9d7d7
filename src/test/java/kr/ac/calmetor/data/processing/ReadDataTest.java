/*
 * Checks reading labelled data into sentences with their features, building a sentence from
 * unlabelled text, and printing tagged rows as spaced text.
 */
package kr.ac.calmetor.data.processing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kr.ac.calmetor.TestData;
import kr.ac.calmetor.crf.dictionary.Dictionary;
import kr.ac.calmetor.crf.types.SVector;
import kr.ac.calmetor.crf.types.Sentence;

class ReadDataTest {

    /**
     * Returns the sorted non-negative feature indexes of a vector, so feature sets can be compared
     * regardless of their order.
     */
    private static int[] indexes(SVector v) {
        return Arrays.stream(v.getPairs()).mapToInt(p -> p.getI()).filter(i -> i >= 0).sorted().toArray();
    }

    @Test
    void loadDataGivesLabelsAndOneFeaturePerTemplateAtEveryPosition(@TempDir Path dir) throws Exception {
        Dictionary dic = TestData.dictionary(dir, 1);
        ArrayList<Sentence> data = new ReadData().loadData(dir.resolve("train.txt").toString(), dic);

        assertEquals(2, data.size());
        Sentence first = data.get(0);
        assertEquals(7, first.size());
        assertEquals("학", first.getData(2, 0));
        assertEquals(dic.getLabelIdx("F"), first.y(0));
        assertEquals(dic.getLabelIdx("T"), first.y(1));
        // The first position's left neighbour is the boundary word _B-1, and the last position's
        // right neighbour is _B+1.
        assertEquals(1.0, first.u(0).get(dic.getFeature("U00:_B-1")));
        assertEquals(1.0, first.u(6).get(dic.getFeature("U02:_B+1")));
        for (Sentence sentence : data) {
            for (int i = 0; i < sentence.size(); i++) {
                // The four U templates give one feature each at every position, and all are kept
                // at cutoff 1. B is checked at every position but the last.
                assertEquals(4, indexes(sentence.u(i)).length);
                if (i < sentence.size() - 1) {
                    assertArrayEquals(new int[] {dic.getFeature("B")}, indexes(sentence.b(i)));
                }
            }
        }

        // A missing file gives an empty list rather than an exception.
        assertTrue(new ReadData().loadData(dir.resolve("missing.txt").toString(), dic).isEmpty());
    }

    @Test
    void textToTagGetsTheFeaturesOfTraining(@TempDir Path dir) throws Exception {
        Dictionary dic = TestData.dictionary(dir, 1);
        ReadData rd = new ReadData();
        Sentence trained = rd.loadData(dir.resolve("train.txt").toString(), dic).get(1);
        String text = "오\n늘\n날\n씨\n가\n좋\n다\n";
        Sentence fromText = rd.getSentence(text, dic);
        Sentence fromFile = rd.loadData(TestData.write(dir, "tag.txt", text), dic, "tag").get(0);

        assertEquals(7, fromText.size());
        for (int i = 0; i < trained.size(); i++) {
            // The U templates read only column 0, so unlabelled text gives the same features as
            // the second training sentence. This holds whether the text is given directly or read
            // from a file with the tag option.
            assertArrayEquals(indexes(trained.u(i)), indexes(fromText.u(i)));
            assertArrayEquals(indexes(trained.u(i)), indexes(fromFile.u(i)));
        }
    }

    @Test
    void taggedSentencePrintsItsRowsAndSpacedText(@TempDir Path dir) throws Exception {
        Dictionary dic = TestData.dictionary(dir, 1);
        Sentence tagged = new ReadData().getSentence("나\n는\n학\n교\n", dic);
        for (String label : new String[] {"F", "T", "F", "F"}) {
            tagged.addPredictLabel(label);
        }
        // toString prints each character with the predicted label given to it.
        assertEquals("나 F\n는 T\n학 F\n교 F\n", tagged.toString());

        WriteData wd = new WriteData();
        assertEquals("나는 학교", wd.getSequenceforAutoWS(new StringBuilder(tagged.toString())));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output as UTF-8 and restores it in the finally block.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            wd.printSequenceforAutoWS(new StringBuilder("오 F\n늘 T\n날 F\n"));
        } finally {
            System.setOut(out);
        }
        // printSequenceforAutoWS prints the same spacing as getSequenceforAutoWS, followed by a
        // line separator.
        assertEquals("오늘 날" + System.lineSeparator(), printed.toString(StandardCharsets.UTF_8));
    }
}
