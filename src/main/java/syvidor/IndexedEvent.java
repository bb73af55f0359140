/*
 * Event that carries an integer code along with its source. getManager gives the source as a
 * WindowManager, or null when the source is of another type.
 */
package syvidor;

import java.util.EventObject;

public final class IndexedEvent extends EventObject
{
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final WindowManager getManager()
    {
        if (source instanceof WindowManager)
            return (WindowManager)source;
        else
            return null;
    }

    public final int getCode()
    {
        return code;
    }

    public IndexedEvent(Object obj, int i)
    {
        super(obj);
        code = i;
    }

    private int code;
}
