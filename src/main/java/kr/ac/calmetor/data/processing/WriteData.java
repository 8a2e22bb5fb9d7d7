/*
 * Rebuilds spaced text from lines of "character tag" pairs: the first whitespace-separated field
 * is appended, followed by a space when the second field is "T". For example, lines "a B", "b T",
 * "c B" give "ab c".
 */
package kr.ac.calmetor.data.processing;

import java.util.StringTokenizer;

public class WriteData {
	
	public void printSequenceforAutoWS(StringBuilder sb) {
		
		StringTokenizer st = new StringTokenizer(sb.toString(), "\n");
		String sequence = "";
		
		while (st.hasMoreTokens()) {
			String seq = st.nextToken();
			// A line without whitespace leaves chr_tag with one element, so reading index 1
			// throws.
			String[] chr_tag = seq.split("\\s");
			
			String chr = chr_tag[0];
			String tag = chr_tag[1];
			
			sequence = sequence + chr;
			if (tag.equals("T"))
				sequence += " ";
		}
		System.out.println(sequence);
	}
	
    public String getSequenceforAutoWS(StringBuilder sb) {
		
		StringTokenizer st = new StringTokenizer(sb.toString(), "\n");
		String sequence = "";
		
		while (st.hasMoreTokens()) {
			String seq = st.nextToken();
			String[] chr_tag = seq.split("\\s");
			
			String chr = chr_tag[0];
			String tag = chr_tag[1];
			
			sequence = sequence + chr;
			if (tag.equals("T"))
				sequence += " ";
		}
		return sequence;
	}	
}
