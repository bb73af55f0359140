package syvidor;

/**
 * The view of a body that shines only by the light of a primary: its luminosity, as getLuminosity
 * gives it to BodyView, is the primary's light that the body intercepts and reflects towards the
 * viewpoint.
 */
public final class Irradiance extends BodyView
{
	/** The light source. */
	public SingleBody primary;
	
	/** When set, only the lit fraction of the disc seen from the viewpoint counts. */
	public boolean accountForShadow;
	
	public Irradiance()
	{
		super();
	}
	
	public Irradiance(SingleBody body)
	{
		super(body);
	}
	
	/**
	 * The reflected luminosity: the primary's luminosity times the share the disc intercepts,
	 * r^2 / (4 d^2), times the albedo given by the colour brightness (red + green + blue) / 765.
	 */
	@Override
	public final double getLuminosity()
	{
		PhysicalBody reflector = (PhysicalBody)(this.body);
		double radius = reflector.getRadius();
		double output = this.primary.luminosity * radius * radius / (4.0d * this.getSquaredDistanceFromPrimary());
		
		output *= 0.00130718954248366d * (reflector.getRed() + reflector.getGreen() + reflector.getBlue());
		
		if (this.accountForShadow)
		{
			output *= this.getIlluminatedFraction();
		}
		
		return (output);
	}
	
	/** The flux of the primary's light reflected to the viewpoint, L / (4 pi d^2). */
	public final double irradianceFromBody()
	{
		return (this.getFlux());
	}
	
	/** The squared distance between the body and the primary. */
	public final double getSquaredDistanceFromPrimary()
	{
		return (squaredDistance(this.getPosition(), this.primary.getPosition()));
	}
	
	/**
	 * The lit fraction of the disc, (1 + cos a) / 2, where a is the angle at the body between the
	 * primary and the viewpoint: 1 at full phase, 0 when the body stands before the primary.
	 */
	public final double getIlluminatedFraction()
	{
		MutableVector p = this.getPosition();
		double toPrimary = squaredDistance(p, this.primary.getPosition());
		double toViewer = squaredDistance(p, this.position);
		double primaryToViewer = squaredDistance(this.primary.getPosition(), this.position);
		double cosine = (toPrimary + toViewer - primaryToViewer) / (2.0d * Math.sqrt(toPrimary * toViewer));
		
		return (0.5d * (Math.max(-1.0d, Math.min(1.0d, cosine)) + 1.0d));
	}
	
	private static double squaredDistance(MutableVector a, MutableVector b)
	{
		double x = a.getX() - b.getX(), y = a.getY() - b.getY(), z = a.getZ() - b.getZ();
		
		return (x * x + y * y + z * z);
	}
}
