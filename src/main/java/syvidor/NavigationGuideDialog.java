/*
 * Builds a non-resizable help dialog listing navigation gestures. Two tables of localized labels,
 * clicks with operation, key-and-mouse and location columns and drags with operation and
 * key-and-mouse columns, get their fonts and are laid out in GridPanels. These are stacked
 * vertically with bold titles and a centered hint text below. The modifier key name used in
 * several gestures depends on whether the system look and feel is in use, and the constructor
 * packs the dialog once so callers can place it with positionOnScreen.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class NavigationGuideDialog extends JDialog
{
    public NavigationGuideDialog()
    {
        super();
        setTitle(AppUtils.getBundleText("Resources/Bundles/Control/Control",
                "Help+NavigationGuide+Text"));
        setResizable(false);
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        // The modifier label appears in several gestures and in the find shortcut: it is the
        // Command entry under the system look and feel and the Control entry otherwise.
        String modifier = AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation",
                AppUtils.isSystemLookAndFeel() ? "Command" : "Control");
        // Section titles use bold 14 point and a centered alignment of 0.5 in the vertical box.
        JLabel mouseClicks = navLabel("MouseClicks");
        mouseClicks.setFont(navFont(Font.BOLD, 14.0f));
        mouseClicks.setAlignmentX(0.5f);
        JLabel operationClicks = navLabel("Operation");
        JLabel mouseClicksColumn = new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Keyboard") +
                "+" + AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Mouse"));
        JLabel locationClicks = navLabel("Where");
        // Row 0 holds the column titles, and each later row is one gesture: operation, key and
        // mouse combination, and where to click; every row here has three cells.
        JComponent[][] clickData = {
                {operationClicks, mouseClicksColumn, locationClicks},
                {navLabel("SelectObject"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Click")),
                        navLabel("OnObject")},
                {navLabel("Select/Deselect"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Shift") + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Click")),
                        navLabel("Anywhere")},
                {navLabel("Select/Deselect"), new JLabel(modifier + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Click")),
                        navLabel("OnObject")},
                {navLabel("FixObject"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Alt") + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Shift") + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Click")), navLabel("OnObject")},
                {navLabel("FixCenterOfMass"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Alt") + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Shift") + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Click")), navLabel("OffObject")},
                {navLabel("ViewFromObject"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Alt") + "+" +
                        modifier + "+" + AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Click")), navLabel("OnObject")},
                {navLabel("ViewFromSpace"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Alt") + "+" +
                        modifier + "+" + AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Click")), navLabel("OffObject")},
        };
        setTableFonts(clickData);
        GridPanel clicks = new GridPanel(clickData, 15);
        clicks.setAlignmentX(0.5f);
        JLabel mouseDrags = navLabel("MouseDrags");
        mouseDrags.setFont(navFont(Font.BOLD, 14.0f));
        mouseDrags.setAlignmentX(0.5f);
        JLabel operationDrags = navLabel("Operation");
        JLabel mouseDragsColumn = new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Keyboard") +
                "+" + AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Mouse"));
        // The same layout for drags, with two columns: operation and the key and mouse
        // combination.
        JComponent[][] dragData = {
                {operationDrags, mouseDragsColumn},
                {navLabel("LookAround"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Drag"))},
                {navLabel("RotateView"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Alt") + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Drag"))},
                {navLabel("RotateSystem"), new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Shift") + "+" +
                        AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Drag"))},
                {navLabel("MoveToFrom"), new JLabel(modifier + "+" + AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Drag"))},
        };
        setTableFonts(dragData);
        GridPanel drags = new GridPanel(dragData, 15);
        drags.setAlignmentX(0.5f);
        String findAccelerator = AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Find+Accelerator");
        // Keeps only the last character of the Find accelerator text and puts the modifier label
        // in front of it; for example, an entry ending in F with a modifier label Ctrl gives
        // (Ctrl+F).
        findAccelerator = "(" + modifier + "+" + findAccelerator.substring(findAccelerator.length() - 1) + ")";
        // The menu path in single quotes: the Edit menu text, a slash, then the Find item text.
        String findMenu = "'" + AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Text") + " / " +
                AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Find+Text") + "'";
        // The hint is the Lost heading, a newline, then the ?Lost message with the menu path and
        // shortcut filled in as its single argument.
        String lostText = AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "Lost") + "\n" +
                AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", "?Lost",
                        new Object[] {findMenu + " " + findAccelerator});
        CenteredTextPane lost = new CenteredTextPane(lostText, navFont(Font.PLAIN, 9.0f));
        lost.addMouseListener(new TextEditPopup(lost));
        lost.setAlignmentX(0.5f);
        // Vertical order: click title, clicks table, drag title, drags table, hint, with rigid
        // gaps 10 or 15 pixels high between them.
        content.add(mouseClicks);
        content.add(Box.createRigidArea(new Dimension(1, 10)));
        content.add(clicks);
        content.add(Box.createRigidArea(new Dimension(1, 15)));
        content.add(mouseDrags);
        content.add(Box.createRigidArea(new Dimension(1, 10)));
        content.add(drags);
        content.add(Box.createRigidArea(new Dimension(1, 10)));
        content.add(lost);
        content.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        setContentPane(content);

        // Packing here fixes the size that positionOnScreen reads; because the dialog is not
        // resizable, it keeps that size.
        pack();
        // 2 is the value of JDialog.DISPOSE_ON_CLOSE, one of the constants CloseAction switches
        // on.
        AppUtils.setCloseOperation(this, 2);
    }


    protected final void finalize() throws Throwable
    {
        super.finalize();
    }


    /**
     * Centers the dialog horizontally and places it 11/40 of the spare height from the top; for
     * example, a 1920 by 1080 screen and a 400 by 600 dialog give x = 760 and y = 132.
     */
    public final void positionOnScreen()
    {
        Dimension screen = getToolkit().getScreenSize();
        setLocation((screen.width - getWidth()) >> 1, (screen.height - getHeight()) * 11 / 40);
    }


    private static JLabel navLabel(String key)
    {
        return new JLabel(AppUtils.getBundleText("Resources/Bundles/Navigation/Navigation", key));
    }


    private static Font navFont(int style, float pointSize)
    {
        return UIManager.getFont("Label.font").deriveFont(style, pointSize);
    }


    // The first row holds the column titles and is shown in bold
    private static void setTableFonts(JComponent cells[][])
    {
        // Walks the cells from last to first; each cell is set independently, so the order has no
        // effect, and every cell gets 11 point.
        for (int i = cells.length; --i >= 0; ) {
            JComponent[] row = cells[i];
            for (int j = row.length; --j >= 0; )
                cells[i][j].setFont(navFont(i == 0 ? Font.BOLD : Font.PLAIN, 11.0f));
        }
    }

}
