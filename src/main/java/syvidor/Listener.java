package syvidor;

/**
 * A listener that a panel registers at once with the family tree (system events), the unit system
 * and the selection, so that one object follows all three.
 */
public interface Listener extends SystemListener, UnitChangeListener, SelectionListener
{
}
