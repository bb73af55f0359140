package syvidor;

/**
 * Counts the body pairs above and below a mass threshold, taking into
 * account hierarchical systems, and the resulting correction term.
 */
public final class PairCounter
{

   private EdgeWalker cursor;

   double threshold;

   int countAbove, totalCount;

   private int countBelow;

   /**
    * Number of all pairs, less the pairs inside subsystems.
    */
   private long pairsTotal;

   private long pairsBelow;

   long correction;

   private boolean skipCorrection;

   public PairCounter()
   {
      this (false);
   }

   public PairCounter(boolean skipCorrection)
   {
      super();
      this.cursor = new EdgeWalker();
      this.skipCorrection = skipCorrection;
   }

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final String toString()
   {
      return (this.getClass().getName());
   }

   /**
    * Counts the heavy and light body pairs, taking into account
    * hierarchical systems, and computes the correction term.
    */
   public final void countPairs(Cluster root, double threshold)
   {

      long deg1, deg2;
      int k;
      PointMass child;
      PointMass grandchild;
      Cluster node;

      this.threshold = threshold;

      // Count the total number of heavy and light bodies in the highest level of the tree.
      this.countAbove = this.countBelow = 0;
      // The walker enters subsystems, so their children are counted one by one. A body whose mass
      // equals the threshold counts as below.
      for (child = cursor.first (root); child != null; child = cursor.next ())
      {
         if (child.mass > threshold)
            this.countAbove += 1;
         else
            this.countBelow += 1;
      }
      // Pair counts use n(n-1)/2 with a long product so large counts do not overflow int: 5 bodies
      // give 10 pairs. The correction is the number of pairs with at least one body above the
      // threshold: 4 bodies with 1 heavy give 6 - 3 = 3.
      this.totalCount = this.countAbove + this.countBelow;

      // Triangular formula.
      this.pairsTotal = (this.totalCount*(long)(this.totalCount - 1)) >>> 1;
      // Pairs below = light-light pairs.
      this.pairsBelow = (this.countBelow*(long)(this.countBelow - 1)) >>> 1;

      // Only the leading run of active top-level children is visited; the loop stops at the first
      // inactive one.
      if (!this.skipCorrection)
      {
         // Pairs inside a subsystem are not counted.
         for (child = root.head.next; child != null && child.active; child = child.next)
         {
            node = (Cluster) child;
            deg1 = node.size;
            // Pairs among a subsystem's own children are taken out of both totals; a subsystem of
            // size 3 removes 3 pairs.
            deg2 = (deg1*(deg1 - 1)) >>> 1;
            this.pairsTotal -= deg2;

            deg2 = 0;  // Count the light children of the subsystem.
            for (grandchild = node.head.next; grandchild != null; grandchild = grandchild.next)
            {
               if (grandchild.mass <= threshold)
                  deg2 += 1;
            }
            deg1 = (deg2*(deg2 - 1)) >>> 1;
            this.pairsBelow -= deg1;
         } // for child
      } // if (!skipCorrection)

      // Now calculate the correction term.
      this.correction = this.pairsTotal - this.pairsBelow;

   } // countPairs()

}  // PairCounter
