/*
 * Holds the shared decoder state (frame data, counters, format key, time bounds and status flags)
 * plus a text summary that subclasses extend.
 */
package syvidor;

class VideoDecoder {
    int[][] frameData;
    int position = 0;
    int cursor;
    int totalFrames = 0;
    int bitDepth;
    TypeKey format;
    long startTime = -1, endTime = -1;
    int step = 1;
    boolean valid = true;
    String name;
    boolean loaded = false, supported = false;

    public VideoDecoder () {
	this.frameData = new int[1000][];
	frameData[0] = new int[1000];
    }

    protected void finalize() throws Throwable {
	super.finalize();
    }

    public String toString() {
	// Printing the warning to standard output is a side effect; the summary is returned either
	// way.
	if (!this.supported) {
	    System.out.println ("No support for format " + format);
	}

	return this.name + " : totalFrames " + this.totalFrames;
    }
}
