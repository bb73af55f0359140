package syvidor;

/**
 * Puts a separator below the preset combo entries that end a group, found by their localized text.
 */
final class QuickSetupItemFilter
    extends SeparatedListCellRenderer {

@Override
public final boolean hasSeparator
    (Object item, int index) {
    return (lineEnabled (item));
    }

/** True for the quick setup header and for the last 2D and
 * last 3D pattern entries. */
private static boolean lineEnabled (Object item) {
    // The matches use the bundle text, not the keys. These labels must stay distinct from the
    // labels of every other pattern.
    return (item.equals
            (AppUtils.getBundleText
             ("Resources/Bundles/Label/Label",
              "QuickSetup",
              new Object [0]
              ))
            || item.equals
            (AppUtils.getBundleText
             ("Resources/Bundles/Label/Label",
              "2DConfocalHyperbolae",
              new Object [0]
              ))
            || item.equals
            (AppUtils.getBundleText
             ("Resources/Bundles/Label/Label",
              "3DSpiralStructure",
              new Object [0]
              ))
            );
    }

}
