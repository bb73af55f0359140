package syvidor;

import java.util.EventObject;

/**
 * Created by LocationList.fireChange with the changed list as its source.
 */
public final class LocationChangeEvent extends EventObject {

    /** Cleans up before this object is finalized.
        @exception Throwable Any type of exception can be thrown by
                             this method. */
    protected final void finalize() throws Throwable {

        super.finalize();
    }

    public LocationChangeEvent(Object _source) { super(_source); }

}
