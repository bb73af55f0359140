package syvidor;

import java.awt.Color;

import javax.swing.JFrame;

//
// The main frame for this application.  It is undecorated, transparent and
// sized to nothing, and carries the menu bar of the menu controller.
//
public final class MainFrame
        extends JFrame {

    private MenuBarManager menu;

    //-------------------------------------------------------------------------
    // Create the main frame object.
    //-------------------------------------------------------------------------
    public MainFrame() {

        this.setTitle("SyviDor");
        this.setUndecorated(true);
        this.setBackground(new Color(0, 0, 0, 0));

        this.menu = new MenuBarManager();
        this.menu.refresh();
        this.setJMenuBar(this.menu.getMenuBar());

        this.pack();
        this.setSize(0, 0);

        if (AppSettings.isUseBrushedMetal())
            this.setLocation(-10000, -10000);
    }

    @Override
    protected final void finalize()
            throws Throwable {

        super.finalize();
    }

    //-------------------------------------------------------------------------
    // Get a string representation of this object.
    //-------------------------------------------------------------------------
    @Override
    public final String toString() {

        return this.getClass().getName();
    }
}
