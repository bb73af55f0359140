/*
 * Label that shows a URL as an HTML hyperlink and opens it on click. Mouse moves and clicks are
 * both tested against the rendered text. Only when the pointer sits on a character inside the
 * anchor does the cursor become a hand and a click open the URL. Any failure is reported in an
 * error dialog.
 */
package syvidor;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;

public final class LinkLabel extends JLabel implements MouseListener, MouseMotionListener {
   private URL url;

   public LinkLabel(URL url) {
      this.url = url;
      // The URL's string form is inserted unescaped as both the link target and the visible text.
      this.setText("<html><a href=\"" + url + "\">" + url + "</a></html>");
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final String toString() {
      return this.getClass().getName();
   }

   public final void mouseClicked(MouseEvent e) {
      if (this.isOverLink(e)) {
         try {
            AppUtils.openUrl(this.url);
         } catch (MalformedURLException malformedException) {
            // A failure to open only shows a message with the URL and the exception text.
            this.showOpenError(malformedException);
         } catch (IOException ioException) {
            this.showOpenError(ioException);
         }
      }

   }

   public final void mousePressed(MouseEvent e) {
   }

   public final void mouseReleased(MouseEvent e) {
   }

   public final void mouseEntered(MouseEvent e) {
   }

   public final void mouseExited(MouseEvent e) {
   }

   public final void mouseDragged(MouseEvent e) {
   }

   public final void mouseMoved(MouseEvent e) {
      if (this.isOverLink(e)) {
         this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      } else {
         this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

   }

   public final URL getUrl() {
      return this.url;
   }

   private void showOpenError(IOException e) {
      JOptionPane.showMessageDialog(this, "Could not open " + this.url + "\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
   }

   private boolean isOverLink(MouseEvent e) {
      // Maps the mouse point to a character index through the label's accessible view of its
      // rendered HTML, then checks whether that character carries anchor attributes.
      JLabel.AccessibleJLabel jAcc = (JLabel.AccessibleJLabel)this.getAccessibleContext();
      int index = jAcc.getIndexAtPoint(e.getPoint());
      AttributeSet attrSet = jAcc.getCharacterAttribute(index);
      return attrSet.getAttribute(HTML.Tag.A) != null;
   }
}
