/*
 * Shows the shared about dialog, raising it if it is already open, otherwise centring it first and
 * then showing it.
 */
package syvidor;

public class AboutAction extends Applicator
{
    @Override
    public final void apply(DocumentWindow t)
    {
        AboutDialog dialog = Application2.documents.getAboutDialog();
        if (dialog.isVisible()) dialog.toFront();
        else
        {
            dialog.centerOnScreen();
            dialog.setVisible(true);
        }
    }
}
