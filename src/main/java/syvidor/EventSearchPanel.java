/*
 * Builds controls for choosing a time: a date or time entry seeded from the document's current
 * time, or from the system clock in real-time mode, and, when simple is true, radio-selected rows
 * pairing an event from eventNames with an auto-complete box over the document's family tree.
 * Animate and beep checkboxes sit below a separator. Once every control exists, readPrefs restores
 * the next and previous choices and the checkbox states from the document's selection state, and
 * the panel then registers itself with ViewRegistry.searchPanels.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * Panel for choosing a date or time, or the next or previous event of an object, plus animation and beep options.
 */
public final class EventSearchPanel extends JPanel
   {
/**
 * The keys of the selectable events.
 */
   static final String[] eventNames =
   {
      "Perihelion", "Aphelion", "AscNode", "DescNode",
      "Opposition", "Conjunction", "Quadrature", "Transit",
      "MinElong", "MaxElong", "MinDist", "MaxDist"
      };

   AppFrame settings;

/**
 * With label, header for time-field.
 */
   JRadioButton dateOrTimeRadio;

   ParameterEntry timeField;

   JComboBox nextEventBox;

   AutoCompleteBox nextTimeField;

   JRadioButton nextRadio;

   JComboBox previousEventBox;

   AutoCompleteBox previousTimeField;

   JRadioButton previousRadio;

/**
 * The remaining controls.
 */
   JCheckBox animateBox;

   JCheckBox beepBox;

/**
 * Creates the panel.
 */
   public EventSearchPanel(AppFrame settings, boolean simple)
      {
      this.settings = settings;

      double jd = settings.document.document.familyTree.time;

      if (settings.document.document.realTime)
         {
         // In real-time mode the start value comes from the system clock through this scale and
         // offset instead of the tree's time.
         jd = 0.001 * System.currentTimeMillis() + 2.1086676E11;
         }

      Unit map = settings.getTimeUnit();
      boolean dateMode;

      // A DateUnit as the frame's time unit switches to the "Date" label, the DATE format key and
      // the entry's date mode; any other unit uses "Time" and TIME.
      String label = (dateMode = map instanceof DateUnit) ? "Date" : "Time";
      Quantity value = new Quantity(jd, map);
      ParamSpec elem;
      elem = dateMode ? FormatKey.DATE : FormatKey.TIME;

      timeField = new ParameterEntry(label, value, elem.units, 3, 16, 0);
      if (dateMode)
         timeField.dateMode = true;

      // Each row gets its own combo box and field, since a Swing component can sit in only one
      // container at a time.
      nextEventBox = createEventBox();
      nextTimeField = createTimeField();
      previousEventBox = createEventBox();
      previousTimeField = createTimeField();

      dateOrTimeRadio = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", label), true);
      nextRadio = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Next"));
      previousRadio = new JRadioButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Previous"));

      var box1 = Box.createHorizontalBox();
      box1.add(timeField.textField);
      box1.add(timeField.getControl());

      JComponent one = box1;

      // Only with simple true are the three radios and their rows laid out in a RadioGroup;
      // otherwise just the time entry shows, though readPrefs still sets the unseen radios and
      // boxes.
      if (simple)
         {
         one = new RadioGroup(10);
         ((RadioGroup)one).add(dateOrTimeRadio, box1);
         ((RadioGroup)one).add(nextRadio, createRow(nextEventBox, nextTimeField));
         ((RadioGroup)one).add(previousRadio, createRow(previousEventBox, previousTimeField));
         }
      else
         {
         dateOrTimeRadio.setSelected(true);
         }

      animateBox = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Animate"));
      animateBox.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Animate2"));
      beepBox = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Beep"));
      beepBox.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Beep2"));

      var box3 = Box.createHorizontalBox();
      box3.add(animateBox);
      box3.add(Box.createHorizontalGlue());
      box3.add(beepBox);

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(one);
      add(AppUtils.rigidArea(10, 10));
      add(new JSeparator());
      add(AppUtils.rigidArea(10, 10));
      add(box3);

      AppUtils.resetAlignment(this);
      // Must run after all controls are built, because readPrefs writes to every one of them.
      this.readPrefs();
 
      ViewRegistry.searchPanels.register(this);
      }

   @Override
   protected final void finalize() throws Throwable
      {
      super.finalize();
      }

////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final String toString()
      {
      return this.getClass().getName();
      }

////////////////////////////////////////////////////////////////////////////////////////////////

   private static JComboBox createEventBox()
      {
      // populate the event combobox
      final JComboBox comboBox = new JComboBox();

      // Items are added in eventNames order, so a combo index equals the eventNames index that
      // indexOfEvent returns.
      for (int ix = 0; ix < 12; ix++)
         comboBox.addItem(AppUtils.getBundleText("Resources/Bundles/Label/Label", eventNames[ix]));

      comboBox.setRenderer(new EventCellRenderer());
      // Twenty rows exceed the twelve events, so the whole list shows without scrolling.
      comboBox.setMaximumRowCount(20);

      return comboBox;
      }

   private AutoCompleteBox createTimeField()
      {
      AutoCompleteBox timeBox;

      timeBox = new AutoCompleteBox(settings.document.document.familyTree);
      timeBox.setPrototypeValue(AppUtils.repeatChar(20, 'X'));
      return timeBox;
      }

   private static Box createRow(JComboBox comboBox, AutoCompleteBox timeBox)
      {
      Box box1 = Box.createHorizontalBox();
      box1.add(comboBox);
      // The "??Of" pattern, given two empty arguments and lowercased, becomes the joining word
      // between event box and field.
      box1.add(new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "??Of", "", "").toLowerCase()));
      box1.add(timeBox);
      return box1;
      }

////////////////////////////////////////////////////////////////////////////////////////////////

   private static int indexOfEvent(String name)
      {
      // Linear search over the twelve keys; for example "MinElong" gives 8, while an unknown or
      // null name gives -1, which leaves the combo box with no selection.
      for (int ix = 0; ix < 12; ix++)
         if (eventNames[ix].equals(name))
            return ix;

      return -1;
      }

   private void readPrefs()
      {
      // All stored choices come from the selection state of the frame's document.
      var info = settings.document.selectionState;

      nextRadio.setSelected(info.evolveNext);
      nextEventBox.setSelectedIndex(indexOfEvent(info.evolveNextType));
      nextTimeField.setValue(info.evolveNextParticle);
      
      previousRadio.setSelected(info.evolvePrevious);
      previousEventBox.setSelectedIndex(indexOfEvent(info.evolvePreviousType));
      previousTimeField.setValue(info.evolvePreviousParticle);

      animateBox.setSelected(info.evolveAnimated);
      beepBox.setSelected(info.evolveBeep);
      }
   }
