/*
 * Shows a star's information rows in a modal, non-resizable dialog owned by the viewer's parent
 * frame. Each row becomes a JLabel stacked vertically inside an information JOptionPane, and
 * DialogCloseListener hides and disposes the dialog when OK is pressed. The title is the star's
 * name, followed by the long name in parentheses unless the two are equal; name N with long name L
 * gives "N (L)".
 */
package syvidor;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class StarInfoDialog extends JDialog
{
    public StarInfoDialog(ViewerPanel viewer, Star star)
    {
        super(AppUtils.getParentFrame((Component)viewer), true);
        StarInfo info;
        JPanel panel;
        JOptionPane pane;
        String title;
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        info = new StarInfo(viewer, star);

        String row = "";
        for (int i = 0; i < info.getRows().size(); ++i)
        {
            row = (String)info.getRows().get(i);
            panel.add(new JLabel(row));
        }

        pane = new JOptionPane(panel, JOptionPane.INFORMATION_MESSAGE);
        pane.addPropertyChangeListener(new DialogCloseListener(this, pane));
        title = info.getName();

        if (!title.equals(info.getLongName()))
            title = title + " (" + info.getLongName() + ")";

        setTitle(title);
        setResizable(false);
        setContentPane(pane);
        pack();
        // Packed first so the final size is known when the dialog is centred over the viewer.
        setLocationRelativeTo(viewer);
        AppUtils.setCloseOperation(this, 2);
    }

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }
}
