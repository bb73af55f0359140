package syvidor;

import java.util.EventObject;

/**
 * Created by UndoHistory with itself as the event source.
 */
public final class UndoChangeEvent extends EventObject {

	public UndoChangeEvent(Object source) {
		super(source);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

}
