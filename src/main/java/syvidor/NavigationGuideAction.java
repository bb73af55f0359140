/*
 * Shows the shared help dialog, raising it if already visible, otherwise centring it and then
 * showing it.
 */
package syvidor;

/**
 * Launches the navigational guide
 */
public class NavigationGuideAction extends Applicator
{
    @Override
    public final void apply(DocumentWindow t)
    {
        HelpDialog dial = Application2.documents.getHelpDialog();
        if (dial.isVisible()) dial.toFront();
        else
        {
            dial.centerOnScreen();
            dial.setVisible(true);
        }
    }
}
