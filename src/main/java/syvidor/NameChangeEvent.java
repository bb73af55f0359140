package syvidor;

import java.util.EventObject;

/**	Define the nominal event for changing the name of a labeled object.
 */
public final class NameChangeEvent extends EventObject
{

   /**
    * EventObject rejects a null source with IllegalArgumentException.
    */
   public NameChangeEvent (Object source)
   {
      super (source);
   }

   protected final void finalize () throws Throwable
   {
      super.finalize ();
   }

}
