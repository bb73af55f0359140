package syvidor;

import java.io.PrintStream;

/**
 * The error stream of the program: it passes everything on to the stream it wraps, and when an
 * OutOfMemoryError is printed it ends the program, which cannot go on safely.
 */
public final class ExitOnOomPrintStream extends PrintStream {
	
	private boolean exiting;
	
	public ExitOnOomPrintStream(PrintStream out) {
		super(out, true);
	}
	
	/**
	 * Every print and println of text, including the lines of a stack trace, comes through here.
	 */
	@Override
	public void print(String s) {
		super.print(s);
		if (s != null && s.contains("java.lang.OutOfMemoryError")) {
			exit();
		}
	}
	
	private synchronized void exit() {
		if (exiting) {
			return;
		}
		exiting = true;
		flush();
		// Exits from another thread, so the stack trace being printed (which holds this stream's
		// lock) can finish and shutdown never waits on that lock.
		Thread exitThread = new Thread("Exit on OutOfMemoryError") {
			@Override
			public void run() {
				System.exit(1);
			}
		};
		exitThread.start();
	}
}
