package syvidor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

/**
 * <code>JvmVersionChecker</code> checks whether the installed Java Virtual Machine
 * is new enough to run SyviDor.
 */
public final class JvmVersionChecker {

/** Returns <code>true</code> if the version of the Java Virtual Machine (JVM) on this
 * computer is new enough to use SyviDor. If the version of the JVM not new enough,
 * this method opens a simple window whose display appears as below and
 * returns <code>false</code>.
 * <pre>
 * +-------------------------------------------+
 * |The version of the Java Virtual Machine (JVM)
 * |installed on your computer is out of date.
 * |&nbsp;
 * |You will have to upgrade it by going to the Java
 * |website
 * |&nbsp;
 * |              http://www.java.com
 * |&nbsp;
 * |and clicking on 'Download Now' before you can
 * |use SyviDor.
 * +-------------------------------------------+
 * </pre>
 */

    public static boolean checkJvmVersion () {
        if (javaVersion.compareTo ("1.7.0") >= 0) {
            return (true);
        } else {
            Font f = new Font ("Courier", Font.PLAIN, 18);
            Label [] l = new Label [10];

            for (int i = 0; i < 10; i++) {
                l[i] = new Label ();
                l[i].setFont (f);
            }

            l[0].setText ("The version of the Java Virtual Machine (JVM)   ");
            l[1].setText ("installed on your computer is out of date.");

            if (System.getProperty ("java.vendor").toLowerCase().startsWith ("apple")) {
                if (javaVersion.compareTo ("1.3.0") >= 0) {
                    l[3].setText ("You will have to upgrade it using your operating");
                    l[4].setText ("system's 'Software Update' feature before you");
                    l[5].setText ("can use SyviDor.");
                } else {
                    l[3].setText ("You will have to upgrade your operating system");
                    l[4].setText ("to OS X before you can use SyviDor.");
                }
            }
            else {
                l[3].setText ("You will have to upgrade it by going to the Java");
                l[4].setText ("website");
                l[6].setText ("              http://www.java.com");
                l[8].setText ("and clicking on 'Download Now' before you can");
                l[9].setText ("use SyviDor.");
            }

            Frame warningFrame;
            (warningFrame = new ExitOnCloseFrame ("Out of Date JVM")).setResizable (false);
            warningFrame.setLayout (new GridLayout (0, 1, 0, 0));

            for (int i = 0; i < 10; i++) {
                warningFrame.add (l[i]);
            }

            warningFrame.pack ();
            Dimension screenSize = warningFrame.getToolkit().getScreenSize (), frameSize;

            warningFrame.move ((screenSize.width - (frameSize = warningFrame.size()).width >> 1),
                    (screenSize.height - frameSize.height >> 1));
            warningFrame.setVisible (true);
            return (false);
        }

    }
    
/** A constant of the version number of the Java Virtual Machine installed on this computer. */

	public static final String javaVersion = System.getProperty ("java.version");

}
