/*
 * Merges two or more selected bodies into the highest ranking one. It posts an undo edit with a
 * message based on the selection size, and walks the selection to find the keeper by mass, then
 * radius, then luminosity. It merges the other bodies into the first of them, merges that body
 * into the keeper, and removes every body except the keeper from the family tree. The selection is
 * read twice through getSelectedItems: once for the message and once for the merge.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 *  Merges two or more selected objects into the largest of them.
 *
 */

public class MergeObjectsAction extends MenuAction {

    /**
     *  Posts an undo event log entry with a descriptive message and then
     *  merges the selected objects into the highest ranking object, which
     *  is kept while the others are removed. The highest ranking object is
     *  the one with, in order of precedence, higher mass, greater radius,
     *  or higher luminosity.
     */

    public final void perform(AppFrame f) {
        int numberOfItems = f.countSelectedItems();

        // With fewer than two selected bodies nothing is posted or changed.
        if (numberOfItems < 2) {
            return;
        }

        // Post an undo event and define a message appropriate to the
        // number of objects being merged.

        String message;

        Iterator i = f.getSelectedItems();

        if (!i.hasNext()) {
            message = "";
        }
        else {
            Body entry1 = (Body)i.next();

            if (!i.hasNext()) {
                message = "";
            }
            else {
                Body entry2 = (Body)i.next();
                String name1 = entry1.state.name;
                String name2 = entry2.state.name;

                // A third item gives the count message, for example 4 for four bodies; exactly two
                // give the message with both names.
                if (i.hasNext()) {
                    message = AppUtils.getBundleText(
                        "Resources/Bundles/Control/Control",
                        "Edit+MergeObjects+UndoTip2", f.countSelectedItems());
                }
                else {
                    message = AppUtils.getBundleText(
                        "Resources/Bundles/Control/Control",
                        "Edit+MergeObjects+UndoTip", name1, name2);
                }
            }
        }

        f.postEdit(message);

        // Find the highest ranking object, which is used as the basis
        // for the merge.

        List entries = new ArrayList(numberOfItems);
        Body largestPlanet = null;

        for (Iterator j = f.getSelectedItems(); j.hasNext();) {
            Body entry = (Body)j.next();
            entries.add(entry);

            // A later body replaces the current keeper only when it ranks strictly higher. On a
            // full tie in mass, radius and luminosity the earlier body in the selection stays the
            // keeper.
            if (largestPlanet == null) {
                largestPlanet = entry;
            }
            else {
                SingleBody largestItem = largestPlanet.state;
                SingleBody item = entry.state;

                if (largestItem.getMass() < item.getMass()) {
                    largestPlanet = entry;
                }
                else if (largestItem.getMass() == item.getMass()) {
                    if (largestItem.getRadius() < item.getRadius()) {
                        largestPlanet = entry;
                    }
                    else if (largestItem.getRadius() == item.getRadius() && largestItem.getLuminosity() < item.getLuminosity()) {
                        largestPlanet = entry;
                    }
                }
            }
        }

        // Remove the largest object from the list, merge the remaining
        // objects into the first of them, and merge that into the
        // largest object.

        entries.remove(largestPlanet);

        // After the keeper is removed, the list holds at least one body because at least two were
        // selected.
        Body entry = (Body)entries.get(0);
        int n = entries.size();

        // For a keeper A with the others [B, C, D]: D merges into B, then C into B, and finally B
        // into A. Index 0 is never merged into itself.
        while (--n > 0) {
            Body aEntry = (Body)entries.get(n);
            entry.state.merge(aEntry.state);
        }
        largestPlanet.state.merge(entry.state);

        // Remove the merged objects all at once. The largest object stays.

        f.document.document.familyTree.remove(entries);
    }

}
