package syvidor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.ArrayList;

/**
 * Draws the catalog stars of the sky view, each from its projection (StarProjection): a shaded or
 * glowing sphere sized by its brightness, a dot for the faint ones and its name above the star
 * name threshold. Stars are queued by addLabel and drawn by flush. drawTick draws one entry of the
 * magnitude key. PointPainter is the same drawing for the SimulationConfig views.
 */
public final class CatalogStarDrawer
{
	/** Intensity below which a star gets no sphere. */
	private static final double MIN_INTENSITY = 2.0 / 255;

	private ViewSettings view;
	private Painter canvas;
	private SphereRenderer drawer;

	/** The stars queued since the last flush. */
	private ArrayList queue = new ArrayList();

	public CatalogStarDrawer(ViewSettings view, Painter canvas, SphereRenderer drawer)
	{
		this.view = view;
		this.canvas = canvas;
		this.drawer = drawer;
	}

	@Override
	public String toString()
	{
		return getClass().getName();
	}

	/** Queues a projected star. */
	public void addLabel(StarProjection point)
	{
		queue.add(point);
	}

	/** Draws and clears the queued stars. */
	public void flush()
	{
		for (int i = 0; i < queue.size(); i++)
			draw((StarProjection) queue.get(i));
		queue.clear();
	}

	private void draw(StarProjection point)
	{
		double depth = point.getDepth();
		// Behind the viewpoint, or the viewpoint inside the star
		if (!(depth > 0.0))
			return;
		float radius2 = point.computeRadius(view);
		if (radius2 == Float.POSITIVE_INFINITY)
			return;
		Star star = point.getStar();
		float x = point.getOffsetX();
		float y = point.getOffsetY();
		// Squared distance from the screen offset and the depth: (x, y, scale) × depth / scale
		double k = depth / view.scale;
		double distance2 = k * k * (x * x + y * y) + depth * depth;
		double flux = star.getLuminosity() / (4.0 * Math.PI * distance2);
		int weight = star.getRed() + star.getGreen() + star.getBlue();
		if (weight == 0)
			weight = 1;
		double red = view.brightness * flux * star.getRed() / weight;
		double green = view.brightness * flux * star.getGreen() / weight;
		double blue = view.brightness * flux * star.getBlue() / weight;
		double intensity = view.brightness * flux;

		if (view.showStars && intensity > MIN_INTENSITY)
		{
			float radius = (float) Math.sqrt(radius2);
			if (radius < 0.2f)
				drawer.drawShadedSphere(x, y, red, green, blue);
			else
				drawer.drawGlowingSphere(x, y, radius, red, green, blue);
		}
		// A dot for the stars below level 2, as LabelRenderer marks bodies, or for all when spheres are off
		if (view.showInvisibleStars && (intensity < 2.0 || !view.showStars))
		{
			double max = Math.max(red, Math.max(green, blue));
			canvas.setColor(max > 0.0
				? new Color((float) (red / max), (float) (green / max), (float) (blue / max))
				: Color.WHITE);
			canvas.drawPoint(x, y);
		}
		if (view.showStarNames && intensity > view.starNameThreshold)
		{
			TextStyle style = AppSettings.getStarStyle();
			FontMetrics metrics = style.metrics;
			String name = star.getName();
			float nameX = view.showStars ? x + (float) Math.sqrt(radius2) + 0.5f * style.font.getSize()
				: x + 0.5f * style.font.getSize();
			float nameY = y + metrics.getMaxAscent() - 0.5f * metrics.getHeight();
			canvas.setColor(style.color);
			canvas.setFont(style.font);
			canvas.drawText(nameX, nameY, name);
		}
	}

	/**
	 * Draws one entry of the magnitude key at (x, y): the dot of a star of that apparent
	 * magnitude at the current brightness, labelled with the magnitude.
	 */
	public void drawTick(float magnitude, float x, float y)
	{
		double flux = Photometry.luminosityFromMagnitude(magnitude);
		double level = view.brightness * flux / 3.0;
		if (view.brightness * flux > MIN_INTENSITY)
			drawer.drawShadedSphere(x, y, level, level, level);
		TextStyle style = AppSettings.getStarStyle();
		FontMetrics metrics = style.metrics;
		canvas.setColor(style.color);
		canvas.setFont(style.font);
		canvas.drawText(x + 9f + 0.5f * style.font.getSize(), y + metrics.getMaxAscent() - 0.5f * metrics.getHeight(),
			Unit.ONE.format(magnitude, 3));
	}
}
