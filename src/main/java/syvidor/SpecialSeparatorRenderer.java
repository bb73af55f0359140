package syvidor;

final class SpecialSeparatorRenderer extends SeparatedListCellRenderer
{
    public final boolean hasSeparator(Object value, int index)
    {
        if (value.equals(SyviDorUtils.formatBundleString("Resources/Bundles/Label/Label", "QuickSetup")) ||
                value.equals(SyviDorUtils.formatBundleString("Resources/Bundles/Label/Label", "2DConfocalHyperbolae")) ||
                value.equals(SyviDorUtils.formatBundleString("Resources/Bundles/Label/Label", "3DSpiralStructure")))
            return true;
        return false;
    }

}
