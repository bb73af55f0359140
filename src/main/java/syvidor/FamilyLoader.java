package syvidor;

/**
 * An auxiliary class for <code>Model.load()</code>:
 * copies each loaded body into the family with the same number, creating the family if needed.
 */
final class FamilyLoader extends ParallelLoop
{
  final Model owner;
  
  double time;

  public FamilyLoader(Model owner)
  {
    super(500);

    this.owner = owner;
  }

  @Override
  public final void processItem(int k)
  {
    Particle source = (Particle)(Model.getBodies(owner).get(k));

    // A body whose number matches no family gets a new Body appended.
    SingleBody body;
    synchronized (owner.families)
    {
      // The search, the append and the index read share one lock, so each parallel item gets the
      // index of its own append.
      int ref = owner.indexOfId(source.number);
      if (ref < 0)
      {
        owner.families.add(new Body());
        ref = owner.families.size()-1;
      }

      body = ((Body)owner.families.get(ref)).state;
    }

    body.name = source.name;

    body.setType(BodyType.fromId(source.type));
    body.setRed(source.getRed());
    body.setGreen(source.getGreen());
    body.setBlue(source.getBlue());

    body.luminosity = source.luminosity;
    // The particle holds G times the mass.
    body.mass = source.mass / 6.6725985e-11;
    body.radius = source.radius;
    body.getPosition().set(source.x,source.y,source.z);
    body.getVelocity().set(source.vx,source.vy,source.vz);

    body.recordState(this.time,body.getPosition());
  }

}
