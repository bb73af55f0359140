/*
 * Drives the View menu of a view window through Swing as a user would, doing all component work on
 * the event thread. Before each test a new manager is built, a second view is opened with New
 * View, and every frame is added to the application's window order; after each test every frame is
 * disposed. The frames helper picks windows by frameType and find walks component trees, and both
 * feed the assertions. answer clicks a menu item and fills its modal dialog, while press fakes
 * menu-key presses.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import org.junit.jupiter.api.*;

/**
 * The View menu of a view window, used as a user does: Full Screen and its keys, Selections, the
 * bar toggles, Customize Tool Bar, the Show toggles and the tool bar and palette. A setting a test
 * changes is put back.
 */
class ViewMenuTest
{
	/**
	 * The simulation whose frame list the helpers read; a fresh one is built before each test.
	 */
	private SimulationManager manager;
	/**
	 * The first window of frameType 1 once New View has run; the window the menu tests act on.
	 */
	private AppFrame view;

	/** File > New, then Window > New View. */
	@BeforeEach
	void openView() throws Exception
	{
		// Built on the event thread, where Swing components are meant to be created and changed.
		EventQueue.invokeAndWait(() -> {
			manager = new SimulationManager();
			new NewViewWindowAction().perform(manager.frames.getWindow(0));
			view = frames(1).get(0);
			// The windows join the application's list, as AppContext.addDocument does for File > New.
			for (Object frame : manager.frames.windows)
				AppContext.instance.frameOrder.addWindow((AppFrame)frame);
		});
	}

	@AfterEach
	void close() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			// Disposes from a copy, so the loop does not depend on whether dispose changes the
			// live list.
			for (Object frame : new ArrayList(manager.frames.windows))
				((AppFrame)frame).dispose();
		});
	}

	/**
	 * Keeps list order; the tests use type 1 for view windows and type 2 for the window they call
	 * table.
	 */
	private List<AppFrame> frames(int type)
	{
		List<AppFrame> list = new ArrayList<>();
		for (Object frame : manager.frames.windows)
			if (((AppFrame)frame).frameType == type)
				list.add((AppFrame)frame);
		return list;
	}

	/**
	 * Depth-first search that lists a parent before its children; the root itself is never tested.
	 */
	private static <T> List<T> find(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container)c, type));
		}
		return found;
	}

	/**
	 * Chooses a menu item on the event thread, then sets its modal dialog and presses OK once the
	 * dialog has the focus (OK passes only then).
	 */
	private static void answer(ActionItem item, Consumer<OptionDialog> choose) throws Exception
	{
		// invokeLater, not invokeAndWait: the click opens a modal dialog, so waiting for it here
		// would block this thread until the dialog closed.
		EventQueue.invokeLater(() -> item.getMenuItem().doClick());
		OptionDialog dialog = null;
		// Polls at most 200 times, 50 ms apart (about 10 seconds); if no focused dialog turns up,
		// dialog stays null and the assert fails.
		for (int i = 0; i < 200 && dialog == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof OptionDialog && w.isShowing() && w.getFocusOwner() != null)
					dialog = (OptionDialog)w;
		}
		OptionDialog shown = dialog;
		assertNotNull(shown);
		EventQueue.invokeAndWait(() -> {
			choose.accept(shown);
			// The OK button is matched by the look and feel's OK text, so the test follows the
			// current locale.
			for (JButton b : find(shown, JButton.class))
				if (UIManager.getString("OptionPane.okButtonText").equals(b.getText()))
					b.doClick();
		});
		// An empty task that returns only after the events queued by OK have run, so later checks
		// see their effect.
		EventQueue.invokeAndWait(() -> {});
	}

	private static void press(Window window, int modifiers, int key)
	{
		// Adds the menu shortcut mask to every press and calls the listeners directly, so window
		// focus plays no part.
		KeyEvent e = new KeyEvent(window, KeyEvent.KEY_PRESSED, 0,
			modifiers | Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), key, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : window.getKeyListeners())
			l.keyPressed(e);
	}

	@Test
	void fullScreenCopyZoomsWithTheMenuKeyAndEscapeLeavesIt() throws Exception
	{
		// Skipped on screens that cannot go full screen.
		Assumptions.assumeTrue(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().isFullScreenSupported());
		EventQueue.invokeAndWait(() -> {
			view.menus.menus.viewMenu.fullScreenItem.getMenuItem().doClick();
			AppFrame copy = (AppFrame)GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow();
			assertTrue(copy.fullScreen && copy != view && !view.isVisible());
			ViewPanel panel = (ViewPanel)copy.view;
			double scale = panel.viewState.scale;
			press(copy, 0, KeyEvent.VK_L);
			// With sensitivity s, L gives scale·s; Shift+K then gives scale/s⁹, so one Shift+K
			// divides by s¹⁰ (s = 2: from 2·scale to scale/512).
			assertEquals(scale * AppSettings.getMagnificationSensitivity(), panel.viewState.scale, 1e-9 * scale);
			press(copy, InputEvent.SHIFT_MASK, KeyEvent.VK_K);
			assertEquals(scale / Math.pow(AppSettings.getMagnificationSensitivity(), 9), panel.viewState.scale, 1e-9 * scale);
			// Escape needs no menu key; it leaves full screen, closes the copy and shows the windows again.
			for (KeyListener l : copy.getKeyListeners())
				l.keyPressed(new KeyEvent(copy, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			assertNull(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
			assertFalse(copy.isDisplayable());
			assertTrue(view.isVisible());
		});
	}

	@Test
	void selectionsAreSharedBetweenWindowsOnlyWhenChosen() throws Exception
	{
		AppFrame table = frames(2).get(0);
		ActionItem item = view.menus.menus.viewMenu.selectionsItem;
		// Radio button 1 turns shared selections on; button 0 turns them off.
		answer(item, d -> find(d, JRadioButton.class).get(1).doClick());
		EventQueue.invokeAndWait(() -> {
			assertTrue(manager.selectionState.sameSelections);
			view.getSelected().addId(7);
			assertTrue(table.getSelected().containsId(7));
		});
		answer(item, d -> find(d, JRadioButton.class).get(0).doClick());
		EventQueue.invokeAndWait(() -> {
			assertFalse(manager.selectionState.sameSelections);
			view.getSelected().addId(8);
			assertFalse(table.getSelected().containsId(8));
			// Id 7, added while the selections were shared, stays in the table's selection after
			// they are split.
			assertTrue(table.getSelected().containsId(7));
		});
	}

	@Test
	void barTogglesFlipTheirBarAndANewViewRemembersIt() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			ViewMenu menu = view.menus.menus.viewMenu;
			ActionItem[] items = { menu.statusBarItem, menu.toolBarItem, menu.toolWindowItem };
			boolean[] shown = { view.statusBar.isVisible(), view.toolBar.isVisible(), view.isToolWindowVisible() };
			try
			{
				// One click flips each bar; the second round in finally flips it back, and the
				// saved "View" settings must then equal the starting states.
				for (ActionItem item : items)
					item.getMenuItem().doClick();
				// The new view has to open with the flipped bars, and every view window is
				// checked.
				new NewViewWindowAction().perform(view);
				for (AppFrame f : frames(1))
					assertArrayEquals(new boolean[] { !shown[0], !shown[1], !shown[2] },
						new boolean[] { f.statusBar.isVisible(), f.toolBar.isVisible(), f.isToolWindowVisible() });
			}
			finally
			{
				for (ActionItem item : items)
					item.getMenuItem().doClick();
			}
			assertArrayEquals(shown, new boolean[] { AppSettings.getShowStatusBar("View"),
				AppSettings.getShowToolBar("View"), AppSettings.getShowToolPalette("View") });
		});
	}

	@Test
	void customizedToolBarChangesEveryWindowAfterOk() throws Exception
	{
		AppFrame table = frames(2).get(0);
		int[] before = new int[2];
		String[] tool = new String[1];
		EventQueue.invokeAndWait(() -> {
			before[0] = find(view.toolBar, AbstractButton.class).size();
			before[1] = find(table.toolBar, AbstractButton.class).size();
		});
		answer(view.menus.menus.viewMenu.customizeToolBarItem, d -> {
			ToolsPanel options = find(d, ToolsPanel.class).get(0);
			// Takes the first selected tool the map yields and clicks it, so that tool is hidden
			// after OK.
			for (Object key : options.buttons.keySet())
				if (tool[0] == null && ((AbstractButton)options.buttons.get(key)).isSelected())
					tool[0] = (String)key;
			((AbstractButton)options.buttons.get(tool[0])).doClick();
		});
		EventQueue.invokeAndWait(() -> {
			try
			{
				assertFalse(AppSettings.getShowTool(tool[0]));
				assertEquals(before[0] - 1, find(view.toolBar, AbstractButton.class).size());
				assertEquals(before[1] - 1, find(table.toolBar, AbstractButton.class).size());
			}
			finally
			{
				// Shows the tool again even if an assert fails.
				AppSettings.setShowTool(tool[0], true);
			}
		});
	}

	@Test
	void showTogglesFlipTheirViewFlags() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			ShowMenu show = view.menus.menus.viewMenu.showMenu;
			ViewSettings state = ((ViewPanel)view.view).viewState;
			// One click of each item sets its flag, so all three flags start off in a new view.
			show.lightTimeItem.getMenuItem().doClick();
			show.magnitudeKeyItem.getMenuItem().doClick();
			show.threeDimensionalItem.getMenuItem().doClick();
			assertTrue(state.lightTimeCorrected && state.showMagnitudeKey && state.anaglyph);
			assertTrue(show.lightTimeItem.getMenuItem().isSelected() && show.magnitudeKeyItem.getMenuItem().isSelected());
			show.lightTimeItem.getMenuItem().doClick();
			assertFalse(state.lightTimeCorrected);
			// The menu items' check marks follow the flags only after updateControls.
			view.updateControls();
			assertFalse(show.lightTimeItem.getMenuItem().isSelected());
			assertTrue(show.threeDimensionalItem.getMenuItem().isSelected());
		});
	}

	@Test
	void narrowToolBarOverflowsAndPaletteGroupsRememberTheirState() throws Exception
	{
		OverflowToolBar bar = (OverflowToolBar)view.toolBar;
		// Each resize gets its own event-thread task, and its checks go in the next task, so
		// events queued by validate have already run.
		EventQueue.invokeAndWait(() -> {
			view.setSize(300, 400);
			view.validate();
		});
		EventQueue.invokeAndWait(() -> {
			// At 300 pixels wide some buttons go to the overflow list and the overflow button
			// joins the bar; at 1000 the list empties and the button is removed.
			assertFalse(bar.overflowItems.isEmpty());
			assertSame(bar, bar.overflowButton.getParent());
			view.setSize(1000, 400);
			view.validate();
		});
		EventQueue.invokeAndWait(() -> {
			assertTrue(bar.overflowItems.isEmpty());
			assertNull(bar.overflowButton.getParent());

			CollapsiblePanel group = find(view.menus.getPanel(), CollapsiblePanel.class).get(0);
			boolean expanded = group.checkBox.isSelected();
			// Toggles the first palette group; a view opened afterwards must show the toggled
			// state, and the second click in finally puts it back.
			group.checkBox.doClick();
			try
			{
				new NewViewWindowAction().perform(view);
				AppFrame second = frames(1).get(1);
				assertEquals(!expanded, find(second.menus.getPanel(), CollapsiblePanel.class).get(0).checkBox.isSelected());
			}
			finally
			{
				group.checkBox.doClick();
			}
			assertEquals(expanded, group.checkBox.isSelected());
		});
	}
}
