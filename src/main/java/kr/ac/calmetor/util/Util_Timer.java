/*
 * Times intervals with System.nanoTime: start marks the current lap and objCreation the
 * construction time. tick reports the lap, then restarts it.
 */
package kr.ac.calmetor.util;

/**
 * A simple timer class to print out running time information
 */
public class Util_Timer {
	private long objCreation, start;
	
	public Util_Timer() {
		start = System.nanoTime();
		objCreation = start;
	}
	
	public long tick(String msg) {
		long elapsed = report(msg);
		start = System.nanoTime();
		
		return elapsed;
	}
	
	public long elapsedTime() {
		// Integer division truncates to whole seconds, so 2.7 s gives 2, while report returns raw
		// nanoseconds.
		return (System.nanoTime() - start) / (long)Math.pow(10, 9);
	}
	
	public long totalElapsedTime() {
		return (System.nanoTime() - objCreation) / (long)Math.pow(10, 9);
	}
	
	public long report(String msg) {
		long currentTime = System.nanoTime();
		long elapsed = currentTime - start;
		
		System.out.println(msg + " duration : " + elapsed / Math.pow(10, 9) + " seconds");
		Util_Log.append(msg + " duration : " + elapsed / Math.pow(10, 9) + " seconds");
		return elapsed;
	}
}
