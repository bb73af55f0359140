/*
 * Contract for a solver that builds a tree on solve() and exposes its root.
 */
package syvidor;

public interface SystemSolver
{
    public abstract void solve();

    public abstract FamilyNode getRoot();
}
