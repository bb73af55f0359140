package syvidor;

/**
 * Parallel loop that copies the state of each body of a family tree into the
 * particle at the same index.
 */
public final class StateSync extends ParallelLoop
{
	/** The family tree whose bodies are copied. */
	public final Model system;
	
	public StateSync(Model system)
	{
		super(1000);
		
		this.system = system;
	}
	
	public final void processItem(int index)
	{
		// Needs a particle already in the list at every family index.
		Particle engineBody = (Particle)(Model.getBodies(this.system).get(index));
		SingleBody worldBody = this.system.getFamily(index).state;
		
		engineBody.number = worldBody.number;
		engineBody.name = worldBody.name;
		
		engineBody.setType(BodyType.fromId(worldBody.type));
		
		engineBody.setRed(worldBody.getRed());
		engineBody.setGreen(worldBody.getGreen());
		engineBody.setBlue(worldBody.getBlue());
		
		engineBody.luminosity = worldBody.luminosity;
		
		// The integrators take the mass as the gravitational parameter, G times the mass in SI
		// units, e.g. 1e24 kg gives about 6.67e13.
		engineBody.gravParameter =
			engineBody.mass =
			worldBody.getMass() * 6.6725985e-11;
		
		engineBody.radius = worldBody.radius;
		
		engineBody.x = worldBody.getPosition().getX();
		engineBody.y = worldBody.getPosition().getY();
		engineBody.z = worldBody.getPosition().getZ();
		
		engineBody.vx = worldBody.getVelocity().getX();
		engineBody.vy = worldBody.getVelocity().getY();
		engineBody.vz = worldBody.getVelocity().getZ();
	}
}
