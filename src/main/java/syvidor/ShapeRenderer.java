package syvidor;

import java.awt.image.WritableRaster;

/**
 * A graphics rasterization engine.
 */
public final class ShapeRenderer
{
	SphereRenderer        pointRenderer;
	DiskRasterizer        circleRenderer;
	SphereRenderer        markerRenderer;
	private float         offsetX;
	private float         offsetY;

	/**
	 * Creates a graphics rasterization engine writing to the given raster.
	 * @param to accumulation buffer
	 * @param offsetX x offset in pixels
	 * @param offsetY y offset in pixels
	 */
	public ShapeRenderer(WritableRaster to, float offsetX, float offsetY)
	{
		pointRenderer = new SphereRenderer(to, 0.0F, 0.0F);
		circleRenderer = new DiskRasterizer(to);
		markerRenderer = new SphereRenderer(to, 0.0F, 0.0F);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	public final void drawPoint(float cx, float cy, double r, double g, double b)
	{
		cx += offsetX;
		cy += offsetY;
		pointRenderer.drawShadedSphere(cx, cy, r, g, b);
	}

	public final void drawCircleAt(float cx, float cy, float radius, double r, double g, double b)
	{
		cx += offsetX;
		cy += offsetY;
		circleRenderer.drawDisk(cx, cy, radius, r, g, b);
	}

	public final void drawMarker(float cx, float cy, float radius)
	{
		cx += offsetX;
		cy += offsetY;
		markerRenderer.drawDisc(cx, cy, radius);
	}
}
