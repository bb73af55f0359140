package syvidor;

/**
    Help tool tip text.
  */

public interface HelpStrings
{
    public static final String helpText =
        AppUtils.getBundleText("Resources/Bundles/Control/Control",
        "Help+ProductID+ToolTipText", new Object[0]);

} // HelpStrings
