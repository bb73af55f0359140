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
            file = Application2.session.getRecentFiles().get(i);
            StarDocument doc = Application2.session.findDocument(file);
            if(doc == null)
              {
                try
                  {
                    doc = new StarDocument(file);
                    Application2.session.addDocument(doc);
                  }
                catch(IOException ex)
                  {
                    AppUtils.showFileReadError(file);
                  }
              }
            else
              { // document already open
                doc.clearFrames();
              }
          }
        catch(NumberFormatException nfe)
          { throw new InternalError(); }
      }
  }
