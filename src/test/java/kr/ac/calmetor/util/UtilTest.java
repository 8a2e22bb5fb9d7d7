/*
 * Checks character and word n-grams, the sample printed by the n-gram main method, and the shared
 * log buffer and timer.
 */
package kr.ac.calmetor.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void ngramsWithAndWithoutBorders() {
        // Default n-grams are character trigrams with > and < as borders, so 학교에 gives three of
        // them.
        assertArrayEquals(new String[] {">학교", "학교에", "교에<"}, new Util_Ngram().ngramify("학교에"));
        // A two-character string yields null for trigrams without borders.
        assertNull(new Util_Ngram(3, false).ngramify("학교"));
        assertArrayEquals(new String[] {"> 나는", "나는 학교에", "학교에 <"}, new Util_Ngram(2).wordngramify("나는 학교에"));
        // Exactly three words without borders give one gram.
        assertArrayEquals(new String[] {"나는 학교에 간다"}, new Util_Ngram(3, false).wordngramify("나는 학교에 간다"));
    }

    @Test
    void ngramMainPrintsTheWordTrigramsOfItsSample() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Util_Ngram.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString(StandardCharsets.UTF_8).split(System.lineSeparator());
        assertEquals(8, lines.length);
        assertEquals("개인취향에 따라 많이", lines[0]);
        assertEquals("난 개인적으로 생각보다", lines[6]);
    }

    @Test
    void logBufferAndTimer() throws Exception {
        Util_Log.clear();
        Util_Log.append("학습");
        Util_Log.append(new String[] {"a", "b"});
        // A string is appended with a newline; an array is appended as each element plus a space,
        // then a newline.
        assertEquals("학습\na b \n", Util_Log.getString());

        Util_Timer timer = new Util_Timer();
        Thread.sleep(20);
        long step = timer.tick("step");
        long next = timer.report("next");
        assertTrue(step >= 20_000_000L, "step " + step);
        // Both values are in nanoseconds. report measures from the tick, not from construction, so
        // it is shorter than the 20 ms step.
        assertTrue(next < step, "next " + next);
        // tick also writes a duration line to the log.
        assertTrue(Util_Log.getString().contains("step duration : "));

        Util_Log.clear();
        assertEquals("", Util_Log.getString());
    }
}
