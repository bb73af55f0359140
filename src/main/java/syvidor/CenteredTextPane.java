package syvidor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public final class CenteredTextPane extends JTextPane
  {
    public CenteredTextPane(String text, Font font)
      { // align text to canter
        SimpleAttributeSet sas =
          new SimpleAttributeSet();
        StyleConstants.setAlignment
          ( sas,
            StyleConstants.ALIGN_CENTER
          );
        // initialize attributes based on font 
        String family = font.getFamily();
        StyleConstants.setFontFamily(sas, family);
        boolean bold = font.isBold();
        StyleConstants.setBold(sas, bold);
        boolean italic = font.isItalic();
        StyleConstants.setItalic(sas, italic);
        int size = font.getSize();
        StyleConstants.setFontSize(sas, size);
        
        // create a new styled document
        DefaultStyledDocument defaultStyledDocument = 
          new DefaultStyledDocument();
        // insert the label at position 0 and set the
        // styled document to be centered and display 
        // one or more lines of text
        try
          { defaultStyledDocument.insertString(0, text, sas); }
        catch (BadLocationException e)
          { e.printStackTrace(); }
        defaultStyledDocument.setParagraphAttributes(0, defaultStyledDocument.getLength(), sas, true);
        // set the document for this component
        setDocument(defaultStyledDocument);

        // attribute disable editing
        setEditable(false);
        // attribute text area transparent
        setOpaque(false);
        // attribute no border
        setBorder(null);

        // now set the preferred size
        int lineCount = 1;
        for(int i = 0; i < text.length(); ++i)
          {
            if(text.charAt(i) == '\n')
              { ++lineCount; }
          }
        FontRenderContext frc =
          new FontRenderContext
            ( new AffineTransform(),
              true,
              true
            );
        LineMetrics fontLineMetrics = font.getLineMetrics(text, frc);
        float lineSpacing = 1.0F;
        float lineHeight =
          fontLineMetrics.getHeight() + lineSpacing;
        setPreferredSize
          ( new Dimension
            ( getPreferredSize().width,
              (int)(lineCount * lineHeight)
            )
          );
      }

    protected final void finalize() throws Throwable
      {
        super.finalize();
      }
  }
