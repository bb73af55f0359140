package syvidor;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/*
 A ParameterEntry combines a model (Quantity), a text field 
 for gaining user input, and a control for selecting the units 
 of the value
*/
public class ParameterEntry
  {
    private String elementKey;
    Quantity model;
    JLabel label;
    JTextField textField;
    private JComponent control;
    private int displayMode;
    private int precision;
    /** Set for a date field; the model's DateUnit already parses and formats the text as a date. */
    boolean dateMode;

    public ParameterEntry()
      {
        this(new Quantity());
      }

    private ParameterEntry(Quantity model)
      {
        this(null, model, null, 2, 15, 0);
      }

    public ParameterEntry
      (String elementKey,
       Quantity model,
       Unit[] units,
       int displayMode,
       int columns,
       int precision)
      {
        this.elementKey = elementKey;
        this.model = model;
        label = new JLabel();
        this.displayMode = displayMode;

        textField = new JTextField(columns);
        textField.setDocument(new ValidatingDocument(this));
        textField.addMouseListener(new TextEditPopup(textField));
          // select all text when user tabs to text field   
        AppUtils.installFieldListener(textField);

        if(units == null || units.length <= 1)
          // a single unit in a JLabel, so don't bother with a combo box
          { control = new JLabel(); }
        else
          { // multiple units, so a combo box
            ChoiceComboBox combo = new ChoiceComboBox(units, precision);
            combo.setSelectedItem(model.getUnit());
            combo.addActionListener(new ValueSelectionListener(this, model));
            control = combo;
          }

        this.precision = precision;
        setLabel();
        refreshText();
        refreshControl();
      }

      protected void finalize() throws Throwable
        {
          super.finalize();
        }

      public String toString()
        {
          return getClass().getName() + ": " + textField.getText();
        }


/**
*  Observers
*/
    public final double getValue()
      {
        try { model.parseValue(textField.getText()); }
          // if text is not correctly formatted, no-op and return NaN
        catch(ParseException pe)
          { return Double.NaN; }
        return model.getValue();
      }  // getValue

    public final Unit getUnit()
      { return model.getUnit(); }

    public final Quantity getModel()
      { return model; }
  
    public final JLabel getLabel()
      { return label; }
  
    public final JTextField getTextField()
      { return textField; }
  
    public final JComponent getControl()
      { return control; }

/**
*  Mutators
*/
    public final void setValue(double value)
      {
        model.setValue(value);
        refreshText();
      }  // setValue
  
    public final void setUnit(Unit val)
      { // set units of the quantity and refresh
        // the text and control
        model.setUnit(val);
        refreshText();
        refreshControl();
      }  // setUnit
  
    public final void setEditable(boolean val)
      { // the text field and, if present, the unit combo box
        // follow the editable state
        getTextField().setEditable(val);
        if(control instanceof ChoiceComboBox)
          { ((ChoiceComboBox)control).setEnabled(val); }
      }  // setEditable

    public final void setEnabled(boolean val)
      { // the label, the text field and the unit control
        // follow the enabled state
        label.setEnabled(val);
        textField.setEnabled(val);
        control.setEnabled(val);
      }  // setEnabled

    public static void noOp()
      {
        // this space intentionally left blank
      }  // noOp

/**
*  Helper methods
*/
    final void refreshText()
      { textField.setText(model.formatValue()); }

    private void setLabel()
      {
        String s = null;
        if (elementKey != null)
          {
            switch (displayMode)
              {
                case 0: // symbol
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Symbol", new Object[0]
                  );
                  break;

                case 1: // abbreviation
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Abbreviation", new Object[0]
                  );
                  break;

                case 2: // short name
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+ShortName", new Object[0]
                  );
                  break;

                case 3: // long name
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+LongName", new Object[0]
                  );
                  break;

                case 4: // symbol: abbreviation
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Symbol", new Object[0]
                  );
                  s += ": ";
                  s += AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Abbreviation", new Object[0]
                  );
                  break;

                case 5: // symbol: short name
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Symbol", new Object[0]
                  );
                  s += ": ";
                  s += AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+ShortName", new Object[0]
                  );
                  break;

                case 6: // symbol: long name
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Symbol", new Object[0]
                  );
                  s += ": ";
                  s += AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+LongName", new Object[0]
                  );
                  break;

                case 7: // abbreviation (symbol)
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Abbreviation", new Object[0]
                  );
                  s += " (";
                  s += AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Symbol", new Object[0]
                  );
                  s += ")";
                  break;

                case 8: // short name (symbol)
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+ShortName", new Object[0]
                  );
                  s += " (";
                  s += AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Symbol", new Object[0]
                  );
                  s += ")";
                  break;

                case 9: // long name (symbol)
                  s = AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+LongName", new Object[0]
                  );
                  s += " (";
                  s += AppUtils.getBundleText(
                    "Resources/Bundles/Element/Element",
                    elementKey + "+Symbol", new Object[0]
                  );
                  s += ")";
                  break;

                default:
                  assert false;
              }
            label.setText(s);

            // Localized description appears in tootip.
            String tip = AppUtils.getBundleText(
              "Resources/Bundles/Element/Element",
              elementKey + "+Description", new Object[0]
            );
            label.setToolTipText(tip);

            // Configure label for accessibility.
            label.setLabelFor(textField);
          }
      }

    private void refreshControl()
      {
        Unit i = model.getUnit();
        if(control instanceof JLabel)
          {
            JLabel label = (JLabel)control;
            label.setText(ChoiceComboBox.formatLabel(i, precision));
            label.setToolTipText(ChoiceComboBox.formatTooltip(i, precision));
          }
        else if(control instanceof ChoiceComboBox)
          {
            ((ChoiceComboBox)control).setSelectedItem(i);
          }
      }
  } // ParameterEntry
