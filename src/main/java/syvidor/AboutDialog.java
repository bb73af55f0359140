package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

//
// Shows a dialog with information about this application.
//
public final class AboutDialog
        extends JDialog {

    //-------------------------------------------------------------------------
    // Create an About dialog.
    //-------------------------------------------------------------------------
    public AboutDialog() {

        this.setResizable(false);

        //
        // Create content components.
        //

        JPanel panel = new JPanel();

        // A Y_AXIS BoxLayout stacks children in the order they are added; the 1-pixel-wide rigid
        // areas below add vertical gaps only.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // Every text font is derived from the look-and-feel label font, changing only its style
        // and size.
        Font font = UIManager.getFont("Label.font");

        JLabel icon = new JLabel(AppUtils.loadImageIcon("Application/64x64.gif"));

        // BoxLayout places children by alignmentX, so the icon needs center alignment to line up
        // with the centered panes.
        icon.setAlignmentX(Component.CENTER_ALIGNMENT);

        CenteredTextPane name = createLabel("SyviDor", font.deriveFont(Font.BOLD, 14f));

        CenteredTextPane version = createLabel(
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "Version", new Object[0])
                        + " 3.7.1", font.deriveFont(Font.PLAIN, 10f));

        CenteredTextPane features = createLabel(
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "Features", new Object[0]),
                font.deriveFont(Font.BOLD, 11f));

        CenteredTextPane detail = createLabel(
                AppUtils.getBundleText("Resources/Bundles/Message/Message",
                        "AboutDetail", new Object[0]), font.deriveFont(Font.PLAIN, 11f));

        CenteredTextPane copyright = createLabel(
                "Copyright \u00A9 2005-2012,\nExample Orbit Works,\n" +
                        "All Rights Reserved.", font.deriveFont(Font.PLAIN, 10f));

        //
        // Organize content components with spacing between sections.
        //

        panel.add(Box.createRigidArea(new Dimension(1, 8)));
        panel.add(icon);
        panel.add(Box.createRigidArea(new Dimension(1, 12)));
        panel.add(name);
        panel.add(Box.createRigidArea(new Dimension(1, 10)));
        panel.add(version);
        panel.add(Box.createRigidArea(new Dimension(1, 16)));
        panel.add(features);
        panel.add(detail);
        panel.add(Box.createRigidArea(new Dimension(1, 15)));
        panel.add(copyright);
        panel.add(Box.createRigidArea(new Dimension(1, 22)));

        //
        // Fix the width of the dialog, keeping the preferred height of the
        // content.
        //

        panel.setPreferredSize(new Dimension(285, panel.getPreferredSize().height));

        // Packing after the content pane is set sizes the dialog to the 285-pixel width fixed
        // above and the stacked content's preferred height.
        this.setContentPane(panel);
        this.pack();

        AppUtils.setCloseOperation(this, WindowConstants.DISPOSE_ON_CLOSE);
    }

    @Override
    protected final void finalize()
            throws Throwable {

        super.finalize();
    }

    //-------------------------------------------------------------------------
    // Center this dialog horizontally, and place it in the upper part of the
    // screen.
    //-------------------------------------------------------------------------
    public final void centerOnScreen() {

        Dimension screenSize = this.getToolkit().getScreenSize();

        // Integer arithmetic: with a 1280x800 screen and a 285x400 dialog, x = (1280-285)>>1 = 497
        // and y = 400*11/40 = 110, so the top sits at 11/40 of the spare height; multiplying
        // before dividing keeps 11/40 from truncating to zero.
        this.setLocation((screenSize.width - this.getWidth()) >> 1,
                (screenSize.height - this.getHeight()) * 11 / 40);
    }

    private static CenteredTextPane createLabel(String text, Font font) {

        CenteredTextPane label = new CenteredTextPane(text, font);
        // Each pane gets its own popup listener, built around that pane.
        label.addMouseListener(new TextEditPopup(label));

        return label;
    }
}
