package syvidor;

import java.util.EventObject;

public final class FileListEvent
  extends EventObject
{

  public FileListEvent(final Object source)
  {
    super (source);
  }
//public FileListEvent (Object)

// Override: Object

  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
    
    return;
  }
//protected final void finalize ()

}
//public final class FileListEvent
