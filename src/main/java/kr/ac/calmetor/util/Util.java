/*
 * Shared flags; each ReadData copies verbose when it is created.
 */
package kr.ac.calmetor.util;

public class Util {
	private Util(){throw new AssertionError();}
	public static boolean verbose = true;
	public static final String newline = "\n";
	
}
