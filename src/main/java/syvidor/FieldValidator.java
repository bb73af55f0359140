/*
 * Input verifier base that stores the component being checked, runs the subclass's verify test
 * whenever focus would leave it, and calls onVerified or onFailed with the result. Subclasses
 * report problems through showError or showMessage, which open an error dialog anchored to the
 * last component checked.
 */
package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public abstract class FieldValidator extends InputVerifier
{
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public String toString()
    {
        return getClass().getName();
    }

    @Override
    public final boolean shouldYieldFocus(JComponent component)
    {
        // Stored before verifying so showMessage can anchor its dialog here; until the first focus
        // check it is null.
        this.component = component;
        if (verify(component))
        {
            onVerified(component);
            return true;
        }
        else
        {
            onFailed(component);
            return false;
        }
    }

    public abstract void onFailed(JComponent component);

    public abstract void onVerified(JComponent component);

    public final void showError(String s, String s1)
    {
        showMessage(s1, new Object[] { AppUtils.getBundleText("Resources/Bundles/Element/Element",
                s + "+Description", new Object[0]) });
    }

    public final void showMessage(String s, Object... aobj)
    {
        AppUtils.showErrorDialog(s, component, aobj);
    }

    JComponent component;

    public FieldValidator()
    {
    }
}
