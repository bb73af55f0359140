/*
 * Adds to the base decoder two int buffers, a frame source, timestamp rows, frame timing, and step
 * and offset settings for frames, rows and columns.
 */
package syvidor;

final class TimedVideoDecoder extends VideoDecoder {
    int[][] bufferA, bufferB;
    FrameSource source;
    long[][] timestamps;
    float frameRate;
    int frameDuration;
    int frameStep = 1, frameOffset = 0;
    int rowStep = 1, rowOffset = 0, columnStep = 1, columnOffset = 0;
    long minTimestamp = Long.MAX_VALUE, lastTimestamp = -1, maxTimestamp;

    /**
     * Only row 0 of each 1000-row array is allocated, with bufferA's row twice as long; the other
     * rows stay null.
     */
    public TimedVideoDecoder () {
	this.bufferA = new int[1000][];
	bufferA[0] = new int[2000];
	this.bufferB = new int[1000][];
	bufferB[0] = new int[1000];
	this.timestamps = new long[1000][];
	timestamps[0] = new long[1000];
    }

    public final String toString() {
	return super.toString() + " \n frameRate " + this.frameRate + " : frameDuration " + this.frameDuration;
    }
}
