/*
 * Callback that RecentFileList.fireChanged invokes on each registered listener after the list
 * changes.
 */
package syvidor;

import java.util.EventListener;

public interface FileListListener
  extends EventListener
{

  public void onChanged();

}
//public interface FileListListener
