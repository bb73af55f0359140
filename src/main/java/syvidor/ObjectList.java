/*
 * Growable array of celestial objects that serves as a body system. It supports element-wise
 * equality, a deep clone, and visitor passes that run from the last element to the first.
 */
package syvidor;

public final
class ObjectList extends BodySystem
{
    /**
     * Only slots below size are live; the capacity beyond them is spare room for add.
     */
    private CelestialObject[] elements;
    private int       size;


    public
    ObjectList()
    {
        // Default capacity is 10.
        this(10);
    }

    public
    ObjectList(final int initSize)
    {
        elements = new CelestialObject[initSize];
        size     = 0;
    }


    /**
     * Equal only to another ObjectList with the same size and equal elements at each live index;
     * null slots match only null slots, and spare capacity is ignored.
     */
    public final boolean
    equals(final Object t)
    {
        if(t != null
           &&
           getClass() == t.getClass())
        {
            final ObjectList other = (ObjectList)t;


            if(size != other.size) {
                return false;
            }

            for(int i = size; --i >= 0;) {
                final CelestialObject a = elements[i];
                final CelestialObject b = other.elements[i];

                if(a == null ? b != null : !a.equals(b)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }


    /**
     * Deep copy: the array is duplicated first so the copy doesn't share it, then each live
     * element is replaced by its own clone.
     */
    public final Object
    clone()
    {
        final ObjectList copy = (ObjectList)super.clone();


        copy.elements = copy.elements.clone();

        for(int i = copy.size; --i >= 0;) {

            final CelestialObject t = copy.elements[i];

            if(t instanceof CelestialBody) {
                copy.elements[i] = (CelestialObject)((CelestialBody)t).clone();
            }
            else if(t instanceof BodySystem) {
                copy.elements[i] = (CelestialObject)((BodySystem)t).clone();
            }
            else {
                // A null slot or any type other than CelestialBody or BodySystem fails here.
                throw new AssertionError();
            }
        }

        return copy;
    }


    /**
     * Each visit runs from the last element to the first. Bodies take the visitor through visit,
     * and every other element is cast to FamilyNode and takes it through accept.
     */
    public final void
    visit(final RotationMatrix v)
    {
        for(int i = size; --i >= 0;) {
            if(elements[i] instanceof CelestialBody) ((CelestialBody)elements[i]).visit(v); else ((FamilyNode)elements[i]).accept(v);
        }
    }

    public final void
    visit(final Vector33 v)
    {
        for(int i = size; --i >= 0;) {
            if(elements[i] instanceof CelestialBody) ((CelestialBody)elements[i]).visit(v); else ((FamilyNode)elements[i]).accept(v);
        }
    }

    public final void
    visit(final AffineTransform2 v)
    {
        for(int i = size; --i >= 0;) {
            if(elements[i] instanceof CelestialBody) ((CelestialBody)elements[i]).visit(v); else ((FamilyNode)elements[i]).accept(v);
        }
    }

    public final void
    visit(final MutableDouble v)
    {
        for(int i = size; --i >= 0;) {
            if(elements[i] instanceof CelestialBody) ((CelestialBody)elements[i]).visit(v); else ((FamilyNode)elements[i]).accept(v);
        }
    }


    public final int
    size()
    {
        return size;
    }

    public final boolean
    isEmpty()
    {
        if(size == 0) {
            return true;
        }

        return false;
    }

    public final int
    getChildCount()
    {
        return size;
    }

    public final CelestialObject
    getNode(final int index)
    {
        return get(index);
    }

    /**
     * The range check runs only with assertions enabled; otherwise the only check is the array
     * bound, which is the capacity, not size.
     */
    public final CelestialObject
    get(final int index)
    {
        assert 0 <= index && index < size : index;
        return elements[index];
    }


    /**
     * When full, capacity doubles with a minimum of 10: a list built with capacity 0 grows to 10
     * on its first add, and a full list of 10 grows to 20.
     */
    public final void
    add(final CelestialObject t)
    {
        if(size == elements.length) {
            final int newCapacity = Math.max(size << 1, 10);

            if(newCapacity > elements.length) {
                final CelestialObject[] nel = elements;
                elements = new CelestialObject[newCapacity];
                System.arraycopy(nel, 0, elements, 0, size);
            }
        }

        elements[size++] = t;
    }
}
