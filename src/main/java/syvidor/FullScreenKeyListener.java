/*
 * Maps key presses in a full-screen document window to commands, each applied to that same window,
 * and takes the window down on Escape. Every shortcut needs the platform's menu shortcut modifier
 * plus exactly the listed extra modifier, while Escape is recognised with any modifiers because
 * none of the earlier checks can match it.
 */
package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A keyboard event listener for a full-screen window that executes the
 * command corresponding to the given shortcut, and leaves full-screen mode
 * and closes the window if the Escape key was pressed.
 */
final class FullScreenKeyListener extends KeyAdapter {

	private DocumentWindow window;

	FullScreenKeyListener(final DocumentWindow target) {
		window = target;
	}

	// From KeyListener
	//
	@Override
	public final void keyPressed(final KeyEvent e) {
		// Modifier sets are compared exactly, so shifted and plain keys never collide: with a Ctrl
		// menu mask, Ctrl+Shift+K shrinks greatly while Ctrl+K shrinks one step.
		if (matchesShortcut(e, InputEvent.SHIFT_MASK, KeyEvent.VK_K)) {
			runCommand(new MuchSmallerAction());
		} else if (matchesShortcut(e, 0, KeyEvent.VK_K)) {
			runCommand(new SmallerAction());
		} else if (matchesShortcut(e, 0, KeyEvent.VK_L)) {
			runCommand(new LargerAction());
		} else if (matchesShortcut(e, InputEvent.SHIFT_MASK, KeyEvent.VK_L)) {
			runCommand(new MuchLargerAction());
		} else if (matchesShortcut(e, InputEvent.SHIFT_MASK, KeyEvent.VK_D)) {
			runCommand(new ShowGuidesCommand());
		} else if (matchesShortcut(e, 0, KeyEvent.VK_D)) {
			runCommand(new ShowRulersCommand());
		} else if (matchesShortcut(e, 0, KeyEvent.VK_B)) {
			runCommand(new ShowGridCommand());
		} else if (matchesShortcut(e, InputEvent.SHIFT_MASK, KeyEvent.VK_B)) {
			runCommand(new ShowBackgroundCommand());
		} else if (matchesShortcut(e, InputEvent.ALT_MASK
				| InputEvent.SHIFT_MASK, KeyEvent.VK_R)) {
			runCommand(new RunBackwardCommand());
		} else if (matchesShortcut(e, InputEvent.ALT_MASK, KeyEvent.VK_R)) {
			runCommand(new StepBackwardCommand());
		} else if (matchesShortcut(e, 0, KeyEvent.VK_PERIOD)) {
			runCommand(new StopCommand());
		} else if (matchesShortcut(e, 0, KeyEvent.VK_R)) {
			runCommand(new StepForwardCommand());
		} else if (matchesShortcut(e, InputEvent.SHIFT_MASK, KeyEvent.VK_R)) {
			runCommand(new RunForwardCommand());
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Full-screen mode is left and this listener detached before the window is hidden and
			// disposed.
			window.setFullScreen(false);
			window.removeKeyListener(this);
			window.setVisible(false);
			window.dispose();
		}
	}

	private boolean matchesShortcut(final KeyEvent e, final int modifier,
			final int key) {
		// The whole modifier bitmask must be equal, so an extra held key such as Alt makes the
		// shortcut fail instead of matching a shorter combination.
		if (e.getModifiers() != (modifier | window.getToolkit()
				.getMenuShortcutKeyMask())) {
			return false;
		}
		if (e.getKeyCode() == key) {
			return true;
		}
		return false;
	}

	// Internal interface
	//
	private void runCommand(final Applicator command) {
		command.apply(window);
	}
}
