package syvidor;

import java.util.ArrayList;
import java.util.Iterator;

public class CutAction extends Applicator {

    @Override
    public final void apply(DocumentWindow window) {
        FamilySet familySet = window.getUnitSet();
        int itemCount;
        if ((itemCount = window.countSelectedItems()) > 0) {
            new CopyAction().apply(window);
            ArrayList list = new ArrayList(itemCount);
            Iterator iterator = window.iterator2();
            while (iterator.hasNext()) {
                FamilyNode f = (FamilyNode)iterator.next();
                list.add(f);
            }
            if (!list.isEmpty()) {
                window.setCaption(AppUtils.getBundleText(
                        "Resources/Bundles/Control/Control",
                        "Edit+Cut+UndoTip", new Object[0]));
                familySet.removeFamilies(list);
            }
        }
    }

}
