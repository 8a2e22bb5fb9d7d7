/*
 * Collects log text in one static buffer shared by every caller, including Util_Timer.report,
 * until clear empties it.
 */
package kr.ac.calmetor.util;

public class Util_Log {
	
	private static StringBuffer sb = new StringBuffer();
	
	public static void append(String str) {
		sb.append(str + "\n");
	}
	
	public static String getString() {
		return sb.toString();
	}
	
	public static void append(String[] strs) {
		
		for (String str : strs) {
			sb.append(str + " ");
		}
		sb.append("\n");
	}
	
	public static void clear() {
		sb.delete(0, sb.toString().length());
	}
}
