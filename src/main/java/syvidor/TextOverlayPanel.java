package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
	<code>TextOverlayPanel</code> is a transparent overlay on a ViewPanel that
	draws a framed box of caption lines describing a star. A timer moves the
	caption and hides the panel when it ends up outside the panel's bounds.
*/

public final class TextOverlayPanel extends JPanel {
   //=== class variables ===

   private static final Font labelFont = 
      new Font("SansSerif", Font.PLAIN, 10);


   //=== instance variables ===

   private ViewPanel owner;
   /**
    * Defaults to 40. restY defaults to 80.
    */
   public int restX;
   public int restY;
   private int textWidth;
   public int textHeight;
   public int pendingCount;
   public int verticalStep;            // distance traveled per tick, in pixels
   private List lines;                 // caption lines
   public int ticksLeft;               // remaining ticks of the animation
   public int x;                       // location of caption
   public int y;
   public Timer animationTimer;        // timer for animating


   //=== constructors ===

   public TextOverlayPanel(ViewPanel panel) {
      this(panel, (byte)0);
   }
   
   private TextOverlayPanel(ViewPanel panel, byte b) {
      owner = panel;
      restX = 40;
      restY = 80;

      // for animating the caption:
      animationTimer = new Timer(100, new TickListener(this));
      setFont(labelFont);
      setOpaque(false);
      return;
   }
   
   
   //=== finish ===

   @Override 
   protected final void finalize() throws Throwable {
      super.finalize();
   }


   //=== output ===

   @Override 
   public final String toString() {
      return getClass().getName();
   }


   //=== overridden API methods ===

   @Override // class JComponent
   protected final void paintComponent(Graphics g) {
      int j;
      int k;

      if (lines != null) {
         // k is the height of one line. For 3 lines at a font height of 12, textHeight is 36 and k
         // is 12. Nothing is painted until showDetails() has set lines.
         k = textHeight / lines.size();

         g.setColor(owner.viewState.darkBackground ? Color.WHITE : Color.BLACK);
         // y is the baseline of the first line, so the box starts k+2 pixels above it. The box has
         // 5 pixels of padding on each side: for a textWidth of 100, it is 110 pixels wide
         // starting at x-5.
         g.fillRect(x-5, y-k-2, textWidth+10, textHeight+7);
         g.setColor(owner.viewState.darkBackground ? Color.CYAN : Color.RED);
         g.drawRect(x-5, y-k-2, textWidth+10, textHeight+7);

         // The text is drawn in the opposite colour to the filled box, and both colours swap with
         // darkBackground.
         g.setColor(owner.viewState.darkBackground ? Color.BLACK : Color.WHITE);
         for (j = 0; j < lines.size(); ++j) {
            g.drawString((String)lines.get(j), x, y+k*j);
         }
      }
   }


   //=== other public methods ===

   //=========================================================================
   // Build the caption lines for the specified Star from a StarInfoPanel
   // and measure the space needed to display them.
   //=========================================================================

   public final void showDetails(Star star) {
      int i;
      int j;
      StarInfoPanel panel;
      List list1;
      List list2;
      FontMetrics metrics;
      StarPanelIterator n;
      String s;

      // create an info panel for the specified Star
      panel = new StarInfoPanel();
      panel.setView(owner);
      panel.setStar(star);

      // use the StarPanelIterator class to read the data of a StarInfoPanel
      list2 = (list1 = (n = new StarPanelIterator(panel)).panels);

      // drop some of the panel's entries
      list2.remove(7);
      // Entries are removed from the highest index down, so each removal does not shift the
      // entries still to be removed.
      list2.remove(6);
      list2.remove(4);
      list2.remove(0);

      // reformat...
      list1 = new ArrayList(32);
      while (n.hasNext()) {
         // remove trailing spaces
         i = (s = n.next()).length();
         // A line made only of spaces is left unchanged, so the blank-line pass below does not
         // treat it as blank.
         while (--i >= 0) {
            if (s.charAt(i) != ' ') {
               s = s.substring(0, i + 1);
               break;
            }
         }
         // remove the spaces before the first "|" and replace it by ":"
         if ((i = s.indexOf('|')) >= 0) {
            // For example, "Mass    | 2.0" becomes "Mass: 2.0". If only spaces precede the "|",
            // the line keeps its "|".
            j = i;
            while (--j >= 0) {
               if (s.charAt(j) != ' ') {
                  s = s.substring(0, j + 1) + ":" + s.substring(i + 1);
                  break;
               }
            }
         }
         // Line added to list.
         list1.add(s);
      }

      // remove the line following each blank line:
      for (i = list1.size(); --i >= 0;) {
         // The loop runs backwards so that the removals do not shift lines that have not been
         // checked yet. The blank line itself is kept.
         if (((String)(list1.get(i))).length() == 0) {
            list1.remove(i + 1);
         }
      }
      // remove the first line
      list1.remove(1 - 1);

      lines = list1;

      // get dimensions need to display caption
      metrics = getToolkit().getFontMetrics(labelFont);
      textWidth = 0;
      for (Iterator j2 = lines.iterator(); j2.hasNext();) {
         textWidth = Math.max(textWidth,
            metrics.stringWidth((String)(j2.next())));
      }
      // The height is the number of lines times the font's line height. paintComponent() divides
      // it back to get one line's height.
      textHeight = lines.size() * metrics.getHeight();
      return;
   }

   
}
