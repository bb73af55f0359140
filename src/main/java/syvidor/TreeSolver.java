/*
 * Builds a satellite tree over the families of a FamilySet on every solve() call. It clears all
 * family children, gives each family a SolverNode as user data, takes a root from
 * DensestBodyFinder and sorts the nodes by their distance to that root. linkRoots then attaches
 * satellites outward from the root, using the sorted order to limit each search to a window of
 * distances, and may put a dominant satellite in its parent's place. Finally indexChildren and
 * assignLineage walk the finished FamilyNode tree to fill each child's parent link and state. The
 * nodes array, the SolverNodes and the merge lists are reused across calls.
 */
package syvidor;

import java.util.Arrays;
import java.util.Comparator;

public class TreeSolver implements SystemSolver
{
    /**
     * The set whose families are rebuilt into a tree on every solve.
     */
    FamilySet system;
    /**
     * Root of the last solve, or null before the first solve or when no tree was built.
     */
    SolverNode root;

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public String toString()
    {
        return getClass().getName();
    }

    /**
     * Returns null until solve has built a tree, and also after a solve that stopped early because
     * every period fit within the step size.
     */
    public final FamilyNode getRoot()
    {
        if(root == null)
            return null;
        else
            return root.getNode();
    }

    public final void solve()
    {
        FamilySet system = this.system;
        SolverNode nodes[] = this.nodes;
        int count = system.familyCount();
        assert system.isConsistent();
        // Every family starts each solve with no children, so no links from the previous tree
        // survive.
        for(int i = count; --i >= 0;)
            system.getFamily(i).removeAllChildren();

        assert system.isConsistent();
        boolean allWithinStep = true;
        for(int i = count; --i >= 0;)
        {
            if(system.getFamily(i).getPeriod() > system.getStepSize())
            {
                allWithinStep = false;
                break;
            }
        }

        // No tree is built when every family's period is at most the step size, which includes an
        // empty set, where the check above never clears the flag.
        if(allWithinStep)
        {
            root = null;
            return;
        }
        assert system.isConsistent();
        // SolverNodes already stored as user data are reused, so only families without one get a
        // new node.
        for(int i = count; --i >= 0;)
        {
            FamilyNode family = system.getFamily(i);
            if(!(family.getUserData() instanceof SolverNode))
                family.setUserData(new SolverNode(this));
        }

        assert system.isConsistent();
        // The array is reallocated only when the family count has changed since the last solve.
        if(nodes.length != count)
            nodes = this.nodes = new SolverNode[count];
        for(int i = count; --i >= 0;)
        {
            FamilyNode family = system.getFamily(i);
            nodes[i] = (SolverNode)family.getUserData();
            // Reused nodes are rebound to their family on every call, so a node never points at a
            // stale FamilyNode.
            nodes[i].setNode(family);
        }

        assert system.isConsistent();
        // The root is the SolverNode attached to the family that DensestBodyFinder returns, and
        // every other distance is measured from it.
        root = (SolverNode)builder.solve(system).getUserData();
        root.computeDistance(root);
        for(int i = count; --i >= 0;)
            nodes[i].computeDistance(root);

        // bodies are kept sorted by distance so neighbour searches can stop early
        Arrays.sort(nodes, comparator);
        // After sorting, each node receives its position in the ascending array through setDepth.
        for(int i = nodes.length; --i >= 0;)
            nodes[i].setDepth(i);

        assert system.isConsistent();
        // Merge pairs from the previous solve are dropped, so they cannot block swaps in this
        // tree.
        merges.leftBodies.clear();
        merges.rightBodies.clear();
        linkRoots(root);
        assert countRoots() == 1 : countRoots() + " roots found";
        assert system.isConsistent();
        indexChildren(root.getNode());
        assert system.isConsistent();
        // The root state is emptied so that the lineage numbers assigned below start from nothing.
        root.getNode().getState().clear();
        assignLineage(root.getNode());
        assert system.isConsistent();
    }

    /**
     * Keeps attaching to body the best candidate its search finds until none is left. Each adopted
     * satellite that has mass is first linked recursively, so it gathers its own satellites. A
     * candidate is removed from any earlier parent before adoption, which leaves each node with at
     * most one parent. Recursion depth grows with the length of any chain of massive satellites.
     */
    private void linkRoots(SolverNode body)
    {
        while(true)
        {
            int index;
            if(body == root)
            {
                // the root searches its neighbours in both directions of the sorted array
                SolverNode nodes[] = this.nodes;
                assert body.hasMass();
                double distance = body.getDistance();
                double low = 0.0D;
                double high = Double.POSITIVE_INFINITY;
                double best = Double.POSITIVE_INFINITY;
                int found = -1;
                // Moving down the ascending array only gives smaller distances, so once a
                // candidate falls below low, nothing further down can qualify and the scan stops.
                for(int k = body.getSortIndex(); --k >= 0;)
                {
                    SolverNode candidate = nodes[k];
                    if(candidate.getDistance() < low)
                        break;
                    double time;
                    if(candidate.isFree() && (time = body.distanceTo(candidate)) < best && body.compareBodies(candidate) > 0)
                    {
                        best = time;
                        found = k;
                        // Each better candidate narrows the window to distance plus or minus twice
                        // best; for example, distance 10 and best 3 give low 4 and high 16.
                        low = Math.max(low, distance - (best + best));
                        high = Math.min(high, distance + (best + best));
                    }
                }

                int length = nodes.length;
                // The upward scan stops at the first candidate beyond high, because every later
                // entry is farther still.
                for(int k = body.getSortIndex(); ++k < length;)
                {
                    SolverNode candidate = nodes[k];
                    if(candidate.getDistance() > high)
                        break;
                    double time;
                    if(candidate.isFree() && (time = body.distanceTo(candidate)) < best && body.compareBodies(candidate) > 0)
                    {
                        best = time;
                        found = k;
                        high = Math.min(high, distance + (best + best));
                    }
                }

                // nothing in reach: fall back to the nearest paired body
                if(found < 0 && body == root)
                {
                    // The minimum is taken over squared distance, which ranks candidates in the
                    // same order as distance without a square root.
                    double nearest = Double.POSITIVE_INFINITY;
                    for(int k = 0; k < length; k++)
                    {
                        SolverNode candidate = nodes[k];
                        if(candidate.isFree() && candidate != body)
                        {
                            double distanceSquared = body.distanceSquared(candidate);
                            if(nearest > distanceSquared)
                            {
                                nearest = distanceSquared;
                                found = k;
                            }
                        }
                    }
                }
                index = found;
            } else
            {
                index = findInteraction(body);
            }
            if(index < 0)
                return;
            SolverNode other = nodes[index];
            if(other.getParent() != null)
                other.getParent().removeChild(other);
            body.adoptSatellite(other);
            if(other.hasMass())
            {
                linkRoots(other);
                // A satellite that is dominant over its parent takes body's place, unless this
                // exact pair has already been recorded; recording the pair keeps the same two
                // bodies from being swapped again during this solve.
                if(body != root && other.isDominantOverParent() && !merges.containsPair(body, other))
                {
                    merges.leftBodies.add(body);
                    merges.rightBodies.add(other);
                    if(body == root)
                    {
                        body.detach();
                        root = other;
                    } else
                    {
                        // the dominant body takes this body's place under its parent
                        SolverNode parent = body.getParent();
                        parent.removeChild(body);
                        body.detach();
                        parent.adoptSatellite(other);
                    }
                    // Searching continues from the satellite, which now holds body's former
                    // position.
                    body = other;
                    assert !other.isDominantOverParent();
                }
            }
        }
    }

    /**
     * Returns the index in nodes of the best candidate within body's influence radius, or -1 when
     * there is none. The search scans outward from body's sorted position in both directions,
     * narrowing its distance window the same way the root search does.
     */
    private int findInteraction(SolverNode body)
    {
        SolverNode nodes[] = this.nodes;
        assert body.hasMass();
        double distance = body.getDistance();
        body.getPeriod();
        // The radius sets both the starting window, distance plus or minus reach, and the first
        // value of best, so only candidates closer than reach can win.
        double reach = body.influenceRadius();
        double reachSquared = reach * reach;
        double low = distance - reach;
        double high = distance + reach;
        double best = reach;
        int found = -1;
        for(int k = body.getSortIndex(); --k >= 0;)
        {
            SolverNode candidate = nodes[k];
            if(candidate.getDistance() < low)
                break;
            double distanceSquared;
            double time;
            // Because && binds tighter than ||, a candidate is skipped when it is both not free
            // and sharing a node with body, when it does not compare above body, when its squared
            // distance is not below reachSquared, or when it is not better than best. Comparing
            // squares avoids a square root.
            if(!candidate.isFree() && body.sharesNodeWith(candidate) || body.compareBodies(candidate) <= 0 || !((distanceSquared = body.distanceSquared(candidate)) < reachSquared) || !((time = body.distanceTo(candidate)) < best))
                continue;
            // A candidate that passes is accepted only if both measures also fall below the reach
            // that reachAt returns for that candidate.
            double period = body.reachAt(candidate);
            if(time < period && distanceSquared < period * period)
            {
                best = time;
                found = k;
                low = Math.max(low, distance - (best + best));
                high = Math.min(high, distance + (best + best));
            }
        }

        int length = nodes.length;
        for(int k = body.getSortIndex(); ++k < length;)
        {
            SolverNode candidate = nodes[k];
            if(candidate.getDistance() > high)
                break;
            double distanceSquared;
            double time;
            if(!candidate.isFree() && body.sharesNodeWith(candidate) || body.compareBodies(candidate) <= 0 || !((distanceSquared = body.distanceSquared(candidate)) < reachSquared) || !((time = body.distanceTo(candidate)) < best))
                continue;
            double period = body.reachAt(candidate);
            if(time < period && distanceSquared < period * period)
            {
                body.orbitalParameter(candidate);
                best = time;
                found = k;
                high = Math.min(high, distance + (best + best));
            }
        }
        // The nearest-free-body fallback applies only when the search runs for the root.
        if(found < 0 && body == root)
        {
            double nearest = Double.POSITIVE_INFINITY;
            for(int k = 0; k < length; k++)
            {
                SolverNode candidate = nodes[k];
                if(candidate.isFree() && candidate != body)
                {
                    double distanceSquared = body.distanceSquared(candidate);
                    if(nearest > distanceSquared)
                    {
                        nearest = distanceSquared;
                        found = k;
                    }
                }
            }

        }
        return found;
    }

    /**
     * Counts the families that report isRoot; solve uses it only in an assertion that exactly one
     * root remains.
     */
    private int countRoots()
    {
        int count = 0;
        int i = system.familyCount();
        while(--i >= 0)
        {
            if(system.getFamily(i).isRoot())
                count++;
        }
        return count;
    }

    /**
     * Sets up the parent link of every child from index 1 up, skipping child 0. Each link after
     * the first starts as a copy of the previous sibling's link before its count is set, so the
     * order of the children matters. Recursion goes only into children that have more than one
     * child.
     */
    private void indexChildren(FamilyNode family)
    {
        for(int i = 1; i < family.getChildCount(); i++)
        {
            FamilyNode child = family.getChild(i);
            CentroidEstimator link = child.getParentLink();
            if(i > 1)
                link.copyFrom(family.getChild(i - 1).getParentLink());
            link.setCount(i);
            child.toLocalFrame();
            if(child.getChildCount() > 1)
                indexChildren(child);
        }

    }

    /**
     * Gives each child from index 1 up its parent's state followed by its own index; for example,
     * child 3 of child 2 of the root ends up as the root state, then 2, then 3. Child 0 keeps its
     * state unchanged.
     */
    private void assignLineage(FamilyNode family)
    {
        VersionNumber state = family.getState();
        int count = family.getChildCount();
        for(int i = 1; i < count; i++)
        {
            FamilyNode child = family.getChild(i);
            VersionNumber childState = child.getState();
            childState.copyFrom(state).append(i);
            childState.clearMinus();
            childState.clearPlus();
            if(child.getChildCount() > 1)
                assignLineage(child);
        }

    }

    public TreeSolver(FamilySet source)
    {
        // The array starts empty, so the first solve with any families allocates it to size.
        nodes = new SolverNode[0];
        builder = new DensestBodyFinder();
        merges = new PairList();
        system = source;
    }

    /**
     * SolverNodes kept in ascending distance order; linkRoots and findInteraction scan it by
     * position.
     */
    private SolverNode[] nodes;
    private DensestBodyFinder builder;
    /**
     * Pairs of bodies already swapped during the current solve.
     */
    private PairList merges;
    /**
     * One shared instance serves every solver.
     */
    private static final Comparator comparator = new AscendingComparator();

    static
    {
        new DescendingComparator();
    }

}
