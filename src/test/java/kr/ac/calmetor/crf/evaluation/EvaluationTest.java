/*
 * Feeds answer and prediction label pairs to an evaluation and checks the per-label scores, the
 * accuracy, the unseen counts, the summary text and a resize.
 */
package kr.ac.calmetor.crf.evaluation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kr.ac.calmetor.TestData;

class EvaluationTest {

    @Test
    void scoresLabelsAndSequences(@TempDir Path dir) throws Exception {
        Evaluation eval = new Evaluation(2, 2);
        // Each pair is an answer followed by a prediction. Label 0 is answered 4 times and found 3
        // times; label 1 is predicted 3 times and right 2 times. The pair with answer -1 is left
        // out of every score and is counted only as unseen under its prediction 1.
        int[][] pairs = {{0, 0}, {0, 0}, {0, 0}, {0, 1}, {1, 1}, {1, 1}, {-1, 1}};
        for (int[] p : pairs) {
            eval.confusionMatrix(p[0], p[1]);
        }
        eval.addIncorrSentence();

        assertEquals(1.0, eval.getPrecision(0));
        assertEquals(0.75, eval.getRecall(0));
        assertEquals(6.0 / 7, eval.getFmeasure(0), 1e-12);
        assertEquals(2.0 / 3, eval.getPrecision(1), 1e-12);
        assertEquals(1.0, eval.getRecall(1));
        assertEquals(5.0 / 6, eval.getTotalAccuracy(), 1e-12);
        assertEquals("0\t1\t", eval.getUnseens());

        String summary = eval.getSummary(TestData.dictionary(dir, 1));
        assertTrue(summary.contains("  F\t1\t0.75\t0.85714\t3\t4\t1\n"), summary);
        assertTrue(summary.contains("  T\t0.66667\t1\t0.8\t2\t2\t0\n"), summary);
        assertTrue(summary.contains("  misclassification : 1\n"), summary);
        assertTrue(summary.contains("  sequence accuracy : 50.0\n"), summary);

        // resize keeps the counts and adds a zero row, a zero column and a zero unseen slot.
        eval.resize(3);
        eval.confusionMatrix(2, 2);
        assertEquals("3\t1\t0\t\n0\t2\t0\t\n0\t0\t1\t\n", eval.getConfusionMatrix());
        assertEquals("0\t1\t0\t", eval.getUnseens());
    }
}
