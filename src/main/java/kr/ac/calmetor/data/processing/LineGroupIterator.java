package kr.ac.calmetor.data.processing;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Splits a reader into groups of lines separated by lines that fully match the boundary regex.
 * Each group ends with '\n', and reading stays one group ahead of what next() has returned.
 */
public class LineGroupIterator implements Iterator<String> {

  static final boolean DEFAULT_SKIPBOUNDARY = true;
  static final String DEFAULT_LINEBOUNDARYREGEX = "\\s*";

  LineNumberReader reader;
  Pattern lineBoundaryRegex;
  boolean skipBoundary;

  String nextLineGroup;
  String nextBoundary;
  String nextNextBoundary;

  /**
   * Creates a LineGroupIterator. Uses the default skipBoundary = true and lineBoundaryRegex = "\s*".
   */
  public LineGroupIterator (Reader input) {
    reader = new LineNumberReader(input);
    lineBoundaryRegex = Pattern.compile(DEFAULT_LINEBOUNDARYREGEX);
    skipBoundary = DEFAULT_SKIPBOUNDARY;
    // The first group is read here, so hasNext() is valid at once and an IOException already
    // surfaces from the constructor.
    setNextLineGroup();
  }

  /**
   * Creates a LineGroupIterator.
   * 
   * @param lineBoundary
   * 			A regular expression defining a line match indicating the boundary between two chunks
   * 			of text to return.  The line must match the whole line.
   * @param skipBoundary
   * 			Whether to leave the boundary line out of the chunk that is returned.
   */
  public LineGroupIterator(Reader input, String lineBoundary,
                             boolean skipBoundary) {
    this.reader = new LineNumberReader(input);
    this.lineBoundaryRegex = Pattern.compile(lineBoundary);
    this.skipBoundary = skipBoundary;
    setNextLineGroup();
  }

  /**
   * Creates a LineGroupIterator.
   * 
   * @param lineBoundaryRegex
   *      A pre-compiled regex defining a line match that indicates the boundary
   *      between two chunks of text.  The regex must match the whole line.
   * @param skipBoundary
   * 			Whether to leave the boundary line that precedes the chunk out of
   *            the group that is returned.
   */
  public LineGroupIterator(Reader input, Pattern lineBoundaryRegex,
                             boolean skipBoundary) {
    this.reader = new LineNumberReader(input);
    this.lineBoundaryRegex = lineBoundaryRegex;
    this.skipBoundary = skipBoundary;
    setNextLineGroup();
  }

  /**
   * This sets the next list of strings.  It consumes the *whole* 
   * set of lines up to and including the subsequent boundary line,
   * which is remembered as the next boundary.
   */
  private void setNextLineGroup() {
    StringBuffer sb = new StringBuffer();
    // With boundaries kept, the boundary that ended the previous group (nextNextBoundary) leads
    // the group; only lines read after it count as the group's content.
    if (!skipBoundary && nextNextBoundary != null) {
      sb.append(nextNextBoundary + '\n');
    }
    int contentStart = sb.length();
    while (true) {
      String line;
      try {
        line = reader.readLine();
      } catch (IOException e) {
        // Read failures come out unchecked, because Iterator methods cannot throw IOException.
        throw new RuntimeException(e);
      }
      if (line == null) {
        break;
      }
      // matches() needs the whole line to match; the default "\s*" treats empty and
      // whitespace-only lines as boundaries.
      if ( ! lineBoundaryRegex.matcher(line).matches()) {
        sb.append(line);
        sb.append('\n');
      } else if (sb.length() > contentStart) {
        nextBoundary = nextNextBoundary;
        nextNextBoundary = line;
        break;
      } else { // line boundary matches, but we've no content yet
        if ( ! skipBoundary) {
          sb.append(line + '\n');
        }
        contentStart = sb.length();
        nextNextBoundary = line;
      }
    }
    // No content means input ran out, and hasNext() turns false.
    if (sb.length() == contentStart) {
      nextLineGroup = null;
    } else {
      nextLineGroup = sb.toString();
    }
  }


  @Override
  public String next() {
    // This is only an assert: with assertions off, a call past the end returns null.
    assert nextLineGroup != null;
    String groups = nextLineGroup;
    setNextLineGroup();
    return groups;
  }

  @Override
  public boolean hasNext() {
    return nextLineGroup != null;
  }

  /* Removal is not supported. */
  @Override
  public void remove() {
    throw new IllegalStateException("This Iterator<String> does not support remove().");
  }

}
