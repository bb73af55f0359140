package syvidor;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * The application of the document windows: the open star documents, the frames of all of them
 * and the recent files. Its only instance goes under the names <code>instance</code>,
 * <code>documents</code>, <code>session</code>, <code>windowManager</code> and
 * <code>recentFiles</code>. A document whose last frame was closed is no longer open.
 */
public final class Application2
{
	public static final Application2 instance = new Application2();
	public static final Application2 documents = instance;
	public static final Application2 session = instance;
	public static final Application2 windowManager = instance;
	public static final Application2 recentFiles = instance;
	
	private final List<StarDocument> openDocuments = new ArrayList<StarDocument>();
	
	/** The recent files, saved to the preferences on every change. */
	private final RecentFileList files = ViewMode.getRecentFiles();
	
	private Application2()
	{
		files.listeners.add(FileListListener.class, new RecentFilesSaver(files));
	}
	
	@Override
	public final String toString()
	{
		return getClass().getName() + ": " + getDocumentCount() + " documents";
	}
	
	// -------------------- documents --------------------
	
	public final void addDocument(StarDocument document)
	{
		if (!openDocuments.contains(document))
		{
			openDocuments.add(document);
		}
	}
	
	public final int getDocumentCount()
	{
		dropClosed();
		return openDocuments.size();
	}
	
	public final StarDocument getDocument(int index)
	{
		dropClosed();
		return openDocuments.get(index);
	}
	
	/** Returns the open document of the given simulation, or null. */
	public final StarDocument findDocument(Simulation simulation)
	{
		dropClosed();
		for (StarDocument document : openDocuments)
		{
			if (document.getDocument() == simulation)
			{
				return document;
			}
		}
		return null;
	}
	
	/** Returns the open document read from or saved to the given file, or null. */
	public final StarDocument findDocument(File file)
	{
		dropClosed();
		File wanted = file.getAbsoluteFile();
		for (StarDocument document : openDocuments)
		{
			if (wanted.equals(document.getDocument().file.getAbsoluteFile()))
			{
				return document;
			}
		}
		return null;
	}
	
	/** The document a paste reads its objects into. */
	public final StarDocument createParserContext(Simulation simulation)
	{
		return findDocument(simulation);
	}
	
	private void dropClosed()
	{
		for (int i = openDocuments.size(); --i >= 0; )
		{
			if (openDocuments.get(i).getFrames().size() == 0)
			{
				openDocuments.remove(i);
			}
		}
	}
	
	// -------------------- windows --------------------
	
	/** The number of frames of all open documents. */
	public final int getWindowCount()
	{
		int count = 0;
		for (int i = getDocumentCount(); --i >= 0; )
		{
			count += openDocuments.get(i).getFrames().size();
		}
		return count;
	}
	
	/** The frames of the documents in the order they were opened, each document's own in order. */
	public final Frame getWindow(int index)
	{
		for (int i = 0, n = getDocumentCount(); i < n; i++)
		{
			WindowManager frames = openDocuments.get(i).getFrames();
			if (index < frames.size())
			{
				return frames.get(index);
			}
			index -= frames.size();
		}
		throw new IndexOutOfBoundsException(String.valueOf(index));
	}
	
	/** The last activated frame of the first document, or null when no document is open. */
	public final JFrame getActiveFrame()
	{
		return getDocumentCount() == 0 ? null : (JFrame) openDocuments.get(0).getFrames().get(0);
	}
	
	public final JFrame getFrame()
	{
		return getActiveFrame();
	}
	
	/** Redraws every frame and updates its menus, after the preferences changed. */
	public final void refreshAll()
	{
		for (int i = getWindowCount(); --i >= 0; )
		{
			Frame frame = getWindow(i);
			if (frame instanceof DocumentWindow)
			{
				((DocumentWindow) frame).refreshMenus();
			}
			frame.repaint();
		}
	}
	
	/** The about box, the one of the whole application. */
	public final AboutDialog getAboutDialog()
	{
		return AppContext.instance.getAboutDialog();
	}
	
	// -------------------- recent files --------------------
	
	public final RecentFileList getRecentFiles()
	{
		return files;
	}
	
	/** Saves the recent files whenever they change. */
	private static final class RecentFilesSaver implements FileListListener
	{
		private final RecentFileList files;
		
		RecentFilesSaver(RecentFileList files)
		{
			this.files = files;
		}
		
		public final void onChanged()
		{
			ViewMode.setRecentFiles(files);
		}
	}
}
