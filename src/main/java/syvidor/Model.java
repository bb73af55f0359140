/*
 * Keeps the families of an astronomical model in a list sorted by snapshot number, with a selector
 * that tracks the current sub-model and two groups of listeners. Each change (the apply overloads,
 * add, remove, the setters) first checks the frozen flag where it applies, then updates families
 * or fields, resets the selector and fires a numbered event kind, first to listeners and then to
 * view listeners. writeTo and readFrom store and restore the whole state in a fixed field order,
 * and clone copies a model through that round trip. The load method fills families in parallel
 * from a flattened cluster, and indexOfId and nextId both depend on the sort order.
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
import java.util.EventListener;
import java.util.List;

/**
 * The astronomical model, e.g. consisting of a star and a planet.
 *
 * @see Body
 * @see SystemListener
 */
public final class Model implements BinaryData, Cloneable
{
  /** Storage for <code>Body</code>s. The <code>families</code> are sorted in increasing order by the number of their snapshots.
   */
  public ArrayList families;

  /** Temporary storage for the bodies being loaded. The <code>bodies</code> may not be sorted!
   */
  public ArrayList bodies;

  /**
   * Set by startCreation; each call makes a new thread running ListRefreshTask and stores it here.
   */
  public Thread bodyThread;

  /**
   * Computed once when the class initialises; true when assertions are disabled for Model.
   */
  static final boolean assertionsOff = !Model.class.desiredAssertionStatus();

  /** current sub-model */
  private Configurable selector;
  
  /**
   * Model time; apply(TimeShift) and load change it, and setTime only reaches it through apply.
   */
  public double time;
  /**
   * Trail capacity given to every family's trail; setCapacity keeps it within 3 to 1000.
   */
  public int capacity;
  /**
   * While true, the apply overloads, add, remove and rebuild throw ParticleException.
   */
  public boolean frozen;
  
  /**
   * The last id handed out; nextId advances it and writeTo and readFrom store and restore it.
   */
  private int IdCounter;

  /**
   * Shares this model; load sets its time before running it.
   */
  private FamilyLoader loader = new FamilyLoader(this);
  public StateSync extras = new StateSync(this);

  /**
   * fireEvent notifies these before viewListeners.
   */
  private ListenerList listeners = new ListenerList();
  private ListenerSet viewListeners = new ListenerSet();

  /** One flag per event kind (0 to 4). */
  public boolean[] eventEnabled = new boolean[5];

  /**
   * The byte argument only picks this overload over the DataInput constructor.
   */
  public Model()
  {
    this((byte)0);
  }

  private Model(byte dummy)
  {
    // All five event kinds start enabled.
    for (int k = eventEnabled.length; --k >= 0; )
    {
      eventEnabled[k] = true;
    }
        
    families = new ArrayList(10);
    this.bodies = new ArrayList(10);

    // The selector is bound to this model and created after families exist.
    selector = new ClusterBuilder(this);

    time = 0;
    capacity = 50;
    frozen = false;

    // Ids handed out by nextId() lie above this value.
    IdCounter = 999999999;
  }

  /**
   * Used by clone(). All state comes from readFrom, which throws UnknownRecordException on a type
   * byte other than 7 or 8.
   */
  private Model(DataInput source) throws IOException
  {
    for (int k = eventEnabled.length; --k >= 0; )
    {
      eventEnabled[k] = true;
    }
        
    families = new ArrayList();
    this.bodies = new ArrayList();

    selector = new ClusterBuilder(this);

    // readFrom calls setTime and the other setters, so events may fire while the object is still
    // being built.
    readFrom(source);
  }

  @Override
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  /**
   * Returns the number and names of the families in a single String.
   */
  @Override
  public final String toString()
  {
    // For two families named A and B the result is "2 families: A, B".
    StringBuilder buffer = new StringBuilder();

    int count = families.size();
    buffer.append(count+" families: ");
    for (int k = 0; k < count; ++k)
    {
      if (k != 0) buffer.append(", ");
      buffer.append(getFamily(k).getName());
    }

    return buffer.toString();
  }
    
  /**
   * Creates a deep copy of the <code>Model</code> by serialising it to a memory stream using <code>writeTo</code>,
   * and creating a new one from the memory stream using the corresponding constructor.
   */
  @Override
  public final Object clone()
  {
    assert isConsistent();

    try
    {
      ByteArrayOutputStream stash = new ByteArrayOutputStream();
      DataOutput sink = new DataOutputStream(stash);

      writeTo(sink);

      ByteArrayInputStream stream = new ByteArrayInputStream(stash.toByteArray());
      DataInput source = new DataInputStream(stream);

      // Every value in the copy comes from the bytes writeTo just wrote, so it shares no family
      // objects with this model.
      Model clone = new Model(source);

      // The copy starts with empty listener groups, so no observer of this model is notified by
      // it.
      clone.listeners = new ListenerList();
      clone.viewListeners = new ListenerSet();

      assert clone.isConsistent();

      return clone;
    }
    catch (IOException ex)
    {
      // Memory streams are used here, and any IOException is rethrown unchecked.
      throw new RuntimeException("'IOException' while cloning!");
    }
  }

  public final void apply(Matrix3x3 operation)
  {
    // Only families that report isDetached() are transformed, and event kind 0 follows.
    if (frozen) throw new ParticleException();
    assert isConsistent();

    for (int k = 0, count = families.size(); k < count; ++k)
    {
      Body family = getFamily(k);
      if (family.isDetached())
      {
        family.apply(operation);
      }
    }

    assert isConsistent();

    fireEvent(0);
  }

  public final void apply(Translation operation)
  {
    if (frozen) throw new ParticleException();
    assert isConsistent();

    for (int k = 0, count = families.size(); k < count; ++k)
    {
      Body family = getFamily(k);
      if (family.isDetached())
      {
        family.apply(operation);
      }
    }

    assert isConsistent();

    fireEvent(0);
  }

  public final void apply(RigidTransform operation)
  {
    if (frozen) throw new ParticleException();
    assert isConsistent();

    for (int k = 0, count = families.size(); k < count; ++k)
    {
      Body family = getFamily(k);
      if (family.isDetached())
      {
        family.apply(operation);
      }
    }

    assert isConsistent();

    fireEvent(0);
  }

  public final void apply(TimeShift operation)
  {
    if (frozen) throw new ParticleException();
    assert isConsistent();

    for (int k = 0, count = families.size(); k < count; ++k)
    {
      Body family = getFamily(k);
      if (family.isDetached())
      {
        family.apply(operation);
      }
    }
    // Unlike the other apply overloads, this one also moves the model time, e.g. time 5 with value
    // 3 becomes 8, and it fires event kind 2.
    time += operation.value;

    assert isConsistent();

    fireEvent(2);
  }

  public final void apply(VelocityShift operation)
  {
    if (frozen) throw new ParticleException();
    assert isConsistent();

    for (int k = 0, count = families.size(); k < count; ++k)
    {
      Body family = getFamily(k);
      if (family.isDetached())
      {
        family.apply(operation);
      }
    }

    assert isConsistent();

    fireEvent(0);
  }

  // Methods for the implementation of the 'BinaryData' interface.

  @Override
  public final void readFrom(DataInput source) throws IOException
  {
    // The type byte picks the record layout; 8 is the one writeTo produces.
    byte type = source.readByte();
    if (type == 8) // current version
    {
      families.clear();
      int count = source.readInt();
      families.ensureCapacity(count);
      for (int k = count; --k >= 0; )
      {
        SingleBody root = new SingleBody(source);

        // Trails get the current capacity here; the setCapacity call below updates all of them
        // again if the stored value differs.
        root.trail.setCapacity(capacity);

        families.add(new Body(root));
      }
      // Records may be out of number order, and indexOfId and nextId need the list sorted.
      sortIfNeeded();

      // The reads below must follow the write order in writeTo exactly.
      setActive(source.readBoolean());
      setTime(source.readDouble());
      int cap = source.readInt();
      // A stored capacity below 3 becomes 50, e.g. 2 gives 50, while setCapacity clamps a large
      // value such as 1200 to 1000.
      setCapacity(cap >= 3? cap : 50);
      // Skips the int that writeTo writes as a placeholder.
      source.readInt();
      setFrozen(source.readBoolean());
      source.readBoolean();

      IdCounter = source.readInt();
    }
    else if (type == 7)
    {
      families.clear();
      int count = source.readInt();
      families.ensureCapacity(count);
      for (int k = count; --k >= 0; )
      {
        SingleBody root = new SingleBody(source);

        families.add(new Body(root));
      }
      sortIfNeeded();

      setTime(source.readDouble());
      source.readInt();
      source.readInt();
      setFrozen(source.readBoolean());
      source.readBoolean();

      IdCounter = source.readInt();
    }
    else throw new UnknownRecordException();

    // Trails that were inactive should remain so, but the others are to be reset.
    for (int k = families.size(); --k >= 0; )
    {
      SingleBody snapshot = getFamily(k).state;
      if (snapshot.trail.isActive())
      {
        snapshot.recordState(time, snapshot.getPosition());
      }
    }

    // The selector is reset after the family list has been replaced.
    selector.reset();

    fireEvent(0);
  }

  @Override
  public final void writeTo(DataOutput sink) throws IOException
  {
    // The order of the fields below is the order the type-8 branch of readFrom reads them.
    sink.writeByte(8); // type

    int top = families.size();
    sink.writeInt(top);
    for (int k = 0; k < top; ++k)
    {
      Body family = getFamily(k);

      family.state.writeTo(sink);
    }

    sink.writeBoolean(isActive());
    sink.writeDouble(time);
    sink.writeInt(capacity);
    sink.writeInt(0); // dummy
    sink.writeBoolean(frozen);
    sink.writeBoolean(false); // dummy
    sink.writeInt(IdCounter);
  }

  public final FamilyList snapshot()
  {
    // Holds each family's state in family order, sized for all families.
    FamilyList result = new FamilyList(families.size());
    for (int k = 0, top = families.size(); k < top; ++k)
    {
      result.add(getFamily(k).state);
    }

    return result;
  }

  public final Body getFamily(int k)
  {
    assert 0 <= k && k < families.size() : k;

    return (Body)(families.get(k));
  }

  public final Body getSelectedFamily()
  {
    return selector.getItem();
  }

  public final CompositeBody getSelectedOrAll()
  {
    // With no selection, a snapshot of every family stands in for it.
    Body selection = getSelectedFamily();

    if (selection != null) return selection;

    return snapshot();
  }

  public final boolean isActive()
  {
    return selector.isEnabled();
  }

  /**
   * Returns the checking flag of the selected family, or of the first family if none is selected.
   */
  public final boolean isRootFlagged()
  {
    // With no families, a new Body supplies the default checking flag.
    Body selection = null;
    if (families.isEmpty())
    {
      selection = new Body();
    }
    else if ((selection = getSelectedFamily()) == null)
    {
      selection = getFamily(0);
    }

    return selection.parentLink.checking;
  }

  public final double getTime()
  {
    return time;
  }

  public final void setActive(boolean active)
  {
    // Events fire only when the flag changes: kind 1, then a selector reset, then kind 0.
    if (selector.isEnabled() != active)
    {
      selector.setEnabled(active);

      fireEvent(1);
      selector.reset();
      fireEvent(0);
    }
  }

  public final void setRootFlagged(boolean flagged)
  {
    // isRootFlagged reads only one family, so this loop may also set families whose flag already
    // matched.
    if (isRootFlagged() != flagged)
    {
      for (int k = 0, top = families.size(); k < top; ++k)
      {
        getFamily(k).parentLink.setChecking(flagged);
      }

      fireEvent(1);
      selector.reset();
      fireEvent(0);
    }
  }

  public final void setVisible(boolean visible)
  {
    if (selector.isVisible() != visible)
    {
      selector.setVisible(visible);

      fireEvent(1);
      selector.reset();
      fireEvent(0);
    }
  }

  public final void setScale(double scale)
  {
    if (selector.getScale() != scale)
    {
      selector.setScale(scale);

      fireEvent(1);
      selector.reset();
      fireEvent(0);
    }
  }

  public final void setTime(double time)
  {
    if (this.time != time)
    {
      // Applies the difference as a shift, e.g. time 2 set to 5 applies TimeShift(3), which brings
      // time to 5; this throws when frozen.
      apply(new TimeShift(time-this.time));
    }
  }

  public final void setCapacity(int trailLength)
  {
    // Passed through MathUtil.clamp with bounds 3 and 1000 before comparing, so event 3 fires
    // only when the clamped value differs.
    trailLength = MathUtil.clamp(3,trailLength,1000);

    if (capacity != trailLength)
    {
      capacity = trailLength;

      for (int k = families.size(); --k >= 0; )
      {
        ((Body)families.get(k)).state.trail.setCapacity(trailLength);
      }

      fireEvent(3);
    }
  }

  public final void setFrozen(boolean mode)
  {
    if (frozen != mode)
    {
      frozen = mode;
      fireEvent(4);
    }
  }

  public final int nextId()
  {
    assert isSorted();

    // Starts from the larger of the counter and 999999999.
    int result = IdCounter;
    if (result < 999999999)
    {
      result = 999999999;
    }

    // The new id lies above the reserved range and above the highest number in use.
    if (families.size() > 0)
    {
      // The last family has the highest number because the list is sorted.
      int high = getFamily(families.size() - 1).state.number;
      if (result < high)
      {
        result = high;
      }
    }

    // Example: counter 999999999 and highest number 1000000005 give 1000000006; with no families
    // the first call gives 1000000000.
    IdCounter = result+1;
    return IdCounter;
  }

  public final void add(Body subtree)
  {
    add(new Body[] {subtree});
  }

  public final void add(Body[] subtrees)
  {
    // Each body is shifted and appended in turn, and the list is sorted once after the loop.
    if (frozen) throw new ParticleException();

    for (int k = 0; k < subtrees.length; ++k)
    {
      Body body = subtrees[k];
      Trail trail = body.state.trail;

      // Bring the body to the model's time, then give its trail the model's capacity.
      body.apply(new TimeShift(time-trail.getTime()));
      trail.setCapacity(capacity);

      families.add(body);
    }

    // Appending can break the number order that indexOfId needs.
    sortIfNeeded();

    selector.reset();

    fireEvent(0);
  }

  /**
   * Same steps as the array version, one list element at a time.
   */
  public final void add(List subtrees)
  {
    if (frozen) throw new ParticleException();

    for (int k = 0; k < subtrees.size(); ++k)
    {
      Body body = (Body)subtrees.get(k);
      Trail trail = body.state.trail;

      body.apply(new TimeShift(time-trail.getTime()));
      trail.setCapacity(capacity);
      families.add(body);
    }

    sortIfNeeded();

    selector.reset();

    fireEvent(0);
  }

  public final void remove(Body subtree)
  {
    this.remove(new Body[] {subtree});
  }

  private void remove(Body[] subtrees)
  {
    if (frozen) throw new ParticleException();

    for (int k = 0; k < subtrees.length; ++k)
    {
      Body subtree = subtrees[k];
      // The children are removed before the family leaves the list; removal keeps the order, so no
      // sort is needed.
      subtree.removeAllChildren();
      // ArrayList.remove(Object) removes the first element equal to the subtree.
      families.remove(subtree);
    }

    selector.reset();

    fireEvent(0);
  }

  public final void remove(List subtrees)
  {
    if (frozen) throw new ParticleException();

    for (int k = 0; k < subtrees.size(); ++k)
    {
      Body subtree = (Body)subtrees.get(k);

      subtree.removeAllChildren();

      families.remove(subtree);
    }

    selector.reset();

    fireEvent(0);
  }

  /** Binary search on the snapshot number over the <code>families</code> array. */
  public final int indexOfId(int number)
  {
    // With sorted numbers [3, 7, 9] and a search for 9, the middle index 1 holds 7, so lower
    // becomes 2 and index 2 matches; a search for 8 ends with lower above upper and gives -1.
    assert isSorted();

    int lower = 0;
    int upper = families.size()-1;

    while (lower <= upper)
    {
      // The unsigned shift keeps the midpoint non-negative even if lower+upper overflows.
      int middle = (lower+upper)>>>1; //divide by 2 floored
      int middleNumber = getFamily(middle).state.number;
      if (middleNumber < number)
      {
        lower = middle+1;
      }
      else if (middleNumber > number)
      {
        upper = middle-1;
      }
      else
      {
        return middle;
      }
    }

    return -1;
  }

  public final boolean containsId(int number)
  {
    return indexOfId(number) >= 0;
  }

  public final Body findFamily(SingleBody source)
  {
    // Families are matched by number only.
    int result = indexOfId(source.number);

    if (result >= 0)
    {
      return getFamily(result);
    }
    return null;
  }

  /** Returns null if no family has the given number. */
  public final Body getFamilyById(int number)
  {
    int result = indexOfId(number);

    if (result >= 0)
    {
      return getFamily(result);
    }
    return null;
  }

  public final Body findByName(String title)
  {
    // The match ignores case and takes the first family in number order; a null title matches
    // nothing and gives null.
    int result = -1;
    for (int k = 0, totalCount = families.size(); k < totalCount; ++k)
    {
      if (getFamily(k).state.name.equalsIgnoreCase(title))
      {
        result = k;
        break;
      }
    }

    if (result >= 0)
    {
      return getFamily(result);
    }
    return null;
  }

  /** Returns the first family whose number is 10, or null. */
  public final Body findSun()
  {
    for (int k = 0, count = families.size(); k < count; ++k)
    {
      boolean match = getFamily(k).state.number == 10;

      if (match)
      {
        return getFamily(k);
      }
    }

    return null;
  }

  /**
   * Returns the first family in number order whose snapshot reports isEarth(), or null.
   */
  public final Body findEarth()
  {
    for (int k = 0, count = families.size(); k < count; ++k)
    {
      boolean match = getFamily(k).state.isEarth();

      if (match)
      {
        return getFamily(k);
      }
    }

    return null;
  }

  public final void load(Cluster cluster, double time)
  {
    // The chain is walked from the node after head, so head itself is never collected.
    cluster.flatten();

    // Indices in bodies must run from 0, because FamilyLoader reads each body by its index.
    bodies.clear();
    for (PointMass node = cluster.head.next; node != null; node = node.next)
    {
      bodies.add((Particle)node);
    }

    // At this stage, families are emptied:
    for (int k = families.size(); --k >= 0; )
    {
      // A null name marks a family that no loaded body has filled yet.
      getFamily(k).removeAllChildren();

      getFamily(k).state.name = null;
    }

    // Must be set before execute, because each processed body records its state at this time.
    loader.time = time;
    // Each item copies one particle into the family with the same number, appending a new family
    // when none has it.
    loader.execute(bodies.size());

    // Families that received no body keep a null name and are dropped.
    for (int k = families.size(); --k >= 0; )
    {
      if (getFamily(k).state.name == null)
      {
        families.remove(k);
      }
    }

    // Assigned directly, so no TimeShift is applied and no event fires.
    this.time = time;
  }

  /**
   * Resets the selection and fires the family and state events.
   */
  public final void refresh()
  {
    selector.reset();

    // Kind 0 fires first, then kind 2.
    fireEvent(0);

    fireEvent(2);
  }

  /**
   * Resets the selection and fires the family event.
   */
  public final void rebuild()
  {
    if (frozen) throw new ParticleException();

    selector.reset();

    fireEvent(0);
  }

  public final void startCreation(Evolver animation)
  {
    // The thread runs at minimum priority under the name BodyCreator.
    bodyThread = new Thread(new ListRefreshTask(this, animation));
    bodyThread.setName("BodyCreator");
    bodyThread.setPriority(Thread.MIN_PRIORITY);
    bodyThread.start();
  }

  public final boolean isConsistent()
  {
    // Checks every family and stops at the first failure, printing the reason and returning false.
    for (int k = 0, top = families.size(); k < top; ++k)
    {
      Body body = getFamily(k);
      SingleBody state = body.state;

      Hub hub = body.parentLink;
      // The hub only verifies itself while its checking flag is set.
      if (hub.checking)
      {
        hub.verify();
      }

      Body parent = body.parentLink.parent;
      if (parent == null)
      {
        // A family without a parent must have an empty hub.
        if (hub.index != 0)
        {
          System.out.println("The hub of "+body.state.getName()+" is non-empty!");
          return false;
        }
      }
      else
      {
        if (parent.childCount <= 1)
        {
          System.out.println("The family of "+body.state.getName()+" is not present in the family of its parent, "+parent.state.getName()+", which has no subfamilies!");
          return false;
        }
        // The search starts at child 1; e.g. with childCount 3 only children 1 and 2 are compared.
        for (int l = 1; ; )
        {
          if (body == parent.getChild(l))
          {
            break;
          }
          ++l;

          if (l == parent.childCount)
          {
            System.out.println("The family of "+body.state.getName()+" is not present in the family of its parent, "+parent.state.getName()+"!");
            return false;
          }
        }

        // A hub index may equal the parent's child count but not exceed it.
        if (hub.index > parent.childCount)
        {
          System.out.println("The size of the hub of "+body.state.getName()+" is "+hub.index+", which is greater than the size of the family of its parent, "+parent.state.getName()+"!");
          return false;
        }

        if (body.isAncestorOf(body))
        {
          System.out.println(body.state.getName()+" is an ancestor of itself!");
          return false;
        }
      }
    }

    return true;
  }

  private boolean isSorted()
  {
    // Only a decrease fails, so equal neighbouring numbers count as sorted.
    for (int k = 1, count = families.size(); k < count; ++k)
    {
      if (getFamily(k-1).state.number > getFamily(k).state.number)
      {
        return false;
      }
    }
    return true;
  }

  private void sortIfNeeded()
  {
    if (!isSorted())
    {
      // Uses the natural ordering of Body.
      Collections.sort(families);
    }
  }

  public final void addListener(SystemListener listener)
  {
    listeners.add(listener);
  }

  public final void removeListener(SystemListener listener)
  {
    listeners.remove(listener);
  }

  public final void addViewListener(SystemListener viewer)
  {
    viewListeners.add(viewer);
  }

  public final void removeViewListener(SystemListener viewer)
  {
    viewListeners.remove(viewer);
  }

  /**
   * Enables or disables the sending of a certain kind of event.
   * When a kind is enabled, an event of that kind is fired at once.
   */
  public final void setEventEnabled(int kind, boolean enabled)
  {
    // A kind outside 0 to 4 throws ArrayIndexOutOfBoundsException.
    if (eventEnabled[kind] != enabled)
    {
      eventEnabled[kind] = enabled;

      if (enabled) fireEvent(kind);
    }
  }

  /**
   * Fires an event of a specific kind to the listeners and then to the view listeners.
   */
  private void fireEvent(int ordinal)
  {
    // A disabled kind is dropped, not queued; setEventEnabled fires it again once enabled.
    if (eventEnabled[ordinal])
    {
      SystemEvent event = new SystemEvent(this, ordinal);

      EventListener listener;

      // Each group is read with next() until it returns null.
      while ((listener = listeners.next()) != null)
      {
        ((SystemListener)listener).onSystemChanged(event);
      }

      while ((listener = viewListeners.next()) != null)
      {
        ((SystemListener)listener).onSystemChanged(event);
      }
    }
  }

  /**
   * Gives FamilyLoader access to the bodies being loaded.
   */
  public static ArrayList getBodies(Model m)
  {
    return m.bodies;
  }

}
