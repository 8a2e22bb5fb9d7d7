/*
 * Checks that reading a template file drops comment and blank lines, trims the rest and logs the
 * counts. Also checks that checkTemplate ends the process with status 1 on a malformed line.
 */
package kr.ac.calmetor.crf.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kr.ac.calmetor.TestData;
import kr.ac.calmetor.util.Util_Log;

class TemplateTest {

    @Test
    void readTemplateKeepsUAndBLinesAndCountsThem(@TempDir Path dir) throws Exception {
        String file = TestData.write(dir, "template.txt",
                "# unigram\n\nU00:%x[-1,0]\n  U03:%x[-1,0]/%x[0,0]  \n\n# bigram\nB\n");
        // Util_Log is a shared static buffer, so it is cleared before the counts are read from it.
        Util_Log.clear();

        Template template = new Template();
        template.readTemplate(file);

        assertEquals(List.of("U00:%x[-1,0]", "U03:%x[-1,0]/%x[0,0]", "B"), template.getTemplates());
        assertTrue(Util_Log.getString().contains("  u-Templates: 2\n  b-Templates: 1\n"));
    }

    /** checkTemplate ends the process, so it runs in a process of its own. */
    public static class Check {
        public static void main(String[] args) {
            new Template().checkTemplate(args[0]);
        }
    }

    /**
     * Starts a new JVM from the running Java home with the same class path and returns its exit
     * status.
     */
    private static int check(String template) throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Check.class.getName(), template)
                .inheritIO().start();
        return p.waitFor();
    }

    @Test
    void checkTemplateExitsWithStatusOneOnAMalformedLine() throws Exception {
        assertEquals(0, check("U03:%x[-1,0]/%x[0,0]"));
        // The check fails on a missing bracket, on a group opened inside another group, and on a
        // line starting with X.
        assertEquals(1, check("U00:%x[0,0"));
        assertEquals(1, check("U00:%x[0,%x[1,0]"));
        assertEquals(1, check("X00:%x[0,0]"));
    }
}
