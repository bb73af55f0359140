/*
 * Opens an editor dialog for one object in the catalog and wraps everything the dialog changes in
 * a single undoable edit. Before the dialog opens, it saves the object's state and its parent's
 * position and velocity. After an accepted dialog, it checks a changed reference number for a
 * clash, asks whether descendants should follow a moved object, rebuilds the catalog and records
 * the edit in the manager's undo history. A cancelled dialog or a number clash undoes the whole
 * edit.
 */
package syvidor;

import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

public class ObjectEditor {

    
    /**
     * Only static methods; there are no instances.
     */
    private ObjectEditor() {
        ;
    }
    

    /**
     * @param ownerFrame a frame owning the object editor
     * @param objectRef child reference number of the object to be edited
     */
    public static void editObject(AppFrame ownerFrame, int objectRef) {
        SimulationManager manager = ownerFrame.document;
        SimulationDocument context = manager.document;
        Model catalog = context.familyTree;
        {        
            Body body = catalog.getFamilyById(objectRef);

            if (catalog.frozen)
                context.stop();
            
            // Prepare for the changes
            Body parent = body.parentLink.parent;
            Vector3d originalPosition = null;
            DoubleVector3 originalVelocity = null;
            if (parent != null) {
                originalPosition = (Vector3d) parent    .getPosition().clone();
                originalVelocity = (DoubleVector3) parent    .getVelocity().clone();
            }

            SingleBody originalState = (SingleBody) body.state.clone();
            String name = body.state.name;
            String desc = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+EditObject+UndoTip", new Object[] {name});
            // Created before the editor opens; calling its undo is how a cancelled or rejected
            // edit is rolled back below.
            UndoableEdit omnibusEdit = new SnapshotEdit(catalog, desc);
            
            // Show an editor panel
            ElementEditor editor = new ElementEditor(body, manager.settings, catalog.isActive());
            String labelFormat = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Editor", new Object[0]);
            String iconName = labelFormat + " '" + body.state.getName() + "'";
            OptionDialog dialog = new OptionDialog(ownerFrame, iconName, editor);
            dialog.setVisible(true);

            // Read once setVisible has returned; it holds the values the editor left in the
            // object.
            SingleBody newState = (SingleBody) body.state.clone();
            assert catalog.isConsistent();

            if (dialog.accepted) {
                if (originalState.number != newState.number) {
                    // The old number is put back before the lookup, so the search by the new
                    // number cannot find this object itself; e.g. renumbering 5 to 8 only reports
                    // a clash when another object already has 8.
                    body.state.number = originalState.number;
                    Body existing = catalog.getFamilyById(newState.number);
                    if (existing != null) {
                        JOptionPane.showMessageDialog(ownerFrame, "'" + existing.state.getName() + "' already has Ref No " + newState.number + ".", "Error", JOptionPane.ERROR_MESSAGE);
                        omnibusEdit.undo();
                        return;
                    } else {
                        JOptionPane.showMessageDialog(ownerFrame, "Selected and expanded sets must now\nbe updated manually if necessary.", "Warning", JOptionPane.WARNING_MESSAGE);
                        body.state.number = newState.number;
                        // families is resorted because the object's number changed.
                        Collections.sort(catalog.families);
                    }
                }

                // If user has changed state of an object with descendants with a different
                // position or velocity from the original, ask if user wishes to update
                // the descendants as well.
                if (body.childCount > 1)
                    if (originalState.getPosition().equals(newState.getPosition()) == false ||
                            originalState.getVelocity().equals(newState.getVelocity()) == false) {
                        int descendantCount = body.countLeaves() - 1;
                        boolean updateDescendants;
                        // With exactly one descendant, the prompt names that child; otherwise it
                        // gives the family name and the count.
                        if (descendantCount == 1) {
                            String childName = body.getSatellite(1).state.getName();
                            updateDescendants = AppUtils.confirmDialog("?UpdateObject", ownerFrame, childName);
                        } else {
                            updateDescendants = AppUtils.confirmDialog("??UpdateFamily", ownerFrame, name, descendantCount);
                        }
                        if (updateDescendants == false) {
                            // Declined: the snapshot is undone so descendants return to their old
                            // state, a fresh edit is started, and only the edited object gets its
                            // new state back, looked up again by objectRef.
                            omnibusEdit.undo();
                            omnibusEdit = new SnapshotEdit(catalog, desc);
                            Body body2 = catalog.getFamilyById(objectRef);
                            body2.state.copyFrom(newState);
                        }
                    }

                catalog.rebuild();
                // Only an accepted edit reaches the undo history, and it is added after the
                // rebuild.
                manager.undoEdits.addEdit(omnibusEdit);

                // Unless the editor works in absolute coordinates, restore the
                // parent's original position and velocity
                if (parent != null)
                    if (editor.positionMode != PositionMode.ABSOLUTE) {
                        parent.getPosition().assign(originalPosition);
                        parent.getVelocity().transform(originalVelocity);
                        catalog.rebuild();
                    }
            } else { // User canceled -- undo edits
                omnibusEdit.undo();
            }
        }
    }
}
