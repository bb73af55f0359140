package syvidor;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * Ordered list of the document windows of a star document, the twin of WindowList for
 * DocumentWindow. While a frame is in the list, a FrameWindowListener keeps it up to date: a closed
 * frame leaves the list, and with mode 1 an activated frame moves to index 0.
 */
public final class WindowManager
{
	/** 0 appends new frames, 1 inserts them first and keeps the last activated frame first. */
	final int mode;
	
	/** The frames, in list order. */
	final List<Frame> frames = new ArrayList<Frame>();
	
	/** The IndexedEventListeners told of every change of the list. */
	final ListenerList listeners = new ListenerList();
	
	private final FrameWindowListener frameListener;
	
	public WindowManager(int mode)
	{
		this.mode = mode;
		frameListener = new FrameWindowListener(this);
	}
	
	@Override
	public final String toString()
	{
		return getClass().getName() + ": " + frames.size() + " frames";
	}
	
	/**
	 * Adds a frame at the end (mode 0) or the front (mode 1), unless it is already in the list.
	 */
	public final void add(Frame frame)
	{
		if (!frames.contains(frame))
		{
			if (mode == 0)
			{
				frames.add(frame);
			}
			else
			{
				frames.add(0, frame);
			}
			frame.addWindowListener(frameListener);
			fireEvent(0);
		}
	}
	
	/**
	 * Removes a frame; returns whether it was in the list.
	 */
	public final boolean remove(Frame frame)
	{
		boolean removed = frames.remove(frame);
		if (removed)
		{
			frame.removeWindowListener(frameListener);
			fireEvent(1);
		}
		return removed;
	}
	
	public final void clear()
	{
		for (int i = frames.size(); --i >= 0; )
		{
			remove(frames.get(i));
		}
	}
	
	public final Frame get(int index)
	{
		return frames.get(index);
	}
	
	public final Frame getFrame(int index)
	{
		return frames.get(index);
	}
	
	public final Frame getWindow(int index)
	{
		return frames.get(index);
	}
	
	public final int size()
	{
		return frames.size();
	}
	
	public final int indexOf(Frame frame)
	{
		return frames.indexOf(frame);
	}
	
	/**
	 * Tells the listeners that the list changed: 0 a frame was added, 1 removed, 2 moved to the
	 * front.
	 */
	final void fireEvent(int code)
	{
		IndexedEvent event = new IndexedEvent(this, code);
		EventListener listener;
		while ((listener = listeners.next()) != null)
		{
			((IndexedEventListener) listener).onIndexedEvent(event);
		}
	}
}
