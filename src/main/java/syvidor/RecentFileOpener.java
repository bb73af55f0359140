package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

/*
 A RecentFileOpener opens a document based on the selected File.
*/
final class RecentFileOpener implements ActionListener
  {
    /**
     *  Opens a document based on the selected File, or brings
     *  forward the document if it is already open.
     */
    public final void actionPerformed(ActionEvent e)
      {
        File file = null;
        try
          {
            int i = Integer.parseInt(e.getActionCommand());
            file = AppContext.instance.recentFiles.getFile(i);
            SimulationManager doc = AppContext.instance.findDocumentByFile(file);
            if(doc == null)
              {
                try
                  {
                    doc = new SimulationManager(file);
                    AppContext.instance.addDocument(doc);
                  }
                catch(IOException ex)
                  {
                    AppUtils.showFileReadError(file);
                  }
              }
            else
              { // document already open
                doc.bringFramesToFront();
              }
          }
        catch(NumberFormatException nfe)
          { throw new InternalError(); }
      }
  }
