/*
 * Loads feature templates from a text file into one ordered list, checking each line as it is
 * read. readTemplate trims every line, skips blank lines and lines starting with #, passes the
 * rest to checkTemplate, and appends them in file order. checkTemplate ends the whole process with
 * exit status 1 at the first malformed line instead of throwing. Lines starting with U must hold
 * well-formed %char[.,.] groups, while lines starting with B are accepted as they are. Repeated
 * readTemplate calls append to the same list.
 */
package kr.ac.calmetor.crf.template;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import kr.ac.calmetor.util.Util;
import kr.ac.calmetor.util.Util_Log;

/**
 * Unigram Template 과 Bigram Template 을 관리하는 Class
 * 파일로부터 Template 을 읽어온다.
 *
 */
public class Template {

    /**
     * Copied from Util.verbose when the object is built, so later changes to Util.verbose do not
     * affect this instance.
     */
    private boolean verbose = Util.verbose;
    private ArrayList<String> templates;

    public Template()
    {
        templates = new ArrayList<String>();
    }
    /**
     * Returns the list itself rather than a copy, so callers see later reads and any change they
     * make is seen here.
     */
    public ArrayList<String> getTemplates() {
        if (templates == null) {
            return null;
        }
        else {
            return templates;
        }
    }

    /**
     * 파일로부터 Template 을 읽어온다.
     * Template.templates 에 읽어온 Template 들이 저장된다.
     *
     * @param fileName Template 파일이 위치한 곳
     */
    public void readTemplate(String fileName) {
        if (verbose) {
            System.out.println("Reading template file \"" + fileName + "\". ");
            Util_Log.append("Reading template file \"" + fileName + "\". ");
        }

        BufferedReader br;
        int uTemplate = 0, bTemplate = 0;

        try {
            br = new BufferedReader(new FileReader(fileName));
            String buffer;

            while ((buffer = br.readLine()) != null) {
                buffer = buffer.trim();

                if (buffer.startsWith("#") || buffer.equals("")) { // nil line
                    continue;
                }
                // Must run before add: a malformed line stops the process here, so it never
                // reaches the list.
                checkTemplate(buffer);

                templates.add(buffer);

                if (buffer.startsWith("U")) {
                    uTemplate++;
                }
                else if (buffer.startsWith("B")) {
                    bTemplate++;
                }
            }
            br.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (verbose) {
            System.out.println("  u-Templates: " + uTemplate);
            System.out.println("  b-Templates: " + bTemplate);
            Util_Log.append("  u-Templates: " + uTemplate);
            Util_Log.append("  b-Templates: " + bTemplate);
        }
    }

    /**
     * templae 이 문법에 맞지 않은 경우 error 메세지를 출력하고
     * 강제로 프로그램을 중단한다.
     * @param template
     */
    public void checkTemplate(String template) {
        int s_idx, c_idx, e_idx, s_idx_next;

        if (template.charAt(0) != 'U' && template.charAt(0) != 'B') {
            System.err.println("ERROR: Unrecognized template type (neither U nor B.)");
            System.err.println("Template was \"" + template + "\".");
            System.exit(1);
        }

        // Bigram 은 %char[.,.] 로 되어있지 않으므로 그냥 넘긴다.
        if (template.charAt(0) == 'B') {
            return;
        }

        int templateLength = template.length();

        // Each pass checks one %char[.,.] group and resumes just past its ']'. For
        // U01:%x[-1,0]/%x[0,0] the first pass finds '%' at 4 and ']' at 11, the second finds '%'
        // at 13 and ']' at 19, and fromIndex 20 ends the loop; any text after the last ']' fails
        // the next pass because no '%' follows.
        for (int fromIndex = 0; fromIndex < templateLength; fromIndex = e_idx + 1) {
            s_idx = template.indexOf("%", fromIndex);
            c_idx = template.indexOf(",", fromIndex);
            e_idx = template.indexOf("]", fromIndex);

            s_idx_next = template.indexOf("%", s_idx + "%".length());

            if (s_idx > e_idx || // ']' before '%' (wrong order)
                    (s_idx_next != -1 && s_idx_next < e_idx) || // %%...]..] (wrong order)
                    s_idx == -1 || e_idx == -1 || c_idx == -1) // '%', ',' or ']' is missing
            { 
                System.err.println("ERROR: Syntax error in %char[.,.] expression. ");
                System.err.println("\t\t(e.g.%x[0,0] or %n[0,0])");
                System.err.println("       Template was \"" + template + "\".");
                System.exit(1);
            }
        }
    }
}
