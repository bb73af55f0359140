package syvidor;

/**
 * Walks the bodies below a root system.  Each subsystem met on the top
 * level is entered and its children are returned one after another.
 */
public final class EdgeWalker implements ClusterCursor
{

   private Cluster node;

   private PointMass edge;

   private Cluster parentNode;

   private PointMass parentEdge;

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   public final void copyFrom(EdgeWalker walker)
   {
      this.node = walker.node;
      this.edge = walker.edge;
      this.parentNode = walker.parentNode;
      this.parentEdge = walker.parentEdge;
   }

   @Override
   public final PointMass first(Cluster root)
   {
      // The root's head is never returned itself: next() steps past it first, so the walk starts
      // at root.head.next.
      this.node = root;
      this.edge = root.head;
      this.parentNode = null;
      this.parentEdge = null;
      return (next());
   }

   public final PointMass resume(EdgeWalker walker)
   {
      this.node = walker.node;
      this.edge = walker.edge;
      // Only the top-level position is taken over; the walk goes on after the walker's current
      // top-level body and does not re-enter any subsystem the walker is inside.
      this.parentNode = null;
      this.parentEdge = null;
      return (next());
   }

   @Override
   public final PointMass next()
   {
      while (true)
      {
         if (this.parentNode == null)
         {
            // Advancing along the top level.
            this.edge = this.edge.next;
            if (this.edge == null)
               return null;
            if (this.edge.active)
            {
               // An active body is entered as a subsystem: it is not returned itself, and its
               // first child is returned instead.
               this.parentNode = (Cluster) this.edge;
               this.parentEdge = this.parentNode.head.next;
               if (this.parentEdge != null)
                  return (this.parentEdge);
               // Empty subsystem; the next loop pass advances along the top level.
               this.parentNode = null;
            }
            else
               return (this.edge);
         }
         else
         {
            // Advancing inside a subsystem.
            this.parentEdge = this.parentEdge.next;
            if (this.parentEdge != null)
               return (this.parentEdge);
            // Subsystem done; the next loop pass advances along the top level.
            this.parentNode = null;
         }
      }
   }

   public final PointMass current()
   {
      if (this.parentNode == null)
         return (this.edge);
      else
         return (this.parentEdge);
   }

   public final PointMass currentParent()
   {
      if (this.parentNode == null)
         return (this.node);
      else
         return (this.edge);
   }

}  // EdgeWalker
