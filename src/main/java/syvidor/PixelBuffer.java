/*
 * Draws straight into the int array behind a single-band int raster, so each write appears in the
 * raster with no copy step. Pixels are packed 0xRRGGBB at index y * width + x. The blend and
 * lighten methods either mix a colour in by alpha or keep the brighter of the old and new value
 * per channel. They write only the low 24 bits. The anaglyph methods merge a second image of the
 * same size, pixel for pixel, and take each eye's channels from AppSettings' left mask.
 */
package syvidor;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.WritableRaster;

public class PixelBuffer
{
	int width;
	int height;
	private int[] pixels;

	public PixelBuffer(WritableRaster raster)
	{
		// One int per pixel is required because every method treats each array element as one
		// packed pixel.
		if (raster.getTransferType() == DataBuffer.TYPE_INT && raster.getNumDataElements() == 1) {
			width = raster.getWidth();
			height = raster.getHeight();
			DataBufferInt dataBuffer = (DataBufferInt) raster.getDataBuffer();
			pixels = dataBuffer.getData();
		} else {
			throw new IllegalArgumentException();
		}
	}
	protected void finalize() throws Throwable { super.finalize(); }
	public String toString() { return getClass().getName(); }
	public final void setPixel(int x, int y, int rgb)
	{
		pixels[y * width + x] = rgb;
	}

	public final void alphaBlendPixel(int x, int y, int rgb, float alpha)
	{
		// Below 1/256 the pixel is left alone and above 255/256 it is overwritten; in between,
		// alpha becomes a weight a0 of 1 to 255 out of 256.
		if (alpha < 1 / 256f) {
			;
		} else if (alpha > 255 / 256f) {
			pixels[y * width + x] = rgb;
		} else {
			int index = y * width + x;
			int y0 = pixels[index];
			int a0 = (int) (alpha * 256);
			int a1 = 256 - a0;
			// Each channel is weighted in place without shifting it down. For example, red
			// 0xff0000 at weight 128 over black gives 0x7f800000, and >>> 24 << 16 leaves
			// 0x7f0000. The sum can reach 0xff000000, which is why the unsigned shift is used.
			pixels[index] =
					((a0 * (rgb  & 0xff0000) + a1 * (y0  & 0xff0000)) >>> 24 << 16) |
					((a0 * (rgb  & 0x00ff00) + a1 * (y0  & 0x00ff00)) >>> 16 << 8) |
					((a0 * (rgb  & 0x0000ff) + a1 * (y0  & 0x0000ff)) >>> 8);
		}
	}

	public final void lightenPixelScaled(int x, int y, int rgb, float alpha)
	{
		if (alpha < 1 / 256f) {
			;
		} else {
			int index = y * width + x;
			int y0 = pixels[index];
			// Scales the new colour by a weight of at most 255 out of 256, then keeps the brighter
			// of it and the old value in each channel.
			int a0 = (int) (alpha * 255.999);
			int r = a0 * (rgb  & 0xff0000) >>> 24 << 16;
			if (r < (y0  & 0xff0000)) {
				r = y0  & 0xff0000;
			}
			int g = a0 * (rgb  & 0x00ff00) >>> 16 << 8;
			if (g < (y0  & 0x00ff00)) {
				g = y0  & 0x00ff00;
			}
			int b = a0 * (rgb  & 0x0000ff) >>> 8;
			if (b < (y0  & 0x0000ff)) {
				b = y0  & 0x0000ff;
			}
			pixels[index] = r | g | b;
		}
	}

	public final void blendPixelWithAlpha(int x, int y, int rgb, int alpha)
	{
		// alpha is an integer weight out of 256 and follows the same brighter-of-two rule; zero
		// leaves the pixel unchanged.
		if (alpha == 0) {
			;
		} else {
			int index = y * width + x;
			int y0 = pixels[index];
			int r = alpha * (rgb  & 0xff0000) >>> 24 << 16;
			if (r < (y0  & 0xff0000)) {
				r = y0  & 0xff0000;
			}
			int g = alpha * (rgb  & 0x00ff00) >>> 16 << 8;
			if (g < (y0  & 0x00ff00)) {
				g = y0  & 0x00ff00;
			}
			int b = alpha * (rgb  & 0x0000ff) >>> 8;
			if (b < (y0  & 0x0000ff)) {
				b = y0  & 0x0000ff;
			}
			pixels[index] = r | g | b;
		}
	}
	public final void lightenPixel(int x, int y, int rgb)
	{
		// Per-channel maximum with no scaling; the masked channels are non-negative, so plain int
		// comparison orders them.
		int index = y * width + x;
		int y0 = pixels[index];
		int r = rgb  & 0xff0000;
		if (r < (y0  & 0xff0000)) {
			r = y0  & 0xff0000;
		}
		int g = rgb  & 0x00ff00;
		if (g < (y0  & 0x00ff00)) {
			g = y0  & 0x00ff00;
		}
		int b = rgb  & 0x0000ff;
		if (b < (y0  & 0x0000ff)) {
			b = y0  & 0x0000ff;
		}
		pixels[index] = r | g | b;
	}
	public final void invert()
	{
		// XOR flips the three colour channels and leaves the top byte unchanged.
		for (int i = pixels.length; --i >= 0;) {
			pixels[i] ^= 0xffffff;
		}
	}

	/**
	 * The image array must be at least as long as pixels.
	 */
	public final void grayscaleWithMask(int[] image)
	{
		int leftMask = AppSettings.getAnaglyphLeftMask();
		int rightMask = leftMask ^ 0xffffff;
		for (int i = pixels.length; --i >= 0;) {
			int r = image[i] >>> 16 & 0xff;
			int g = image[i] >>> 8 & 0xff;
			int b = image[i] & 0xff;
			// The weights sum to 65536, so >>> 16 yields a grey level of 0 to 255.
			int l = (r * 19595 + g * 38470 + b * 7471) >>> 16;
			int y = pixels[i];
			r = y >>> 16 & 0xff;
			g = y >>> 8 & 0xff;
			b = y & 0xff;
			int k = (r * 19595 + g * 38470 + b * 7471) >>> 16;
			// The other image's grey fills the left-mask channels and this buffer's grey fills the
			// rest; with mask 0xff0000, red comes from image.
			pixels[i] = ((l << 16) | (l << 8) | l) & leftMask | ((k << 16) | (k << 8) | k) & rightMask;
		}
	}


	// Combines this image and the given one into a colour anaglyph; for masks other
	// than red/cyan the channels are simply taken from each image by mask.
	public final void colorAnaglyph(int[] image)
	{
		int R;
		int G;
		int B;
		int[] other;
		int leftMask = AppSettings.getAnaglyphLeftMask();
		int rightMask = leftMask ^ 0xffffff;
		// For red/cyan in either order, the arrays are swapped so that image always holds the
		// picture feeding red and other holds the one feeding green and blue.
		if (leftMask == 0xff0000 && rightMask == 0xffff) {
			R = 29891;
			G = 32800;
			B = 11559;
			other = pixels;
		} else if (leftMask == 0xffff && rightMask == 0xff0000) {
			R = 29891;
			G = 32800;
			B = 11559;
			other = image;
			image = pixels;
		} else {
			for (int i = pixels.length; --i >= 0;) {
				pixels[i] = (image[i] & leftMask) | (pixels[i] & rightMask);
			}
			return;
		}
		// Each output channel is a fixed-point mix of both pictures in 1/65536 units, clamped to 0
		// to 255. pixels is one of the two inputs, so each index is read fully before it is
		// written.
		for (int i = other.length; --i >= 0;) {
			int r = image[i] >>> 16 & 0xff;
			int g = image[i] >>> 8 & 0xff;
			int b = image[i] & 0xff;
			int y0 = other[i] >>> 16 & 0xff;
			int d0 = other[i] >>> 8 & 0xff;
			int e0 = other[i] & 0xff;
			// For example, a white picture feeding red over black gives 255 * 74250 = 18933750,
			// and >>> 16 gives 288, which is clamped to 255.
			int y = r * R + g * G + b * B - y0 * 0x0b21 - d0 * 0x1683 - e0 * 0x0066;
			if (y < 0) {
				y = 0;
			} else if ((y >>>= 16) > 255) {
				y = 255;
			}
			int d = r * -0x0a43 - g * 0x09af - b * 0x0409 + y0 * 0x60e4 + d0 * 0xbbd0 - e0 * 0x04b9;
			if (d < 0) {
				d = 0;
			} else if ((d >>>= 16) > 255) {
				d = 255;
			}
			int e = r * -0x03e5 - g * 0x0546 - b * 0x0166 - y0 * 0x1279 - d0 * 0x1ceb + e0 * 0x139f5;
			if (e < 0) {
				e = 0;
			} else if ((e >>>= 16) > 255) {
				e = 255;
			}
			pixels[i] = (y << 16) | (d << 8) | e;
		}
	}
}
