package syvidor;

import javax.swing.JList;

final class SubEntryRenderer extends SeparatedListCellRenderer {


    // Whether the next item is a child of a top-level entry
    @Override
    public final boolean hasSeparator(JList list, Object value, int index) {
        // Looks at the row after this one. It is a sub-entry when its parent is a top-level type.
        // The last row always gives false.
        index++;
        if (index >= list.getModel().getSize())
            return false;
        else {
            BodyType b = (BodyType)list.getModel().getElementAt(index);
            if (b.parent != null && b.parent.parent == null)
                return true;
            else
                return false;
        }
    }
}
