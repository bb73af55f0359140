/*
 * Merges every selected body into one survivor chosen by size, then deletes the others from the
 * document. The undo caption names both bodies when exactly two are selected and gives a count
 * when there are more.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An applicator that collapses multiple bodies into one.
 */
public class MergeObjects extends Applicator {

    public MergeObjects() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        String itemDesc="";
        int size = 0;
        // With fewer than two items selected there is nothing to merge, so the command returns
        // before setting any caption.
        if ((size = spawningWindow.countSelectedItems()) < 2)
            return;

        {
            final DocumentWindow docWd = spawningWindow;
            final Iterator k = spawningWindow.iterator2();
            if (k.hasNext()) {
                final FamilyNode first = (FamilyNode) k.next();
                if (k.hasNext()) {
                    final FamilyNode second = (FamilyNode) k.next();
                    if (k.hasNext())
                        itemDesc = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+MergeObjects+UndoTip2", new Object[]{Integer.valueOf(docWd.countSelectedItems())});
                    else
                        itemDesc = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+MergeObjects+UndoTip", new Object[]{first.getProperties().getName(), second.getProperties().getName()});
                }
            }
        }

        spawningWindow.setCaption(itemDesc);

        List items = new ArrayList(size);
        FamilyNode parent = null;
        // Picks the survivor by mass, then luminosity, then radius, and the earlier item stays on
        // a full tie. For masses 5, 5, 3 with luminosities 1, 2, 9, the second item wins: it ties
        // the first on mass and is brighter, and the third is lighter.
        for (Iterator k = spawningWindow.iterator2(); k.hasNext();) {
            final FamilyNode item = (FamilyNode) k.next();
            items.add(item);
            if (parent == null) {
                parent = item;
                continue;
            }
            final CelestialBody bodyA = parent.getProperties();
            final CelestialBody bodyB = item.getProperties();
            if (bodyA.getMass() < bodyB.getMass()) {
                parent = item;
                continue;
            }
            if (bodyA.getMass() == bodyB.getMass()) {
                if (bodyA.getLuminosity() < bodyB.getLuminosity()) {
                    parent = item;
                    continue;
                }
                if (bodyA.getLuminosity() == bodyB.getLuminosity()
                        && bodyA.getRadius() < bodyB.getRadius())
                    parent = item;
            }
        }

        // The survivor leaves the list so it is neither merged into itself nor removed; the others
        // are merged into it from the end of the list back.
        items.remove(parent);
        size = items.size();
        while (--size >= 0) {
            final FamilyNode child = (FamilyNode) items.get(size);
            final CelestialBody body = child.getProperties();
            parent.getProperties().merge(body);
        }

        spawningWindow.getUnitSet().removeFamilies(items);
    }
}
