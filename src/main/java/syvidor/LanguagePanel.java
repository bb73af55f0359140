/*
 * Shows a vertical list of radio buttons, one per supported locale, each beside a flag icon, and
 * applies the chosen one to LocaleSettings. The constructor sorts the locales array by display
 * name and then fills radioButtons in the same order, so index i of both refers to the same
 * locale. selectCurrentLocale and selectDefaultLocale mark the button of the closest matching
 * locale, and applyLocale writes the selected locale back only when it differs from the current
 * one.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class LanguagePanel extends JPanel
{
 /**
  * Supported locales; the flag icon for each is found by its toString form, such as "en_GB".
  */
 private static final Locale[] locales = {
                                          new Locale("de"),
                                          new Locale("en"),
                                          new Locale("en", "GB"),
                                          new Locale("es"),
                                          new Locale("fr"),
                                          new Locale("it"),
                                          new Locale("nl"),
                                          new Locale("pt")
                                         };
 private JRadioButton[] radioButtons = new JRadioButton[locales.length];

 public LanguagePanel()
  {
   JRadioButton radioButton;
   ButtonGroup group;
   Locale      locale;
   JLabel      label;
   ImageIcon   flag;
   JPanel      subPanel;
   int         i;
   // Sorts by names shown in the default display locale; the array is static, so each new panel
   // re-sorts the one shared array.
   Arrays.sort(locales, new LocaleNameComparator());
   for (i = 0; i < locales.length; i ++)
    {
     locale = locales[i];
     radioButton = new JRadioButton(locale.getDisplayName());
     radioButtons[i] = radioButton;
    }
   group = new ButtonGroup();
   for (i = 0; i < locales.length; i ++)
    {
     radioButton = radioButtons[i];
     group.add(radioButton);
    }
   setLayout(new GridLayout(0, 1, 10, 2));
   for (i = 0; i < locales.length; i ++)
    {
     // A locale without its own icon gets Blank.gif, so every row keeps an icon slot of the same
     // kind.
     if ((flag = AppUtils.loadImageIcon("Locales/Medium/" + locales[i].toString() + ".gif")) == null)
      flag = AppUtils.loadImageIcon("Locales/Medium/Blank.gif");
     label = new JLabel(flag);
     subPanel = new JPanel(new BorderLayout(5, 5));
     subPanel.add(label, BorderLayout.WEST);
     radioButton = radioButtons[i];
     subPanel.add(radioButton, BorderLayout.CENTER);
     add(subPanel);
    }
   setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "Language+Text", new Object[0])), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
  }

 @Override
 protected final void finalize()
  throws Throwable
  {
   super.finalize();
  }

 @Override
 public final String toString()
  {
   return(getClass().getName());
  }

 public final void selectDefaultLocale()
  {
   selectLocale(LocaleSettings.getDefaultLocale());
  }

 public final void selectCurrentLocale()
  {
   selectLocale(LocaleSettings.getLocale());
  }

 /**
  * Stops at the first selected button; with none selected, nothing changes, and comparing first
  * skips setLocale when the choice equals the current locale.
  */
 public final void applyLocale()
  {
   int i;
   for (i = 0; i < locales.length; i ++)
    {
     if (radioButtons[i].isSelected())
      {
       if (!LocaleSettings.getLocale().equals(locales[i]))
        LocaleSettings.setLocale(locales[i]);
       break;
      }
    }
  }

 /**
  * Tries ever looser matches: language, country and variant; then language and country; then
  * language alone; then "en". For example, en_US finds no exact or country match, and the language
  * pass picks whichever "en" entry sorts first, plain English before English (United Kingdom). If
  * even "en" is absent, no button changes.
  */
 private void selectLocale(Locale locale)
  {
// Search for exact match
   String  language,
           country,
           variant;
   int     i;
   language = locale.getLanguage();
   country  = locale.getCountry();
   variant  = locale.getVariant();
   for (i = 0; i < locales.length; i ++)
    {
     if ((locales[i].getLanguage().equals(language)) && (locales[i].getCountry().equals(country)) && (locales[i].getVariant().equals(variant)))
      {
       selectButton(i);
       return;
      }
    }
// Search for language and country match
   for (i = 0; i < locales.length; i ++)
    {
     if ((locales[i].getLanguage().equals(language)) && (locales[i].getCountry().equals(country)))
      {
       selectButton(i);
       return;
      }
    }
// Search for language match
   for (i = 0; i < locales.length; i ++)
    {
     if (locales[i].getLanguage().equals(language))
      {
       selectButton(i);
       return;
      }
    }
// Search for default match
   for (i = 0; i < locales.length; i ++)
    {
     if (locales[i].toString().equals("en"))
      {
       selectButton(i);
       return;
      }
    }
  }

 private void selectButton(int i)
  {
   radioButtons[i].setSelected(true);
  }

}
