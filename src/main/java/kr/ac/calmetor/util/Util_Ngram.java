package kr.ac.calmetor.util;

/**
 * A simple n-gram tool.  
 */
public class Util_Ngram  {

  private static final int DEFAULT_N = 3;
  /**
   * The borders let grams at the start and end differ from grams in the middle.
   */
  private static char startBorderChar = '>';
  private static char endBorderChar = '<';
  private int n; // Order of grams to retrieve
  /** Whether to pad with borders. */
  private boolean distinguishBorders = true;
  
  /** Default is to produce trigrams. */
  public Util_Ngram() {
    this(DEFAULT_N, true);
  }

  /**
   * Init
   * @param n   The order of the n-grams
   */
  public Util_Ngram(int n) {
    this(n, true);
  }
                       
  /**
   * Init
   * @param n      The order of the n-grams
   * @param distinguishBorders
   *               Whether to pad the String to detect and
   *               distinguish words at beginning and end.
   */
  public Util_Ngram(int n, boolean distinguishBorders) {
	    this.n = n;
	    this.distinguishBorders = distinguishBorders;
  }

  /**
   * Gets the ngrams of the configured order from the string.
   * @param str  The String to be ngramified.
   * @return     An array of ngram Strings, or null if the String is too short.
   */
  public String[] ngramify(String str) {
    // Padding adds one char per side: "cat" with n=3 becomes ">cat<", giving ">ca", "cat", "at<".
    if (distinguishBorders) {
      str = new StringBuffer().append(startBorderChar)
          .append(str).append(endBorderChar).toString();
    }
    int length = str.length() - n + 1; 
    // A string shorter than n gives null, not an empty array.
    if (length <= 0) {
      return null;
    } 
    String[] ngram = new String[length];
    for (int i = 0; i < length; i++) {
      ngram[i] = str.subSequence(i, i + n).toString();
    }
    return ngram;
  }
  
  /**
   * Gets the word-ngrams of the configured order from the string.
   * @param str  The String of words to be ngramified.
   * @return     An array of word-ngram Strings, or null if there are too few words.
   */
  public String[] wordngramify(String str) {
	    if (distinguishBorders) {
	      // Borders are added as separate words here, so they count as words.
	      str = new StringBuffer().append(startBorderChar + " ")
	      .append(str).append(" " + endBorderChar).toString();
	    }
	    // This splits on single whitespace chars, so a double space yields an empty word that
	    // counts toward the grams. Trailing empties are dropped.
	    String[] words = str.split("\\s");
	    int length = words.length - n + 1;
	    if (length <= 0) {
	      return null;
	    }
	    String[] ngram = new String[length];
	    for (int i = 0; i < ngram.length; i++) {
	        StringBuffer gram = new StringBuffer();
	    	for (int j = i; j < (i + n); j++) {
	    		gram.append(words[j] + " ");
	    	}
		    // Trim removes the space added after the last word.
		    ngram[i] = gram.toString().trim();
	    }
	    return ngram;
	  }

  public static void main (String[] args) {

	  Util_Ngram ng = new Util_Ngram(3, false);
	    // These 10 words with n=3 and no borders give 8 trigrams.
	    String[] str = ng.wordngramify("개인취향에 따라 많이 달라질 듯한 영화 난 개인적으로 생각보다 괜찮았음");	    
	    
	    for(String s: str) {
	    	System.out.println(s);
	    }

  } // end main
}
