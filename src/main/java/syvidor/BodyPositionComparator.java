package syvidor;

import java.util.Comparator;

/**
 * Orders families by the x, then y, then z coordinate of their positions.
 * Equal positions compare as equal.
 */
final class BodyPositionComparator implements Comparator
{

  @Override
  public final int compare(Object o1, Object o2)
  {

    Body a = (Body)o1;
    Body b = (Body)o2;

    // A null first argument sorts first, even when both are null. A null second argument sorts
    // last.
    if (a == null) return -1;

    if (b == null) return 1;

    {
      MutableVector position1 = a.state.getPosition();
      MutableVector position2 = b.state.getPosition();

      if (position1.getX() < position2.getX()) return -1;
      else if (position1.getX() > position2.getX()) return 1;
      else if (position1.getY() < position2.getY()) return -1;
      else if (position1.getY() > position2.getY()) return 1;
      else if (position1.getZ() < position2.getZ()) return -1;
      else if (position1.getZ() > position2.getZ()) return 1;
      else return 0;
    }
  }

}
