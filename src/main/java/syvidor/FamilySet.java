/*
 * Keeps a list of family nodes in ascending key order, together with a tree solver built over that
 * list, a shared epoch and step size, a lock, a modified flag and a serial counter. After each
 * change it notifies registered listeners with a kind code. Moves in space or time go through the
 * visit methods, which act only on root families. Adding or removing families, or changing the
 * step size, makes the tree solve again. Many mutators throw when the set is locked. The state can
 * be written to and read from a data stream, which also backs clone, and exchanged with an element
 * table.
 */
package syvidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;

/** A set of families of bodies, kept sorted by key, together with a tree that
* comprises the families. Listeners are notified of every change.
*/
public final
        class FamilySet
        implements Streamable, Visitor, Cloneable
        {

//---------------------------------------------- instance fields

    private ArrayList families;
    /**
     * The epoch is the time that every family's trajectory is shifted to. A stepSize of -1 is used
     * inside read to force setStepSize to see a change.
     */
    private double epoch, stepSize;
    /**
     * The flagged field is the modified flag reported by isModified and written to the stream. The
     * locked field makes the guarded mutators throw ParticleException.
     */
    private boolean locked, flagged;
    /**
     * Counter handed out by nextSerial. Because it is pre-incremented, a fresh set's first serial
     * is 0.
     */
    private int serial;
    /**
     * The tree solver is built over this set and is rebuilt by solve() after changes to the
     * families or the step size. getRoot is read from it.
     */
    private SystemSolver tree;
    /**
     * The listener list is not copied by clone. Each clone gets a fresh, empty list.
     */
    private EventListenerList listeners = new EventListenerList();

//------------------------------------------------------ statics

    private final static byte CODE = 7;

//--------------------------------------- constructors/finalize

    public
    FamilySet
            ()

    {
        // The byte argument only selects the private empty constructor and its value is ignored.
        this((byte)0);
    }

    private
    FamilySet
            ( byte unused )

    {
        // The initial capacity of 10 is only a sizing hint. The list starts empty.
        this.families = new ArrayList(10);
        // The solver is given this set before any family exists, so it has nothing to solve until
        // families are added.
        this.tree = new TreeSolver(this);
        this.epoch = 0.;
        this.stepSize = 0.;
        this.locked = false;
        this.flagged = false;
        // Starts below zero so that the first nextSerial call returns 0.
        serial = -1;
    }

    /**
     * Used by clone. Epoch and step size keep their default of 0 until read runs, and read relies
     * on that zero epoch when it computes the first time shift.
     */
    private
    FamilySet
            ( DataInput dInputStream )
            throws IOException

    {
        this.families = new ArrayList(10);
        this.tree = new TreeSolver(this);
        // Fills the families and settings from the stream. An unknown leading code throws
        // UnknownRecordException.
        read(dInputStream);
    }

    @Override
    protected final
    void
    finalize
            ()
            throws Throwable
    {
        super.finalize();
    }

//----------------------------------------------- coreOverridables

    /** Provides the <code>String</code> representation of this object.
    * @return            the family names
    */

    public final
    String
    toString
            ()
    {
        // The result has the form "3 families: A, B, C", with names in key order.
        StringBuilder buffer = new StringBuilder();
        int nFamilies = families.size();
        buffer.append(nFamilies+" families: ");
        for (int iFamily = 0; iFamily<nFamilies; ++iFamily)
            {
            if (iFamily!=0) buffer.append(", ");
            buffer.append(getFamily(iFamily).getProperties().getName());
            }
        return buffer.toString();
    }

    /** Creates a clone of this object by writing it out and reading it back.
    * @return             the clone
    */

    public final
    Object
    clone
            ()

    {
        // The consistency check runs only when assertions are enabled.
        assert isConsistent();
        try
            {
            // The copy is made by a round trip through write and the stream constructor. Anything
            // that write does not save, such as listeners, is not carried over.
            ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
            DataOutputStream dOutputStream = new DataOutputStream(bOutputStream);
            write(dOutputStream);
            ByteArrayInputStream bInputStream =
                    new ByteArrayInputStream(bOutputStream.toByteArray());
            DataInputStream dInputStream = new DataInputStream(bInputStream);

            // The clone gets new FamilyNode and body objects rebuilt from the bytes, so it shares
            // no families with this set.
            FamilySet clone = new FamilySet(dInputStream);

// Do not clone listeners.

            clone.listeners = new EventListenerList();
            assert clone.isConsistent();
            return clone;
            }
        catch (IOException exc)
            {
            // In-memory byte streams are not expected to fail. Any IOException is rethrown
            // unchecked so that clone keeps the Cloneable signature.
            throw new RuntimeException("'IOException' while cloning!");
            }
    }

//------------------------------------------------- visitor members

    public final
    void
    visit
            ( RotationMatrix operator )

    {
        // This guard and the consistency checks are the same in all four visit overloads. Only
        // families whose isRoot is true are handed the operator.
        if (locked) throw new ParticleException();
        assert isConsistent();
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            {
            FamilyNode family;
            if ((family = getFamily(iFamily)).isRoot()) family.accept(operator);
            }
        assert isConsistent();
        // Kind 0 tells listeners that the families or the tree changed. Setting the modified flag
        // afterwards may fire a second event, of kind 4.
        fireChange(0);
        setModified(true);
    }

    public final
    void
    visit
            ( Vector33 shift )

    {
        if (locked) throw new ParticleException();
        assert isConsistent();
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            {
            FamilyNode family;
            if ((family = getFamily(iFamily)).isRoot()) family.accept(shift);
            }
        assert isConsistent();
        fireChange(0);
        setModified(true);
    }

    public final
    void
    visit
            ( AffineTransform2 operator )

    {
        // Same pattern as the other visit overloads, applied to an affine transform.
        if (locked) throw new ParticleException();
        assert isConsistent();
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            {
            FamilyNode family;
            if ((family = getFamily(iFamily)).isRoot())
                family.accept(operator);
            }
        assert isConsistent();
        fireChange(0);
        setModified(true);
    }

    public final
    void
    visit
            ( MutableDouble shift )

    {
        // A time shift is applied to root families and is also added to the set's epoch. For
        // example, an epoch of 10 and a shift of 2.5 give an epoch of 12.5.
        if (locked) throw new ParticleException();
        assert isConsistent();
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            {
            FamilyNode family;
            if ((family = getFamily(iFamily)).isRoot()) family.accept(shift);
            }
        epoch += shift.getValue();
        assert isConsistent();
        // Kind 1 means the epoch changed. Unlike the spatial visits, this one fires kind 1 rather
        // than kind 0.
        fireChange(1);
        setModified(true);
    }

//------------------------------------------------- I/O members

    /** Initializes the contents of this object from a <code>DataInput</code>.
    * Records of version 7 and 6 are accepted; for version 6 the body types are
    * derived unless some family already has one.
    * @param dInputStream   the input stream
    * @throws IOException    if an <code>IOException</code> occurs
    */

    public final
    void
    read
            ( DataInput dInputStream )
            throws IOException

    {
        // The leading byte selects the layout. Code 7 is the current layout written by write. Code
        // 6 is an older layout with no step size and with serial placed before the flags.
        byte code;
        if ((code = dInputStream.readByte())==this.CODE)
            {
            families.clear();
            // The shift is worked out once, from the first body, as the set's epoch minus that
            // body's time. The same shift is then applied to every body, so the bodies keep their
            // time offsets from each other. With a fresh set's epoch of 0 and a first body at time
            // 5, every body is moved back by 5.
            MutableDouble shift = null;
            int nFamilies = dInputStream.readInt();
            for (int iFamily = 0; iFamily<nFamilies; ++iFamily)
                {
                CelestialBody body = new CelestialBody(dInputStream);
                if (shift==null)
                    shift = new MutableDouble(epoch-body.getTrajectory().getTime());
                body.getTrajectory().visit(shift);
                families.add(new FamilyNode(body));
                }
            // The families must be in key order before findIndexByKey or the tree can be used.
            sortFamilies();
            // Sets a sentinel so that setStepSize below sees a change and runs tree.solve, unless
            // the stored value is itself -1.
            stepSize = -1.;
            // setEpoch shifts root families from the current epoch to the stored one through
            // visit. It runs before setLocked, since visit throws while the lock is on.
            setEpoch(dInputStream.readDouble());
            setStepSize(dInputStream.readDouble());
            setLocked(dInputStream.readBoolean());
            // Restores the stored modified flag, replacing the true that setEpoch and setStepSize
            // have just set.
            setModified(dInputStream.readBoolean());
            this.serial = dInputStream.readInt();
            }
        else if (code==6)
            {
            families.clear();
            int nFamilies = dInputStream.readInt();
            for (int iFamily = 0; iFamily<nFamilies; ++iFamily)
                {
                CelestialBody body = new CelestialBody(dInputStream);
                // In the old layout, every body's time is first set to the current epoch. setEpoch
                // then shifts them to the stored epoch.
                body.getTrajectory().setTime(epoch);
                families.add(new FamilyNode(body));
                }
            sortFamilies();
            stepSize = -1.;
            setEpoch(dInputStream.readDouble());
            // The old layout has no step size. It becomes 0, which differs from the -1 sentinel,
            // so the tree is solved.
            setStepSize(0.);

// Derive the body types unless some family already has one.

            FamilySet structure = this;
            // If any family already has a nonzero type, the whole derivation is skipped and stored
            // types are kept.
            boolean alreadyCompiled = false;
            for (int iFamily = 0, nFamilies1 = structure.families.size();
                    iFamily<nFamilies1; ++iFamily)
                {
                if (structure.getFamily(iFamily).getProperties().getType()!=0)
                    {
                    alreadyCompiled = true;
                    break;
                    }
                }
            if (!alreadyCompiled)
                for (int iFamily = 0; iFamily<nFamilies; ++iFamily)
                    {
                    FamilyNode familyNode;
                    CelestialBody familyProperties = (familyNode =
                            structure.getFamily(iFamily)).getProperties();
                    FamilyNode parentFamilyNode = familyNode.getParent();
                    // The type is chosen in order. A luminous body gets 1. A body with radius
                    // below 5 and mass below 1e6 gets 6. Large bodies under a luminous parent get
                    // 2. Names with a comet prefix get 5. Bodies with a non-luminous parent get 3.
                    // All others, including those with no parent, get 4.
                    if (familyProperties.getLuminosity()>0.)
                        familyProperties.setType((byte)1);
                    else if (familyProperties.getRadius()<5.&&familyProperties.getMass()<1e6)
                        familyProperties.setType((byte)6);
                    else
                        {
                        boolean largeBody = false;
                        // A large body needs a luminous parent and either a mass above 3e23, or a
                        // mass of at least 1e22 together with one of the listed names.
                        if (parentFamilyNode!=null&&parentFamilyNode.getProperties().getLuminosity()>0.)
                            {
                            if (familyProperties.getMass()>3e23)
                                largeBody = true;
                            else if (!(familyProperties.getMass()<1e22))
                                {
                                String name = familyProperties.getName();
                                boolean result = false;
                                if (name.equals("Pluto"))
                                    result = true;
                                else if (name.equals("Pluto"))
                                    result = true;
                                else if (name.equals("Plutón"))
                                    // Spanish
                                    result = true;
                                else if (name.equals("Pluton"))
                                    // French
                                    result = true;
                                else if (name.equals("Plutone"))
                                    // Italian
                                    result = true;
                                else if (name.equals("Pluto"))
                                    // German
                                    result = true;
                                else if (name.equals("Plutão"))
                                    // Portuguese
                                    result = true;
                                // A body of mass at least 1e22 but not above 3e23 becomes type 2
                                // only when its name matches one of the names above.
                                largeBody = result;
                                }
                            }
                        if (largeBody)
                            familyProperties.setType((byte)2);
                        else
                            {
                            String name1;
                            if ((name1 = familyProperties.getName()).startsWith("Comet")
                                    ||name1.startsWith("Komet")
                                    ||name1.startsWith("Cometa")
                                    ||name1.startsWith("Comète")
                                    ||name1.startsWith("Cometa")
                                    ||name1.startsWith("Komeet")
                                    ||name1.startsWith("Cometa"))
                                {
                                // Comets get type 5 and have their radius and mass recomputed. The
                                // magnitude comes from a fixed table matched by designation in the
                                // name, or otherwise from the body's current radius.
                                familyProperties.setType((byte)5);
                                String str;
                                double magnitude;
                                // The first designation found in the name wins, checked in the
                                // order listed. A name with no listed designation falls through to
                                // the radius formula.
                                if ((str = familyProperties.getName()).indexOf("(1P)")>=0)
                                    magnitude = 3.;
                                else if (str.indexOf("(2P)")>=0)
                                    magnitude = 11.;
                                else if (str.indexOf("(9P)")>=0)
                                    magnitude = 5.5;
                                else if (str.indexOf("(17P)")>=0)
                                    magnitude = 10.;
                                else if (str.indexOf("(19P)")>=0)
                                    magnitude = 4.5;
                                else if (str.indexOf("(46P)")>=0)
                                    magnitude = 9.;
                                else if (str.indexOf("(55P)")>=0)
                                    magnitude = 8.4;
                                else if (str.indexOf("(67P)")>=0)
                                    magnitude = 11.;
                                else if (str.indexOf("(81P)")>=0)
                                    magnitude = 7.;
                                else if (str.indexOf("(82P)")>=0)
                                    magnitude = 5.;
                                else if (str.indexOf("(153P)")>=0)
                                    magnitude = 6.6;
                                else if (str.indexOf("(C/1995 O1)")>=0)
                                    magnitude = -2.;
                                else if (str.indexOf("(C/1996 B2)")>=0)
                                    magnitude = 5.2;
                                else if (str.indexOf("(C/2006 M4)")>=0)
                                    magnitude = 6.;
                                else if (str.indexOf("(C/2006 P1)")>=0)
                                    magnitude = 6.;
                                else
                                    magnitude = -5.*Math.log10(familyProperties.getRadius()/Math
                                            .pow(1e2, 2.3));
                                // The default formula gives magnitude 0 for a radius of 100^2.3,
                                // which is about 39811. A radius ten times larger gives -5.
                                double radius = Photometry.apparentScale(magnitude);
// Sphere volume (4/3 pi r^3) with assumed constant density = 600 kg/m^3:
                                double mass = radius*4.1887902047863905*radius*radius*600.;
                                familyProperties.setRadius(radius);
                                familyProperties.setMass(mass);
                                }
                            else if (parentFamilyNode!=null&&parentFamilyNode
                                    .getProperties()
                                    .getLuminosity()==0.)
                                familyProperties.setType((byte)3);
                            else
                                familyProperties.setType((byte)4);
                            }
                        }
                    }

            // In the old layout, serial comes before the lock and modified flags, the reverse of
            // the current order.
            this.serial = dInputStream.readInt();
            setLocked(dInputStream.readBoolean());
            setModified(dInputStream.readBoolean());
            }
        else
            throw new UnknownRecordException();
    }

    public final
    void
    write
            ( DataOutput dOutputStream )
            throws IOException

    {
        // The field order must match the code 7 branch of read: code, count, each body, epoch,
        // step size, lock, modified flag, serial.
        dOutputStream.writeByte(CODE);
        int nFamilies = families.size();
        dOutputStream.writeInt(nFamilies);
        for (int iFamily = 0; iFamily<nFamilies; ++iFamily)
            getFamily(iFamily).getProperties().write(dOutputStream);
        dOutputStream.writeDouble(epoch);
        dOutputStream.writeDouble(stepSize);
        dOutputStream.writeBoolean(locked);
        dOutputStream.writeBoolean(flagged);
        dOutputStream.writeInt(serial);
    }

//------------------------------------------------- access members

    public final
    ObjectList
    snapshot
            ()

    {
        // The list holds the body objects themselves in key order, not FamilyNode wrappers.
        ObjectList snapshot = new ObjectList(families.size());
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            snapshot.add(getFamily(iFamily).getProperties());
        return snapshot;
    }

/** Returns the size of this set.
* @return             the size
*/

    public final
    int
    familyCount
            ()

    {
        return families.size();
    }

/** Returns whether this set is empty.
* @return             <code>true</code> if this set is empty
*/

    public final
    boolean
    isEmpty
            ()

    {
        return families.isEmpty();
    }

/** Returns a family by index.
* @param i            the family index
* @return             the family
*/

    public final
    FamilyNode
    getFamily
            ( int i )

    {
        // This range check runs only with assertions enabled. Otherwise a bad index fails in
        // ArrayList.get.
        assert i>=0&&i<families.size():i;
        return (FamilyNode)families.get(i);
    }

    public final
    FamilyNode
    getRoot
            ()

    {
        // This may be null. getRootOrAll handles that case.
        return tree.getRoot();
    }

    public final
    BodySystem
    getRootOrAll
            ()

    {
        FamilyNode root;
        // When the tree has no root, a flat list of all bodies is returned in place of the tree.
        if ((root = getRoot())==null)
            return snapshot();
        else
            return root;
    }

    public final
    double
    getEpoch
            ()

    {
        return epoch;
    }

    public final
    double
    getStepSize
            ()

    {
        return stepSize;
    }

    public final
    boolean
    isLocked
            ()

    {
        return locked;
    }

    public final
    boolean
    isModified
            ()

    {
        return flagged;
    }

//------------------------------------------------ query members

/** Searches the sorted families for the one with a given key.
*
* @param key          the key
* @return             the position of the family with the given key, if found;
*                     <code>-1</code> otherwise
*/

    public final
    int
    findIndexByKey
            ( int key )

    {
        // This is a binary search over getIndex values. It gives correct results only while
        // families are in ascending key order.
        assert isSorted();
        int low = 0;
        int high = families.size()-1;
        while (low<=high)
                {
                // The unsigned shift halves the sum without going negative when low+high overflows
                // int. For keys [2,5,9] and key 9: mid 1 holds 5, so low becomes 2, then mid 2
                // matches and 2 is returned.
                int mid = (low+high)>>>1;
                int midVal;
                if ((midVal = getFamily(mid).getProperties().getIndex())<key)
                    low = mid+1;
                else if (midVal>key)
                    high = mid-1;
                else
                    return mid; // key found
            }
        return -1; // key not found
    }

/** Returns whether this set contains a given key. Requires that this set be
* sorted.
* @param index        the key
* @return             <code>true</code> if this set contains <code>
*                     index</code>
*/

    public final
    boolean
    containsKey
            ( int index )

    {
        // Keys are unique in practice for this lookup. If two families shared a key, either one
        // could be found.
        if (findIndexByKey(index)>=0)
            return true;
        else
            return false;
    }

/** Returns a family by its key.
* @param key          the key
* @return             the family with the given key, if found; <code>null
*                     </code> otherwise
*/

    public final
    FamilyNode
    getFamilyByKey
            ( int key )

    {
        int position;
        if ((position = findIndexByKey(key))>=0)
            return getFamily(position);
        else
            return null;
    }

/** Returns a family specified by a name.
* @param name         the name
* @return             the family with the given name, if found; <code>null
*                     </code> otherwise
*/

    public final
    FamilyNode
    getFamilyByName
            ( String name )

    {
        // This is a linear scan that returns the first exact name match in key order. The position
        // and result variables only carry the loop's outcome to the return.
        int position = -1;
        FamilySet structure;
        String name1 = name;
        boolean result = false;
        for (int iFamily = 0, nFamilies = (structure = this).families.size(); iFamily<nFamilies; ++iFamily)
                {
            if (structure.getFamily(iFamily).getProperties().getName().equals(name1))
                    {
                position = iFamily;
                result = true;
                break;
                }
            }
        int iFamily1;
        if (result)
            iFamily1 = position;
        else
            iFamily1 = -1;
        if (iFamily1>=0)
            return getFamily(iFamily1);
        else
            return null;
    }

/** Returns a family whose name is a case-insensitive match for a specified
* name.
* @param name         the name
* @return             the family with the given name, if found; <code>null
*                     </code> otherwise
*/

    public final
    FamilyNode
    getFamilyByNameIgnoreCase
            ( String name )

    {
        // This is the same linear scan as getFamilyByName, but compares with equalsIgnoreCase. The
        // first match in key order wins.
        int position = -1;
        FamilySet structure;
        String name1 = name;
        boolean result = false;
        for (int iFamily = 0, nFamilies = (structure = this).families.size(); iFamily<nFamilies; ++iFamily)
                {
            if (structure.getFamily(iFamily).getProperties().getName().equalsIgnoreCase(name1))
                    {
                position = iFamily;
                result = true;
                break;
                }
            }
        int iFamily1;
        if (result)
            iFamily1 = position;
        else
            iFamily1 = -1;
        if (iFamily1>=0)
            return getFamily(iFamily1);
        else
            return null;
    }

    public final
    FamilyNode
    findSun
            ()

    {
        // Returns the first family, in key order, whose body reports isSun. It returns null if
        // there is none.
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            if (getFamily(iFamily).getProperties().isSun())
                return getFamily(iFamily);
        return null;
    }

    public final
    FamilyNode
    findEarth
            ()

    {
        // Returns the first family, in key order, whose body reports isEarth. It returns null if
        // there is none.
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            if (getFamily(iFamily).getProperties().isEarth())
                return getFamily(iFamily);
        return null;
    }

//------------------------------------------------ update members

/** Sets the epoch of this set.
* @param epoch        the epoch
*/

    public final
    void
    setEpoch
            ( double epoch )

    {
        // The epoch changes only through visit, which moves root families by the difference and
        // then updates the field. Going from 10 to 12 sends a shift of 2. Equal values do nothing,
        // and a locked set throws.
        if (this.epoch!=epoch)
            visit(new MutableDouble(epoch-this.epoch));
    }

/** Sets the stepSize of this set.
* @param stepSize     the stepSize
*/

    public final
    void
    setStepSize
            ( double stepSize )

    {
        // Listeners get kind 2 before the tree is solved and kind 0 after it. No lock check is
        // made here.
        if (this.stepSize!=stepSize)
            {
            this.stepSize = stepSize;
            fireChange(2);
            tree.solve();
            fireChange(0);
            setModified(true);
            }
    }

/** Sets the lock status of this set.
* @param locked       the locked flag
*/

    public final
    void
    setLocked
            ( boolean locked )

    {
        // The lock change fires kind 3 and then marks the set as modified.
        if (this.locked!=locked)
            {
            this.locked = locked;
            fireChange(3);
            setModified(true);
            }
    }

/** Sets the flagged status of this set.
* @param flagged      the flag
*/

    public final
    void
    setModified
            ( boolean flagged )

    {
        // This fires kind 4 only on an actual change. Repeated calls with the same value are
        // silent.
        if (this.flagged!=flagged)
            {
            this.flagged = flagged;
            fireChange(4);
            }
    }

/** Returns the next serial number.
* @return             the next serial number
*/

    public final
    int
    nextSerial
            ()

    {
        // The counter is pre-incremented, so consecutive calls return consecutive values starting
        // one above the current serial.
        return ++serial;
    }

/** Adds a family to this set.
* @param family       the family
*/

    public final
    void
    addFamily
            ( FamilyNode family )

    {
        // Wraps the node in a one-element array so the single-node and multi-node paths share one
        // code path.
        FamilyNode[] familyNodes = {family};
        addFamilies(familyNodes);
    }

/** Adds families to this set. The epoch of every added family body is adjusted
* to the epoch of the family set.
* @param families     the array of families
*/

    public final
    void
    addFamilies
            ( FamilyNode[] families )

    {
        // The whole call throws before any family is touched when the set is locked.
        if (locked) throw new ParticleException();
        FamilyNode family;
        for (int iFamily = 0; iFamily<families.length; ++iFamily)
            {
            family = families[iFamily];
            // The node is shifted by the set's epoch minus its body's time. A body at time 5 added
            // to a set at epoch 8 gets a shift of 3.
            family.accept(new MutableDouble(epoch-family
            .getProperties().getTrajectory().getTime()));
            this.families.add(family);
            }
        // Nodes are appended first and sorted once after all of them are added, followed by a
        // single solve and notification.
        sortFamilies();
        tree.solve();
        fireChange(0);
        setModified(true);
    }

    public final
    void
    addFamilies
            ( List families )

    {
        // Same steps as the array overload, for a List of FamilyNode elements.
        if (locked) throw new ParticleException();
        FamilyNode family;
        for (int iFamily = 0; iFamily<families.size(); ++iFamily)
            {
            family = (FamilyNode)families.get(iFamily);
            family.accept(new MutableDouble(epoch-family
            .getProperties().getTrajectory().getTime()));
            this.families.add(family);
            }
        sortFamilies();
        tree.solve();
        fireChange(0);
        setModified(true);
    }

    public final
    void
    removeFamilies
            ( FamilyNode[] families )

    {
        // The lock is checked before any node is changed.
        if (locked) throw new ParticleException();
        FamilyNode family;
        for (int iFamily = 0; iFamily<families.length; ++iFamily)
            {
            family = families[iFamily];
            // A node's children are detached before it is taken out of the list. ArrayList.remove
            // uses equals and drops the first match. Removing keeps key order, so no re-sort is
            // needed.
            family.removeAllChildren();
            this.families.remove(family);
            }
        tree.solve();
        fireChange(0);
        setModified(true);
    }

    public final
    void
    removeFamilies
            ( List families )

    {
        // Same steps as the array overload, for a List of FamilyNode elements. removeDuplicates
        // calls this overload.
        if (locked) throw new ParticleException();
        FamilyNode family;
        for (int iFamily = 0; iFamily<families.size(); ++iFamily)
            {
            family = (FamilyNode)families.get(iFamily);
            family.removeAllChildren();
            this.families.remove(family);
            }
        tree.solve();
        fireChange(0);
        setModified(true);
    }

/** Loads this set from an element table. Families without a record are
* removed.
*
* @param elementTable the element table
* @param epoch        the epoch of the families
*/

    public final
    void
    loadElements
            ( Cluster elementTable, double epoch )

    {
        // Every name is cleared as a marker. Families that no record renames keep a null name and
        // are dropped by the final loop.
        for (int iFamily = families.size(); --iFamily>=0;)
            {
            getFamily(iFamily).removeAllChildren();
            getFamily(iFamily).getProperties().setName(null);
            }
        elementTable.flatten();
        // Records are walked from the one after head. Each is matched to a family by key, and a
        // new family is created, sorted in and looked up again when the key is new.
        for (PointMass link = elementTable.head.next; link!=null; link = link.next)
            {
            ElementRecord elementRecord = (ElementRecord)link;
            int index;
            if ((index = findIndexByKey(elementRecord.index))<0)
                {
                families.add(new FamilyNode());
                getFamily(families.size()-1).getProperties().setIndex(elementRecord.index);
                sortFamilies();
                index = findIndexByKey(elementRecord.index);
                }
            CelestialBody body;
            (body = ((FamilyNode)families.get(index)).getProperties()).setName(
                    elementRecord.name);
            body.setType(elementRecord.status);
            body.setRed(elementRecord.getRed());
            body.setGreen(elementRecord.getGreen());
            body.setBlue(elementRecord.getBlue());
            body.setRadius(elementRecord.radius);
            // The record's mass field holds the luminosity.
            body.setLuminosity(elementRecord.mass);
            // The factor is the reciprocal of 6.6725985e-11, the one used by saveElements, so a
            // stored weight of mass*6.6725985e-11 turns back into mass.
            body.setMass(elementRecord.weight*1.4986665239936136E10);
            body.getLocation().set(elementRecord.x, elementRecord.y,
                    elementRecord.z);
            body.getMotion().set(elementRecord.vx, elementRecord.vy,
                    elementRecord.vz);
            body.getTrajectory().setTime(epoch);
            }
        // Walks backwards so that removals do not shift indices still to be visited.
        for (int iFamily = families.size(); --iFamily>=0;)
            if (getFamily(iFamily).getProperties().getName()==null)
                families.remove(iFamily);
        // The field is set directly, without visit, because every loaded body's time was already
        // set to this epoch. No tree solve or listener notification happens here; refresh does
        // both.
        this.epoch = epoch;
    }

/** Solves the tree again and notifies the listeners.
*/

    public final
    void
    refresh
            ()

    {
        // Unlike reindex, refresh has no lock check. It fires both kind 0 and kind 1.
        tree.solve();
        fireChange(0);
        fireChange(1);
        setModified(true);
    }

/** Saves the families of this set as records of an element table, reusing the
* records the table already holds.
*
* @param elementTable the elementTable
* @param limitMass    bodies of less mass get a zero gravitational parameter
*/

    public final
    void
    saveElements
            ( Cluster elementTable, double limitMass )

    {
        elementTable.flatten();

        // The first existing record is taken before reset, so the old chain can be reused record
        // by record. New records are made only once that chain runs out.
        ElementRecord next = (ElementRecord)elementTable.head.next;
        elementTable.reset();
        for (int iFamily = 0; iFamily<families.size(); ++iFamily)
            {
            if (next==null)
                next = new ElementRecord(
                        elementTable.states.length, elementTable.getStateClass());
            CelestialBody body = getFamily(iFamily).getProperties();
            next.index = body.getIndex();
            next.name = body.getName();
            next.status = body.getType();
            next.setRed(body.getRed());
            next.setGreen(body.getGreen());
            next.setBlue(body.getBlue());
            next.radius = body.getRadius();
            next.mass = body.getLuminosity();
            // weight is mass times 6.6725985e-11. charge gets the same value only when mass is at
            // least limitMass, so with limitMass 1e20 a body of 5e19 gets charge 0.
            next.weight =
                    body.getMass()*6.6725985e-11;
            next.charge = body.getMass()>=limitMass?
                    body.getMass()*6.6725985e-11:0.;
            next.x = body.getLocation().getX();
            next.y = body.getLocation().getY();
            next.z = body.getLocation().getZ();
            next.vx = body.getMotion().getX();
            next.vy = body.getMotion().getY();
            next.vz = body.getMotion().getZ();
            // The successor is read before the record is appended, so the next old record can
            // still be reached after this one is relinked.
            ElementRecord previous = next;
            next = (ElementRecord)next.next;
            elementTable.append(previous);
            }
    }

/** Solves the tree of this set again.
*/

    public final
    void
    reindex
            ()

    {
        if (locked) throw new ParticleException();
        tree.solve();
        fireChange(0);
        setModified(true);
    }

/** Merges families at the same position into one and removes the others.
*/

    public final
    void
    removeDuplicates
            ()

    {
        // The lock is checked again by removeFamilies, but testing it here stops any merge from
        // happening on a locked set.
        if (locked) throw new ParticleException();
        ArrayList duplicates = new ArrayList();
        // A position-sorted copy brings families with equal locations next to each other, while
        // the key-sorted list stays untouched.
        ArrayList sorted = new ArrayList(families);
        Collections.sort(sorted, new
                PositionComparator());

        // Starts at the second-to-last element. Whenever a pair of neighbours has equal locations,
        // the later of the two is marked as a duplicate.
        for (int iFamily = sorted.size()-1; --iFamily>=0;)
            {
            FamilyNode family1 = (FamilyNode)sorted.get(iFamily),
                    family2 = (FamilyNode)sorted.get(iFamily+1);
            if (family1.getProperties().getLocation().equals(family2.getProperties()
                    .getLocation()))
                duplicates.add(family2); 
            }
        if (!duplicates.isEmpty())
            {
            // Walks top-down, so a run A, B, C at one position merges C into B first and then B
            // into A. A ends up holding all three.
            for (int iFamily = sorted.size()-1; --iFamily>=0;)
                if (duplicates.contains(sorted.get(iFamily+1)))
                    {
                    FamilyNode family1 = (FamilyNode)sorted.get(iFamily),
                            family2 = (FamilyNode)sorted.get(iFamily+1);
                    family1.getProperties().merge(family2.getProperties());
                    }
                removeFamilies(duplicates);
            }
    }

/** Returns whether this set is consistent.
* @return             <code>true</code> if <code>this</code> is consistent
*/

    public final
    boolean
    isConsistent
            ()

    {
        // Checks every family in turn. It prints a message to standard output and returns false at
        // the first broken rule.
        for (int iFamily = 0, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
        {
            FamilyNode family = getFamily(iFamily);
            family.getProperties().getTrajectory().getTime();
            CentroidEstimator compacta;
            if ((compacta = family.getParentLink()).isInitialized())
                CentroidEstimator.init();
            FamilyNode parent;
            if ((parent = family.getParent())==null)
                {
                // A family with no parent must have an empty parent link.
                if (!compacta.isEmpty())
                    {
                    System.out.println("The hub of "+family.getProperties().getName()
                            +" is non-empty!");
                    return false;
                    }
                }
            else
                {
                if (parent.getChildCount()<=1)
                    {
                    System.out.println("The family of "+family.getProperties().getName()
                            +" is not present in the family of its parent, "+parent.getProperties()
                            .getName()
                            +", which has no subfamilies!");
                    return false;
                    }
                // The child search starts at index 1, so a parent needs more than one child, and a
                // match at index 0 is not counted.
                int iChild = 1;
                while (family!=parent.getChild(iChild))
                    if (++iChild==parent.getChildCount())
                        {
                        System.out.println("The family of "+family.getProperties().getName()
                                +" is not present in the family of its parent, "+parent.getProperties()
                                .getName()+"!");
                        return false;
                        }
                if (compacta.size()>parent.getChildCount())
                    {
                    System.out.println("The size of the hub of "+family.getProperties().getName()
                            +" is "+compacta.size()+", which is greater than the size of the family of its parent, "
                            +parent.getProperties().getName()+"!");
                    return false;
                    }
                // This rejects a family that isAncestorOf reports as its own ancestor.
                if (family.isAncestorOf(family))
                    {
                    System.out.println(family.getProperties().getName()+" is an ancestor of itself!");
                    return false;
                    }
                }
            }
        return true;
    }

    private
    boolean
    isSorted
            ()

    {
        for (int iFamily = 1, nFamilies = families.size(); iFamily<nFamilies; ++iFamily)
            {
            int index1, index2;
            // Checks that getIndex never decreases from one neighbour to the next. Equal keys
            // count as sorted.
            if ((index1 = getFamily(iFamily-1).getProperties().getIndex())>(index2 =
                    getFamily(iFamily).getProperties().getIndex()))
                return false;
            }
        return true;
    }

    private
    void
    sortFamilies
            ()

    {
        // Sorts with the nodes' own natural ordering, and only when isSorted finds keys out of
        // order.
        if (!isSorted())
            Collections.sort(families);
    }

    public final
    void
    addListener
            ( FamilyListener listener )

    {
        // Listeners are stored under the FamilyListener class key, which fireChange filters on.
        listeners.add(FamilyListener.class, listener);
    }

    public final
    void
    removeListener
            ( FamilyListener listener )

    {
        listeners.remove(FamilyListener.class, listener);
    }

/** Notifies the listeners of a change.
* @param kind         0 families or tree changed, 1 epoch changed, 2 step size
*                     changed, 3 lock changed, 4 flag changed
*/

    private
    void
    fireChange
            ( int kind )

    {
        Object[] v;
        FamilyEvent familyEvent = null;
        // The listener array holds class and listener pairs, so it is walked two at a time from
        // the end. The most recently added listener is called first. One event object is created
        // lazily and shared by all listeners.
        for (int i = (v = listeners.getListenerList()).length-2; i>=0; i -= 2)
            if (v[i]==FamilyListener.class)
                {
                if (familyEvent==null)
                    familyEvent = new FamilyEvent(this, kind);
                ((FamilyListener)v[i+1]).familyChanged(familyEvent);
                }
    }

}
