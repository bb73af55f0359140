package syvidor;

/**
 * An applicator that presents the specified document in a new full-screen
 * window. The window responds to keyboard shortcuts and closes on Escape.
 * A failure message is shown if the window cannot enter full-screen mode.
 */
public class FullScreenCommand extends Applicator {

    public FullScreenCommand() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        final DocumentWindow progeny;
        (progeny = spawningWindow.duplicate()).setFullScreen(true);
        if (progeny.isFullScreen()) {
            progeny.addKeyListener(new FullScreenKeyListener(progeny));
        } else {
            progeny.setVisible(false);
            progeny.dispose();
            AppUtils.showErrorMessage("CommandFailure", new Object[0]);
        }
    }
}
