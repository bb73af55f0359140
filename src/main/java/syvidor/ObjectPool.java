package syvidor;

/**
 * A simple object pool for {@code Body}s.
 */
final class ObjectPool {

  private int capacity;
  private Class type;
  private Body freeList;
  private int created;
  private int freeCount;

  /**
   * Creates a new, empty {@code ObjectPool}.  The capacity is set to one
   * and the element type is set to {@code DoubleTimeValue}.
   * (For internal use only.)
   */
  public ObjectPool() {
    this(1, DoubleTimeValue.class);
  }

  /**
   * Creates a new, empty {@code ObjectPool} with
   * the specified capacity and element type.
   * (For internal use only.)
   *
   * @param capacity the initial capacity of the pool.
   * @param type the type of objects created from the pool.
   */
  public ObjectPool(int capacity, Class type) {
    this.capacity = capacity;
    this.type = type;
  }

  /**
   * Called by the garbage collector on an object
   * when garbage collection determines that there are no more
   * references to the object.
   */
  protected final void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * Returns a <code>String</code> representation of the pool.
   *
   * @return a <code>String</code> representation of the pool.
   */
  public final String toString() {
    StringBuilder result= new StringBuilder();
    result.append("created=").append(created);
    result.append(", in use=").append(this.created-this.countFree());
    result.append(", size=").append(this.countFree());
    return result.toString();
  }

  /**
   * Returns the capacity of the pool.
   * (For internal use only.)
   * 
   * @return the capacity of the pool.
   */
  public final int getCapacity() {
    return this.capacity;
  }

  /**
   * Returns the type of objects created from the pool.
   * (For internal use only.)
   * 
   * @return the type of objects created from the pool.
   */
  public final Class getType() {
    return this.type;
  }

  /**
   * Returns the number of objects in the free list.
   * 
   * @return the number of objects in the free list.
   */
  private int countFree() {
    assert ((this.freeCount) == (countList(this.freeList)));
    return this.freeCount;
  }

  /**
   * Returns the number of objects in a free list.
   */
  private static int countList(SingleBody list) {
    int result= 0;
    while (list != null) {
      result++;
      list= list.next;
    }
    return result;
  }

  /**
   * Returns a {@code Body} from the pool.
   * 
   * @return a {@code Body} from the pool.
   */
  public final Body acquire() {
    if (this.freeList == null) {
      Body body= new Body(this);
      this.created++;
      return body;
    }
    Body body= this.freeList;
    this.freeList= (Body) body.next;
    body.next= null;
    this.freeCount--;
    return body;
  }

  /**
   * Returns a single element to the pool.
   * 
   * @param element the element to be returned to the pool.
   */
  public final void release(Body element) {
    assert (element.getType() == this.type);
    element.clear();
    element.next= this.freeList;
    this.freeList= element;
    this.freeCount++;
  }
}
