/*
 * Parses a mnemonic specification string and applies the resulting key and optional underline
 * index to buttons, labels or tab panes. Settings are applied only under the cross-platform look
 * and feel, and a shared NONE instance stands for an empty or malformed specification and is never
 * applied.
 */
package syvidor;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public final class Mnemonic
{
    /**
     * A shared sentinel compared by identity in each applyTo; its key and index stay at their
     * default of 0.
     */
    private static Mnemonic NONE = new Mnemonic();


    private int key;
    private int index;


    private Mnemonic()
    {
        super();
    }


    protected final void finalize() throws Throwable
    {
        super.finalize();
    }


    public final String toString()
    {
        return this.getClass().getName();
    }


    // Format: a key character, optionally followed by a space and the displayed index
    public static Mnemonic parse(String mnemonic)
    {
        // For example, "S" gives key 'S' with index -1; "S 2" gives index 2; "SX" gives NONE; and
        // "S x" keeps index -1 because the number fails to parse.
        if (mnemonic.length() == 0)
            return NONE;
        Mnemonic result = new Mnemonic();
        result.key = mnemonic.charAt(0);
        result.index = -1;
        if (mnemonic.length() > 1)
            if (mnemonic.charAt(1) != ' ')
                return NONE;
            else
                try {
                    result.index = Integer.parseInt(mnemonic.substring(2));
                }
                catch (NumberFormatException nfe) {
                }
        return result;
    }


    public final void applyTo(AbstractButton target)
    {
        if (AppUtils.isCrossPlatformLaf() && this != NONE) {
            target.setMnemonic(key);
            if (index >= 0)
                target.setDisplayedMnemonicIndex(index);
        }
    }


    public final void applyTo(JLabel target)
    {
        if (AppUtils.isCrossPlatformLaf() && this != NONE) {
            target.setDisplayedMnemonic(key);
            if (index >= 0)
                target.setDisplayedMnemonicIndex(index);
        }
    }


    public final void applyTo(JTabbedPane target, int pane)
    {
        if (AppUtils.isCrossPlatformLaf() && this != NONE) {
            target.setMnemonicAt(pane, key);
            if (index >= 0)
                target.setDisplayedMnemonicIndexAt(pane, index);
        }
    }

}
