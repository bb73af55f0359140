/*
 * A list cell renderer that reports a separator for exactly three entries, matched by their
 * localized text from the Label bundle, and none for any other value.
 */
package syvidor;

final class SpecialSeparatorRenderer extends SeparatedListCellRenderer
{
    public final boolean hasSeparator(Object value, int index)
    {
        if (value.equals(AppUtils.getBundleText("Resources/Bundles/Label/Label", "QuickSetup")) ||
                value.equals(AppUtils.getBundleText("Resources/Bundles/Label/Label", "2DConfocalHyperbolae")) ||
                value.equals(AppUtils.getBundleText("Resources/Bundles/Label/Label", "3DSpiralStructure")))
            return true;
        return false;
    }

}
