/*
 * Builds a Swing panel that describes a generated family of bodies: a size, a name and type, a
 * color range, and from/to ranges with bias and random settings for three physical and six orbital
 * quantities. Patterns move through it in both directions. readPattern turns a file parsed into
 * Properties into SystemData. applyPattern scales those relative values against the edited node
 * and its primary into absolute field values, and captureState reverses that arithmetic so
 * writePattern can save the result. A single static default pattern, read once from the bundled
 * presets, seeds every new editor, and storeDefaultPattern can replace it.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/** System properties editor. */
public class SystemEditor extends JPanel {

   // The following constants refer to preset names:

   private static final String [] presetNames = {
      "QuickSetup",
      "2DConcentricCircles",
      "2DEquidistantCircles",
      "2DProtoplanetaryDisk",
      "2DConfocalEllipses",
      "2DConfocalHyperbolae",
      "3DCollapsingCloud",
      "3DEquidistantCircles",
      "3DGlobularCluster",
      "3DProtoplanetaryDisk",
      "3DSpiralStructure",
      "Heart",
      "BallOfString"
	};

   /** Reference to family tree node. */
   private FamilyNode system;

   /** Source of units. */
   private UnitSystem valueSource;
   /**
    * One verifier object is installed on the size, name and type inputs, on both color pickers,
    * and on each entry's text field and unit control, so all of them share the same check.
    */
   private FieldVerifier verifier = new FieldVerifier(this);

   /**
    * Fields without private are reachable from the rest of the package. Each quantity after the
    * type uses a group of five controls: a from value, a to value, a copy button between them, a
    * bias slider and a random check box.
    */
   NumberField familySize;
   JComboBox quickSetupBox;
   JTextField nameField;
   JComboBox typeBox;
   /**
    * The color quantity uses two ColorButton pickers in place of value entries, and
    * updateColorPickers sets their index from the selected type.
    */
   ColorButton colorPicker;
   ColorButton colorToPicker;
   private JButton colorCopyButton;
   private JSlider colorBiasSlider;
   private JCheckBox colorRandomBox;
   /**
    * Each from and to entry of one quantity is built with the same key and unit code, and
    * createPairRow makes their unit combo boxes share one model.
    */
   ParameterEntry radiusField;
   ParameterEntry radiusToField;
   private JButton radiusCopyButton;
   private JSlider radiusBiasSlider;
   private JCheckBox radiusRandomBox;
   ParameterEntry luminosityField;
   ParameterEntry luminosityToField;
   private JButton luminosityCopyButton;
   private JSlider luminosityBiasSlider;
   private JCheckBox luminosityRandomBox;
   ParameterEntry massField;
   ParameterEntry massToField;
   private JButton massCopyButton;
   private JSlider massBiasSlider;
   private JCheckBox massRandomBox;
   ParameterEntry semiMajorField;
   ParameterEntry semiMajorToField;
   private JButton semiMajorCopyButton;
   private JSlider semiMajorBiasSlider;
   private JCheckBox semiMajorRandomBox;
   ParameterEntry eccentricityField;
   ParameterEntry eccentricityToField;
   private JButton eccentricityCopyButton;
   private JSlider eccentricityBiasSlider;
   private JCheckBox eccentricityRandomBox;
   ParameterEntry inclinationField;
   ParameterEntry inclinationToField;
   private JButton inclinationCopyButton;
   private JSlider inclinationBiasSlider;
   private JCheckBox inclinationRandomBox;
   ParameterEntry ascNodeField;
   ParameterEntry ascNodeToField;
   private JButton ascNodeCopyButton;
   private JSlider ascNodeBiasSlider;
   private JCheckBox ascNodeRandomBox;
   ParameterEntry periLongField;
   ParameterEntry periLongToField;
   private JButton periLongCopyButton;
   private JSlider periLongBiasSlider;
   private JCheckBox periLongRandomBox;
   ParameterEntry trueLongField;
   ParameterEntry trueLongToField;
   private JButton trueLongCopyButton;
   private JSlider trueLongBiasSlider;
   private JCheckBox trueLongRandomBox;

   /** Default pattern, loaded on first use. */
   private static SystemData defaultPattern;

   
   /**
    * Both arguments must be non-null, though this is checked only when assertions are enabled. The
    * constructor builds the top bar, the physical panel and the orbital panel, and only then
    * applies the default pattern, because applyPattern writes into every control and reads the
    * edited node through system.
    */
   public SystemEditor(FamilyNode system, UnitSystem valueSource) {
      assert system != null;
      assert valueSource != null;

      // system is not cached into values here: applyPattern, captureState, getScaleFactor and
      // findPrimary each read it again, so the references follow the node at the time of the call.
      this.system = system;
      this.valueSource = valueSource;

      // Top panel:

      // Family size:
      NumberField sizeField = new NumberField("FamilySize", 5);
      // The verifier goes on the NumberField's inner text field, while the wrapper is kept in
      // familySize for its label and value.
      sizeField.getField().setInputVerifier(verifier);
      familySize = sizeField;
      JPanel sizePanel = new JPanel(new BorderLayout(5, 0));
      sizePanel.add(familySize.getLabel(), BorderLayout.WEST);
      sizePanel.add(familySize.getField(), BorderLayout.CENTER);
      // Capping the maximum size at the preferred size stops the horizontal Box from stretching
      // this panel when the window widens. The preset box and the button panel get the same cap.
      sizePanel.setMaximumSize(sizePanel.getPreferredSize());

      // Quick setup presets:
      JComboBox box = new JComboBox();
      quickSetupBox = box;
      // Items are added in presetNames order, so combo index i stands for presetNames[i], the same
      // index loadPattern uses to build a resource path. Only the bundle text for each name is
      // shown.
      for (int i = 0; i < presetNames.length; i++) {
	 box.addItem(AppUtils.getBundleText("Resources/Bundles/Label/Label", presetNames[i]));
      }
      box.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "QuickSetup+ToolTipText"));
      // The row count equals the item count, so all thirteen presets show without a scroll bar.
      box.setMaximumRowCount(box.getItemCount());
      box.setRenderer(new QuickSetupItemFilter());
      // The listener receives this editor and is attached before the initial selection below.
      // Index 0 is presetNames[0].
      box.addActionListener(new PresetSelectListener(this));
      box.setSelectedIndex(0);
      box.setMaximumSize(box.getPreferredSize());

      // Opening/saving buttons:
      JButton openButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Control/Control", "File+Open+Text"));
      // Open replaces the field contents from a chosen file, and Save As writes the current
      // contents out. Both go through openPattern and savePattern.
      openButton.addActionListener(e -> openPattern());
      JButton saveButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Control/Control", "File+SaveAs+Text"));
      saveButton.addActionListener(e -> savePattern());
      JPanel buttonPanel = new JPanel(new BorderLayout());
      buttonPanel.add(openButton, BorderLayout.WEST);
      buttonPanel.add(saveButton, BorderLayout.EAST);
      buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());

      // Glue on both sides of the preset box keeps it between the size panel and the buttons, and
      // spare width goes into the glue.
      Box boxTopPanel = Box.createHorizontalBox();
      boxTopPanel.add(sizePanel);
      boxTopPanel.add(Box.createHorizontalGlue());
      boxTopPanel.add(quickSetupBox);
      boxTopPanel.add(Box.createHorizontalGlue());
      boxTopPanel.add(buttonPanel);

      // Name and type:

      JTextField textField = new JTextField(14);
      textField.setInputVerifier(verifier);
      textField.addMouseListener(new TextEditPopup(textField));
      AppUtils.installFieldListener(textField);
      nameField = textField;

      // The items are the display names for type codes 0 through 7 in order. getType and
      // updateColorPickers map the selected name back to a code with getBodyTypeCode, and
      // applyPattern selects an item by its name.
      JComboBox typeComboBox = new JComboBox(new String[] {
	 AppUtils.getBodyTypeName((byte) 0), // type zero
	 AppUtils.getBodyTypeName((byte) 1),
	 AppUtils.getBodyTypeName((byte) 2),
	 AppUtils.getBodyTypeName((byte) 3),
	 AppUtils.getBodyTypeName((byte) 4),
	 AppUtils.getBodyTypeName((byte) 5),
	 AppUtils.getBodyTypeName((byte) 6),
	 AppUtils.getBodyTypeName((byte) 7)
      });
      // Because the box is not editable, getType can only see one of the eight listed names.
      typeComboBox.setEditable(false);
      typeComboBox.setInputVerifier(verifier);
      typeBox = typeComboBox;

      colorPicker = createColorPicker();
      colorToPicker = createColorPicker();
      // The from picker is passed first and the to picker second. createCopyButton hands them to
      // its listener in the reverse order.
      colorCopyButton = createCopyButton(colorPicker, colorToPicker);
      colorBiasSlider = createBiasSlider();
      colorRandomBox = createRandomBox();

      // The second argument is the unit code passed to valueSource.getUnit. Each from/to pair here
      // uses the same code, so both entries start in the same unit.
      radiusField = createField("Radius", 0);
      radiusToField = createField("Radius", 0);
      radiusCopyButton = createPairCopyButton(radiusField, radiusToField);
      radiusBiasSlider = createBiasSlider();
      radiusRandomBox = createRandomBox();

      luminosityField = createField("Luminosity", 1);
      luminosityToField = createField("Luminosity", 1);
      luminosityCopyButton = createPairCopyButton(luminosityField, luminosityToField);
      luminosityBiasSlider = createBiasSlider();
      luminosityRandomBox = createRandomBox();

      massField = createField("Mass", 2);
      massToField = createField("Mass", 2);
      massCopyButton = createPairCopyButton(massField, massToField);
      massBiasSlider = createBiasSlider();
      massRandomBox = createRandomBox();

      // This runs once typeBox and both pickers exist. Nothing has been selected yet, so the type
      // box still shows its first item, and the pickers' index is set from that type.
      updateColorPickers();

      // The color row follows the seven-cell layout of the pair rows: label, from, copy, to, an
      // empty label in the unit column, bias slider and random box.
      JComponent [] colorRow = {
	 createLabel("Color", colorPicker),
	 colorPicker,
	 colorCopyButton,
	 colorToPicker,
	 new JLabel(),
	 colorBiasSlider,
	 colorRandomBox
      };
      // The small size variant is applied row by row, here and inside createLabeledRow and
      // createPairRow, so every cell in both grids gets it.
      AppUtils.setSmallSizeVariant(colorRow);
      // Every row holds seven components, which is why the name and type rows are padded to match
      // the color and pair rows.
      Component [][] physicalComponents = {
	 createLabeledRow("Name", nameField),
	 createLabeledRow("Type", typeBox),
	 colorRow,
	 createPairRow(radiusField, radiusCopyButton, radiusToField, radiusBiasSlider, radiusRandomBox),
	 createPairRow(luminosityField, luminosityCopyButton, luminosityToField, luminosityBiasSlider, luminosityRandomBox),
	 createPairRow(massField, massCopyButton, massToField, massBiasSlider, massRandomBox)
      };
      GridPanel physicalPanel = new GridPanel(physicalComponents, 5);
      physicalPanel.setBorder(
	 BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element", "Physical+LongName")));
      physicalPanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", "Physical+Description"));

      // Row order in the orbital grid follows orbitalComponents, not the order in which the
      // entries are created.
      semiMajorField = createField("SemiMajor", 18);
      semiMajorToField = createField("SemiMajor", 18);
      semiMajorCopyButton = createPairCopyButton(semiMajorField, semiMajorToField);
      semiMajorBiasSlider = createBiasSlider();
      semiMajorRandomBox = createRandomBox();
      // Eccentricity is the one orbital quantity that applyPattern and captureState copy without
      // scaling or a reference offset.
      eccentricityField = createField("Eccentricity", 32);
      eccentricityToField = createField("Eccentricity", 32);
      eccentricityCopyButton = createPairCopyButton(eccentricityField, eccentricityToField);
      eccentricityBiasSlider = createBiasSlider();
      eccentricityRandomBox = createRandomBox();
      inclinationField = createField("Inclination", 19);
      inclinationToField = createField("Inclination", 19);
      inclinationCopyButton = createPairCopyButton(inclinationField, inclinationToField);
      inclinationBiasSlider = createBiasSlider();
      inclinationRandomBox = createRandomBox();
      ascNodeField = createField("AscNode", 20);
      ascNodeToField = createField("AscNode", 20);
      ascNodeCopyButton = createPairCopyButton(ascNodeField, ascNodeToField);
      ascNodeBiasSlider = createBiasSlider();
      ascNodeRandomBox = createRandomBox();
      periLongField = createField("PeriLong", 21);
      periLongToField = createField("PeriLong", 21);
      periLongCopyButton = createPairCopyButton(periLongField, periLongToField);
      periLongBiasSlider = createBiasSlider();
      periLongRandomBox = createRandomBox();
      trueLongField = createField("TrueLong", 22);
      trueLongToField = createField("TrueLong", 22);
      trueLongCopyButton = createPairCopyButton(trueLongField, trueLongToField);
      trueLongBiasSlider = createBiasSlider();
      trueLongRandomBox = createRandomBox();
      Component [][] orbitalComponents = {
	 createPairRow(semiMajorField, semiMajorCopyButton, semiMajorToField, semiMajorBiasSlider, semiMajorRandomBox),
	 createPairRow(eccentricityField, eccentricityCopyButton, eccentricityToField, eccentricityBiasSlider, eccentricityRandomBox),
	 createPairRow(inclinationField, inclinationCopyButton, inclinationToField, inclinationBiasSlider, inclinationRandomBox),
	 createPairRow(ascNodeField, ascNodeCopyButton, ascNodeToField, ascNodeBiasSlider, ascNodeRandomBox),
	 createPairRow(periLongField, periLongCopyButton, periLongToField, periLongBiasSlider, periLongRandomBox),
	 createPairRow(trueLongField, trueLongCopyButton, trueLongToField, trueLongBiasSlider, trueLongRandomBox)
      };
      GridPanel orbitalPanel = new GridPanel(orbitalComponents, 5);
      orbitalPanel.setBorder(
	 BorderFactory.createTitledBorder(AppUtils.getBundleText("Resources/Bundles/Element/Element", "Orbital+LongName")));
      orbitalPanel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", "Orbital+Description"));

      // Lay out components:

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      // BoxLayout on the y axis stacks the top bar, the physical section and the orbital section
      // in the order they are added.
      add(boxTopPanel);
      add(physicalPanel);
      add(orbitalPanel);

      // defaultPattern is static and shared by all editors. The bundled preset at index 2,
      // presetNames[2] or 2DEquidistantCircles, is read only while the field is still null.
      // storeDefaultPattern can later overwrite it.
      if (defaultPattern == null) {
	 defaultPattern = loadPattern(2);
      }
      // This runs last, after every control exists, and turns the pattern's relative values into
      // absolute ones for this node.
      applyPattern(defaultPattern);

   } // SystemEditor constructor


   /** Nothing to do here. */
   @Override
   protected void finalize() throws Throwable {
      // Only delegates to the superclass.
      super.finalize();
   } // finalize()


   /** Returns the class name. */
   @Override
   public String toString() {
      // Gives the fully qualified class name, syvidor.SystemEditor, not the field contents.
      return getClass().getName();
   } // toString()


   /**
    * The getters read live control state each time, with nothing cached. The family size is
    * narrowed to int by a cast, and the entry getters return whatever ParameterEntry.getValue
    * reports.
    */
   public final int getFamilySize() { return (int) familySize.getValue(); }
   public final String getFamilyName() { return nameField.getText(); }
   /**
    * typeBox holds display names, so the selection is translated back to its byte code on each
    * call.
    */
   public final byte getType() { return AppUtils.getBodyTypeCode((String) typeBox.getSelectedItem()); }
   /**
    * The color getters read each picker's color field directly.
    */
   public final Color getColor() { return colorPicker.color; }
   public final Color getColorTo() { return colorToPicker.color; }
   /**
    * Bias getters return slider positions in the range -10 to 10 set in createBiasSlider.
    */
   public final int getColorBias() { return colorBiasSlider.getValue(); }
   public final boolean isColorRandom() { return colorRandomBox.isSelected(); }
   public final double getRadius() { return radiusField.getValue(); }
   public final double getRadiusTo() { return radiusToField.getValue(); }
   public final int getRadiusBias() { return radiusBiasSlider.getValue(); }
   public final boolean isRadiusRandom() { return radiusRandomBox.isSelected(); }
   public final double getLuminosity() { return luminosityField.getValue(); }
   public final double getLuminosityTo() { return luminosityToField.getValue(); }
   public final int getLuminosityBias() { return luminosityBiasSlider.getValue(); }
   public final boolean isLuminosityRandom() { return luminosityRandomBox.isSelected(); }
   public final double getMass() { return massField.getValue(); }
   public final double getMassTo() { return massToField.getValue(); }
   public final int getMassBias() { return massBiasSlider.getValue(); }
   public final boolean isMassRandom() { return massRandomBox.isSelected(); }
   public final double getSemiMajor() { return semiMajorField.getValue(); }
   public final double getSemiMajorTo() { return semiMajorToField.getValue(); }
   public final int getSemiMajorBias() { return semiMajorBiasSlider.getValue(); }
   public final boolean isSemiMajorRandom() { return semiMajorRandomBox.isSelected(); }
   public final double getEccentricity() { return eccentricityField.getValue(); }
   public final double getEccentricityTo() { return eccentricityToField.getValue(); }
   public final int getEccentricityBias() { return eccentricityBiasSlider.getValue(); }
   public final boolean isEccentricityRandom() { return eccentricityRandomBox.isSelected(); }
   public final double getInclination() { return inclinationField.getValue(); }
   public final double getInclinationTo() { return inclinationToField.getValue(); }
   public final int getInclinationBias() { return inclinationBiasSlider.getValue(); }
   public final boolean isInclinationRandom() { return inclinationRandomBox.isSelected(); }
   public final double getAscNode() { return ascNodeField.getValue(); }
   public final double getAscNodeTo() { return ascNodeToField.getValue(); }
   public final int getAscNodeBias() { return ascNodeBiasSlider.getValue(); }
   public final boolean isAscNodeRandom() { return ascNodeRandomBox.isSelected(); }
   public final double getPeriLong() { return periLongField.getValue(); }
   public final double getPeriLongTo() { return periLongToField.getValue(); }
   public final int getPeriLongBias() { return periLongBiasSlider.getValue(); }
   public final boolean isPeriLongRandom() { return periLongRandomBox.isSelected(); }
   public final double getTrueLong() { return trueLongField.getValue(); }
   public final double getTrueLongTo() { return trueLongToField.getValue(); }
   public final int getTrueLongBias() { return trueLongBiasSlider.getValue(); }
   public final boolean isTrueLongRandom() { return trueLongRandomBox.isSelected(); }


   /**	Snapshot to default pattern. */
   public final void storeDefaultPattern() {
      // Overwrites the shared static pattern in place. Every editor created afterwards starts from
      // these values, re-expressed against its own node when applied.
      captureState(defaultPattern);
   } // storeDefaultPattern()


   // *** HELPER METHODS ***


   /**	Adjust color pickers to current body type. */
   final void updateColorPickers() {
      // The type comes from typeBox, not from a pattern, so the result reflects whatever is
      // selected at the time of the call.
      byte type = AppUtils.getBodyTypeCode((String) typeBox.getSelectedItem());
      // Codes 0 and 1 put both pickers on index 0, and any other code puts both on index 1. The
      // two pickers are always set together.
      if (type == 0 || type == 1) {
	 colorPicker.setIndex(0);
	 colorToPicker.setIndex(0);
      }
      else {
	 colorPicker.setIndex(1);
	 colorToPicker.setIndex(1);
      }
   }


   /**
    * Builds a seven-cell row: the label and control take the first two cells, and five empty
    * labels fill the copy, to, unit, bias and random columns.
    */
   private static JComponent [] createLabeledRow(String key, JComponent control) {
      JComponent [] rowComponents = {
	 createLabel(key, control),
	 control,
	 new JLabel(),
	 new JLabel(),
	 new JLabel(),
	 new JLabel(),
	 new JLabel()
      };
      AppUtils.setSmallSizeVariant(rowComponents);
      return rowComponents;
   } // createLabeledRow()


   /**
    * The row shows field's label, both text fields and only field's unit control. toField's own
    * control stays out of the layout.
    */
   private static JComponent [] createPairRow(ParameterEntry field, JButton copyButton, ParameterEntry toField, JSlider biasSlider, JCheckBox checkBox) {

      // Both unit selectors share one model:
      if (field.getControl() instanceof JComboBox && toField.getControl() instanceof JComboBox) {
	 JComboBox box1 = (JComboBox) field.getControl();
	 JComboBox box2 = (JComboBox) toField.getControl();
	 // Replacing box2's model with box1's gives both boxes one selection, so picking a unit for
	 // the from value also picks it for the to value. This is skipped unless both controls are
	 // combo boxes.
	 box2.setModel(box1.getModel());
      }
      JComponent [] rowComponents = {
	 field.getLabel(),
	 field.getTextField(),
	 copyButton,
	 toField.getTextField(),
	 field.getControl(),
	 biasSlider,
	 checkBox
      };
      AppUtils.setSmallSizeVariant(rowComponents);
      return rowComponents;
   } // createPairRow()


   /**
    * The unit for the given code comes from valueSource and is wrapped in a Quantity, and the
    * numeric arguments go to ParameterEntry as given. Both the text field and the unit control get
    * the shared verifier.
    */
   private ParameterEntry createField(String key, int type) {
      ParameterEntry entry = new ParameterEntry(key, new Quantity(valueSource.getUnit(type)), null, 8, 14, 1);
      entry.getTextField().setInputVerifier(verifier);
      entry.getControl().setInputVerifier(verifier);
      return entry;
   } // createField()


   /**
    * The label text comes from key + "+ShortName" and the tooltip from key + "+Description" in the
    * Element bundle. setLabelFor ties the label to the control for accessibility and mnemonics.
    */
   private static JLabel createLabel(String key, JComponent control) {
      JLabel label = new JLabel(AppUtils.getBundleText("Resources/Bundles/Element/Element", key + "+ShortName"));
      label.setLabelFor(control);
      label.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Element/Element", key + "+Description"));
      return label;
   }


   private ColorButton createColorPicker() {
      ColorButton picker = new ColorButton();
      picker.setInputVerifier(verifier);
      return picker;
   }


   /**
    * The listener is built with field2 first and field1 second, the reverse of this method's
    * parameter order. The button itself carries only an icon and a tooltip.
    */
   private static JButton createCopyButton(JComponent field1, JComponent field2) {
      JButton button = new JButton(IconCache.getIcon("Evolve+StepForward"));
      button.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Copy"));
      button.addMouseListener(new CopyOnClickListener(field2, field1));
      return button;
   }


   /**
    * Only the two text fields are passed on, not the unit controls.
    */
   private static JButton createPairCopyButton(ParameterEntry field, ParameterEntry field2) {
      return createCopyButton(field.getTextField(), field2.getTextField());
   }


   private static JSlider createBiasSlider() {
      // The range is -10 to 10. This JSlider constructor starts the knob at the midpoint, 0, so
      // the initial tooltip is the bundle's bias text followed by =0.
      JSlider slider = new JSlider(-10, 10);
      slider.setMajorTickSpacing(5);
      slider.setMinorTickSpacing(1);
      slider.setSnapToTicks(true);
      slider.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Bias") + "=" + slider.getValue());
      // The slider is passed to its own change listener.
      slider.addChangeListener(new BiasSliderListener(slider));
      return slider;
   }


   private static JCheckBox createRandomBox() {
      JCheckBox box = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Random"));
      box.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Random+ToolTipText"));
      return box;
   }


   /**
    * This method is package-private and static, so a preset can be read without an editor. The
    * index selects from presetNames, e.g. 2 gives Resources/Patterns/2DEquidistantCircles.xml,
    * looked up through the system class loader. An index outside 0 to 12 throws
    * ArrayIndexOutOfBoundsException. A parse failure is printed and null is returned, so callers
    * must allow for a null pattern.
    */
   static SystemData loadPattern(int patternIndex) {

      // Retrieve resource:

      String resourceName = "Resources/Patterns/" + presetNames[patternIndex] + ".xml";
      InputStream stream = ClassLoader.getSystemResourceAsStream(resourceName);
      // Without a charset argument, InputStreamReader decodes with the platform default charset.
      InputStreamReader reader = new InputStreamReader(stream);
      SystemData pattern = null;
      try {
	 pattern = readPattern(reader);
      }
      catch (IOException e) {
	 e.printStackTrace();
      }
      return pattern;

   } // loadPattern()


   /**
    * Opens the file with a FileReader and hands it to the Reader overload, which closes it.
    */
   private static SystemData readPattern(File file) throws IOException {
      return readPattern(new FileReader(file));
   } // readPattern(File)


   /**
    * All keys are loaded into Properties through SystemData.loadProperties and then parsed one by
    * one by name, so key order in the file does not matter. Any parse failure is rethrown as an
    * IOException that carries only the original message, so callers handle one exception type.
    */
   private static SystemData readPattern(Reader reader) throws IOException {

      SystemData fam = new SystemData();
      BufferedReader buffer = new BufferedReader(reader);
      Properties properties = SystemData.loadProperties(buffer);
      try {
	      
	 // Basic:

	 fam.size = Integer.parseInt(properties.getProperty("size"));
	 fam.name = properties.getProperty("name");
	 // A missing or non-numeric size, type, bias or value key makes the parse call throw
	 // NumberFormatException or NullPointerException. The catch below converts either one.
	 fam.type = Byte.parseByte(properties.getProperty("type"));
	 fam.color = SystemData.parseColor(properties.getProperty("color"));
	 // Each To key goes into fillColor or an *Alt field, and each Bias key into colorIndex or a
	 // *Count field. writePattern and captureState use the same mapping.
	 fam.fillColor = SystemData.parseColor(properties.getProperty("colorTo"));
	 fam.colorIndex = Integer.parseInt(properties.getProperty("colorBias"));
	 // Boolean.valueOf gives true only for the text true in any letter case. A missing or
	 // misspelled Random key reads as false instead of failing.
	 fam.colorFlag = Boolean.valueOf(properties.getProperty("colorRandom"));
	 fam.radius = Double.parseDouble(properties.getProperty("radius"));
	 fam.radiusAlt = Double.parseDouble(properties.getProperty("radiusTo"));
	 fam.radiusCount = Integer.parseInt(properties.getProperty("radiusBias"));
	 fam.radiusFlag = Boolean.valueOf(properties.getProperty("radiusRandom"));
	 fam.luminosity = Double.parseDouble(properties.getProperty("luminosity"));
	 fam.luminosityAlt = Double.parseDouble(properties.getProperty("luminosityTo"));
	 fam.luminosityCount = Integer.parseInt(properties.getProperty("luminosityBias"));
	 fam.luminosityFlag = Boolean.valueOf(properties.getProperty("luminosityRandom"));
	 fam.mass = Double.parseDouble(properties.getProperty("mass"));
	 fam.massAlt = Double.parseDouble(properties.getProperty("massTo"));
	 fam.massCount = Integer.parseInt(properties.getProperty("massBias"));
	 fam.massFlag = Boolean.valueOf(properties.getProperty("massRandom"));
	 fam.semiMajor = Double.parseDouble(properties.getProperty("semiMajor"));
	 fam.semiMajorAlt = Double.parseDouble(properties.getProperty("semiMajorTo"));
	 fam.semiMajorCount = Integer.parseInt(properties.getProperty("semiMajorBias"));
	 fam.semiMajorFlag = Boolean.valueOf(properties.getProperty("semiMajorRandom"));
	 fam.eccentricity = Double.parseDouble(properties.getProperty("eccentricity"));
	 fam.eccentricityAlt = Double.parseDouble(properties.getProperty("eccentricityTo"));
	 fam.eccentricityCount = Integer.parseInt(properties.getProperty("eccentricityBias"));
	 fam.eccentricityFlag = Boolean.valueOf(properties.getProperty("eccentricityRandom"));
	 fam.inclination = Double.parseDouble(properties.getProperty("inclination"));
	 fam.inclinationAlt = Double.parseDouble(properties.getProperty("inclinationTo"));
	 fam.inclinationCount = Integer.parseInt(properties.getProperty("inclinationBias"));
	 fam.inclinationFlag = Boolean.valueOf(properties.getProperty("inclinationRandom"));
	 fam.ascNode = Double.parseDouble(properties.getProperty("ascNode"));
	 fam.ascNodeAlt = Double.parseDouble(properties.getProperty("ascNodeTo"));
	 fam.ascNodeCount = Integer.parseInt(properties.getProperty("ascNodeBias"));
	 fam.ascNodeFlag = Boolean.valueOf(properties.getProperty("ascNodeRandom"));
	 fam.periLong = Double.parseDouble(properties.getProperty("periLong"));
	 fam.periLongAlt = Double.parseDouble(properties.getProperty("periLongTo"));
	 fam.periLongCount = Integer.parseInt(properties.getProperty("periLongBias"));
	 fam.periLongFlag = Boolean.valueOf(properties.getProperty("periLongRandom"));
	 fam.trueLong = Double.parseDouble(properties.getProperty("trueLong"));
	 fam.trueLongAlt = Double.parseDouble(properties.getProperty("trueLongTo"));
	 fam.trueLongCount = Integer.parseInt(properties.getProperty("trueLongBias"));
	 fam.trueLongFlag = Boolean.valueOf(properties.getProperty("trueLongRandom"));
      }
      catch (Exception e) {
	 throw new IOException(e.getMessage());
      }
      finally {
	 // Closing in finally releases the file whether parsing succeeds or throws.
	 buffer.close();
      }
      return fam;

   } // readPattern()


   /** Reads a pattern file the user picks into the fields (the Open button). */
   final void openPattern() {
      // The dialog is parented to the application's top frame and filtered to .xml files.
      File file = AppUtils.showFileDialog(AppContext.instance.getTopFrame(),
	 AppUtils.getBundleText("Resources/Bundles/Label/Label", "OpenPattern"), 0, "Pattern", null,
	 new ExtensionFilter(".xml"), AppUtils.getBundleText("Resources/Bundles/Label/Label", "Patterns"));
      // A cancelled dialog (null) or an unreadable file ends the action without a message.
      if (file == null || !AppUtils.canReadFile(file)) {
	 return;
      }
      try {
	 // readPattern finishes before applyPattern starts. A file that fails to parse leaves every
	 // field unchanged and only produces the read-error report.
	 applyPattern(readPattern(file));
      }
      catch (IOException e) {
	 AppUtils.reportReadError(file, e);
      }
   } // openPattern()


   /** Writes the fields to a pattern file the user picks (the Save As button). */
   final void savePattern() {
      File file = AppUtils.chooseFile(AppContext.instance.getTopFrame(),
	 AppUtils.getBundleText("Resources/Bundles/Label/Label", "SavePattern"), "Pattern",
	 AppUtils.getBundleText("Resources/Bundles/Label/Label", "Family") + ".xml");
      // The suffixed file is assigned inside the condition, so both the writability check and the
      // write use the name ending in .xml.
      if (file == null || !AppUtils.canWriteFile(file = AppUtils.withSuffix(file, ".xml"))) {
	 return;
      }
      // A fresh SystemData is filled here, which leaves the shared default pattern untouched.
      SystemData pattern = new SystemData();
      captureState(pattern);
      try {
	 writePattern(file, pattern);
      }
      catch (IOException e) {
	 AppUtils.reportWriteError(file, e);
      }
   } // savePattern()


   /**
    * Writes a fixed XML layout with one tag for each key that readPattern looks up, grouped under
    * comment lines. Renaming a tag here or a key in readPattern stops saved files from reopening.
    * FileWriter uses the platform default charset and replaces any existing file.
    */
   private static void writePattern(File file, SystemData pattern) throws IOException {

      BufferedWriter buffer = new BufferedWriter(new FileWriter(file));
      try {
      SystemData.writeLine(buffer, "<?xml version=\"1.0\"?>");
      SystemData.writeLine(buffer, "<contents>");
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Size-->");
      // Size comes first, then the physical group and then the orbital group. The comment lines
      // only help someone reading the file.
      SystemData.writeTag(buffer, "size", pattern.size);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--PHYSICAL ELEMENTS-->");
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Name-->");
      SystemData.writeTag(buffer, "name", pattern.name);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Type-->");
      SystemData.writeTag(buffer, "type", pattern.type);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Color-->");
      // Each color is written as its red, green and blue components separated by slashes, e.g.
      // 255/128/0. This text is what readPattern later hands to SystemData.parseColor.
      SystemData.writeTag(buffer, "color",
	 pattern.color.getRed() + "/" + pattern.color.getGreen() + "/" + pattern.color.getBlue());
      SystemData.writeTag(buffer, "colorTo",
	 pattern.fillColor.getRed() + "/" + pattern.fillColor.getGreen() + "/" + pattern.fillColor.getBlue());
      SystemData.writeTag(buffer, "colorBias", pattern.colorIndex);
      SystemData.writeTag(buffer, "colorRandom", pattern.colorFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Radius-->");
      SystemData.writeTag(buffer, "radius", pattern.radius);
      SystemData.writeTag(buffer, "radiusTo", pattern.radiusAlt);
      SystemData.writeTag(buffer, "radiusBias", pattern.radiusCount);
      SystemData.writeTag(buffer, "radiusRandom", pattern.radiusFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Luminosity-->");
      SystemData.writeTag(buffer, "luminosity", pattern.luminosity);
      SystemData.writeTag(buffer, "luminosityTo", pattern.luminosityAlt);
      SystemData.writeTag(buffer, "luminosityBias", pattern.luminosityCount);
      SystemData.writeTag(buffer, "luminosityRandom", pattern.luminosityFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Mass-->");
      SystemData.writeTag(buffer, "mass", pattern.mass);
      SystemData.writeTag(buffer, "massTo", pattern.massAlt);
      SystemData.writeTag(buffer, "massBias", pattern.massCount);
      SystemData.writeTag(buffer, "massRandom", pattern.massFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--ORBITAL ELEMENTS-->");
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Semi-Major Axis-->");
      SystemData.writeTag(buffer, "semiMajor", pattern.semiMajor);
      SystemData.writeTag(buffer, "semiMajorTo", pattern.semiMajorAlt);
      SystemData.writeTag(buffer, "semiMajorBias", pattern.semiMajorCount);
      SystemData.writeTag(buffer, "semiMajorRandom", pattern.semiMajorFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Orbital Eccentricity-->");
      SystemData.writeTag(buffer, "eccentricity", pattern.eccentricity);
      SystemData.writeTag(buffer, "eccentricityTo", pattern.eccentricityAlt);
      SystemData.writeTag(buffer, "eccentricityBias", pattern.eccentricityCount);
      SystemData.writeTag(buffer, "eccentricityRandom", pattern.eccentricityFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Orbital Inclination-->");
      SystemData.writeTag(buffer, "inclination", pattern.inclination);
      SystemData.writeTag(buffer, "inclinationTo", pattern.inclinationAlt);
      SystemData.writeTag(buffer, "inclinationBias", pattern.inclinationCount);
      SystemData.writeTag(buffer, "inclinationRandom", pattern.inclinationFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Asc Node Longitude-->");
      SystemData.writeTag(buffer, "ascNode", pattern.ascNode);
      SystemData.writeTag(buffer, "ascNodeTo", pattern.ascNodeAlt);
      SystemData.writeTag(buffer, "ascNodeBias", pattern.ascNodeCount);
      SystemData.writeTag(buffer, "ascNodeRandom", pattern.ascNodeFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--Peri Longitude-->");
      SystemData.writeTag(buffer, "periLong", pattern.periLong);
      SystemData.writeTag(buffer, "periLongTo", pattern.periLongAlt);
      SystemData.writeTag(buffer, "periLongBias", pattern.periLongCount);
      SystemData.writeTag(buffer, "periLongRandom", pattern.periLongFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeIndentedLine(buffer, "<!--True Longitude-->");
      SystemData.writeTag(buffer, "trueLong", pattern.trueLong);
      SystemData.writeTag(buffer, "trueLongTo", pattern.trueLongAlt);
      SystemData.writeTag(buffer, "trueLongBias", pattern.trueLongCount);
      SystemData.writeTag(buffer, "trueLongRandom", pattern.trueLongFlag);
      SystemData.writeIndentedLine(buffer, "");
      SystemData.writeLine(buffer, "</contents>");
      // The flush sits inside try, so a flush failure surfaces as this method's IOException, and
      // the close in finally runs either way.
      buffer.flush();
      }
      finally {
	 buffer.close();
      }

   } // writePattern()


   /**
    * Converts relative pattern values into absolute field values for this node. Radius, luminosity
    * and mass are multiplied by the reference body's own values, semi-major axes by
    * getScaleFactor, and angles are offset by the primary's angles. Eccentricity, biases and
    * random flags are copied unchanged. captureState does the inverse, so capturing right after
    * applying with the same node gives back the same pattern, up to rounding.
    */
   void applyPattern(SystemData pattern) {

      // Retrieve reference properties:

      CelestialBody refProperties = system.getProperties();
      FamilyNode primary;
      double refInclination, refAscNode;
      double refPeriLong, refTrueLong;

      // Basic:

      familySize.setValue(pattern.size);
      // An empty pattern name becomes the default name, the reference body's name followed by a
      // slash, e.g. Alpha gives Alpha/. captureState turns exactly that text back into an empty
      // name.
      nameField.setText(
	 pattern.name.equals("")
	 ? getDefaultName(refProperties)
	 : pattern.name);
      typeBox.setSelectedItem(AppUtils.getBodyTypeName(pattern.type));
      colorPicker.setColor(pattern.color);
      colorToPicker.setColor(pattern.fillColor);			     
      colorBiasSlider.setValue(pattern.colorIndex);
      colorRandomBox.setSelected(pattern.colorFlag);
      // Example: a pattern radius of 0.5 on a reference body of radius 2.0 puts 1.0 in the field.
      setFieldValue(radiusField, pattern.radius * refProperties.getRadius());
      setFieldValue(radiusToField, pattern.radiusAlt * refProperties.getRadius());
      radiusBiasSlider.setValue(pattern.radiusCount);
      radiusRandomBox.setSelected(pattern.radiusFlag);
      setFieldValue(luminosityField, pattern.luminosity * refProperties.getLuminosity());
      setFieldValue(luminosityToField, pattern.luminosityAlt * refProperties.getLuminosity());
      luminosityBiasSlider.setValue(pattern.luminosityCount);
      luminosityRandomBox.setSelected(pattern.luminosityFlag);
      setFieldValue(massField, pattern.mass * refProperties.getMass());
      setFieldValue(massToField, pattern.massAlt * refProperties.getMass());
      massBiasSlider.setValue(pattern.massCount);
      massRandomBox.setSelected(pattern.massFlag);

      // Find primary:

      if ((primary = findPrimary()) == null) {
	 // With no primary all four angle references are 0, so pattern angles go into the fields
	 // unchanged.
	 refInclination = 0.0;
	 refAscNode = 0.0;
	 refPeriLong = refTrueLong = 0.0;
      }
      else {
	 refInclination = primary.getInclination();
	 refAscNode = primary.getAscendingNode();
	 // Both the periapsis-longitude and the true-longitude references take the primary's periapsis
	 // longitude. The primary's true longitude is not read.
	 refPeriLong = refTrueLong = primary.getPeriapsisLongitude();
      }

      // Derived:

      double scaleFactor = getScaleFactor();
      // Example: if getScaleFactor returns 9.0, a pattern semi-major axis of 2.0 becomes 18.0 in
      // the field.
      setFieldValue(semiMajorField, pattern.semiMajor * scaleFactor);
      setFieldValue(semiMajorToField, pattern.semiMajorAlt * scaleFactor);
      semiMajorBiasSlider.setValue(pattern.semiMajorCount);
      semiMajorRandomBox.setSelected(pattern.semiMajorFlag);
      setFieldValue(eccentricityField, pattern.eccentricity);
      setFieldValue(eccentricityToField, pattern.eccentricityAlt);
      eccentricityBiasSlider.setValue(pattern.eccentricityCount);
      eccentricityRandomBox.setSelected(pattern.eccentricityFlag);
      // Example: a primary inclination of 10 and a pattern inclination of 5 give 15 in the field.
      // The from and to values share one reference.
      setFieldValue(inclinationField, refInclination + pattern.inclination);
      setFieldValue(inclinationToField, refInclination + pattern.inclinationAlt);
      inclinationBiasSlider.setValue(pattern.inclinationCount);
      inclinationRandomBox.setSelected(pattern.inclinationFlag);
      setFieldValue(ascNodeField, refAscNode + pattern.ascNode);
      setFieldValue(ascNodeToField, refAscNode + pattern.ascNodeAlt);
      ascNodeBiasSlider.setValue(pattern.ascNodeCount);
      ascNodeRandomBox.setSelected(pattern.ascNodeFlag);
      setFieldValue(periLongField, refPeriLong + pattern.periLong);
      setFieldValue(periLongToField, refPeriLong + pattern.periLongAlt);
      periLongBiasSlider.setValue(pattern.periLongCount);
      periLongRandomBox.setSelected(pattern.periLongFlag);
      setFieldValue(trueLongField, refTrueLong + pattern.trueLong);
      setFieldValue(trueLongToField, refTrueLong + pattern.trueLongAlt);
      trueLongBiasSlider.setValue(pattern.trueLongCount);
      trueLongRandomBox.setSelected(pattern.trueLongFlag);

   } // applyPattern()


   /**
    * Inverse of applyPattern: divides by the same references, subtracts the same angles and writes
    * into the given pattern object in place. The round trip holds only if the node is in the same
    * state as it was for the matching applyPattern.
    */
   private void captureState(SystemData pattern) {

      // Retrieve reference properties:

      CelestialBody refProperties = system.getProperties();
      FamilyNode primary;
      double refInclination, refAscNode;
      double refPeriLong, refTrueLong;

      // Basic:

      pattern.size = (int) familySize.getValue();
      // A name equal to the current body's default name is saved as empty, so reopening the
      // pattern under another body gives that body's default name.
      pattern.name =
	 nameField.getText().equals(getDefaultName(refProperties))
	 ? ""
	 : nameField.getText();
      pattern.type = getType();
      pattern.color = getColor();
      pattern.fillColor = getColorTo();
      pattern.colorIndex = getColorBias();
      pattern.colorFlag = isColorRandom();
      // Example: a field radius of 1.0 over a reference radius of 2.0 stores 0.5.
      pattern.radius = getRadius() / refProperties.getRadius();
      pattern.radiusAlt = getRadiusTo() / refProperties.getRadius();
      pattern.radiusCount = getRadiusBias();
      pattern.radiusFlag = isRadiusRandom();
      // When the reference luminosity is zero or negative, no ratio is taken and both luminosity
      // values are stored as 0.01.
      if (refProperties.getLuminosity() > 0.0) {
	 pattern.luminosity = getLuminosity() / refProperties.getLuminosity();
	 pattern.luminosityAlt = getLuminosityTo() / refProperties.getLuminosity();
      }
      else {
	 pattern.luminosity = 0.01;
	 pattern.luminosityAlt = 0.01;
      }
      pattern.luminosityCount = getLuminosityBias();
      pattern.luminosityFlag = isLuminosityRandom();
      pattern.mass = getMass() / refProperties.getMass();
      pattern.massAlt = getMassTo() / refProperties.getMass();
      pattern.massCount = getMassBias();
      pattern.massFlag = isMassRandom();

      // Find primary:

      if ((primary = findPrimary()) == null) {
	 refInclination = 0.0;
	 refAscNode = 0.0;
	 refPeriLong = refTrueLong = 0.0;
      }
      else {
 	 refInclination = primary.getInclination();
 	 refAscNode = primary.getAscendingNode();
	 refPeriLong = refTrueLong = primary.getPeriapsisLongitude();
      }

      // Derived:

      double scaleFactor = getScaleFactor();
      // Example: 18.0 in the field with a scale factor of 9.0 stores 2.0.
      pattern.semiMajor = getSemiMajor() / scaleFactor;
      pattern.semiMajorAlt = getSemiMajorTo() / scaleFactor;
      pattern.semiMajorCount = getSemiMajorBias();
      pattern.semiMajorFlag = isSemiMajorRandom();
      pattern.eccentricity = getEccentricity();
      pattern.eccentricityAlt = getEccentricityTo();
      pattern.eccentricityCount = getEccentricityBias();
      pattern.eccentricityFlag = isEccentricityRandom();
      // Example: a field inclination of 15 with a primary inclination of 10 stores 5.
      pattern.inclination = getInclination() - refInclination;
      pattern.inclinationAlt = getInclinationTo() - refInclination;
      pattern.inclinationCount = getInclinationBias();
      pattern.inclinationFlag = isInclinationRandom();
      pattern.ascNode = getAscNode() - refAscNode;
      pattern.ascNodeAlt = getAscNodeTo() - refAscNode;
      pattern.ascNodeCount = getAscNodeBias();
      pattern.ascNodeFlag = isAscNodeRandom();
      pattern.periLong = getPeriLong() - refPeriLong;
      pattern.periLongAlt = getPeriLongTo() - refPeriLong;
      pattern.periLongCount = getPeriLongBias();
      pattern.periLongFlag = isPeriLongRandom();
      pattern.trueLong = getTrueLong() - refTrueLong;
      pattern.trueLongAlt = getTrueLongTo() - refTrueLong;
      pattern.trueLongCount = getTrueLongBias();
      pattern.trueLongFlag = isTrueLongRandom();

   } // captureState()


   /**
    * Appends a slash to the body's name. applyPattern and captureState both depend on this exact
    * form to recognise the default.
    */
   private static String getDefaultName(CelestialBody body) {
      return body.getName() + "/";
   } // getDefaultName(Body)


   /**
    * Picks the length used to scale semi-major axes. It starts at the node's own radius, then
    * walks children from index 1, skipping index 0, and takes each child's semi-major axis while
    * that child's eccentricity is below 1.0. Example: children with eccentricities 0.1, 0.3 and
    * 1.2 and axes 5, 9 and 40 give 9. With fewer than two children the radius is returned.
    */
   private double getScaleFactor() {

      // Start with reference value:

      double rMax = system.getProperties().getRadius();

      // Take children in order, stopping at the first one not below 1.0:

      FamilyNode node;
      for (int i = 1; i < system.getChildCount(); i++) {
	 node = system.getChild(i);
	 // The negated comparison means a NaN eccentricity also stops the walk.
	 if (!(node.getEccentricity() < 1.0)) {
	    break;
	 }
	 rMax = node.getSemiMajorAxis();
      }
      return rMax;

   } // getScaleFactor()


   // Simplistic primary finder: based on size...
   private FamilyNode findPrimary() {
      // Chooses the node whose angles serve as the orbital references. With two or more children
      // it starts from child 1 and moves to a later child only when that child has a larger radius
      // and an eccentricity below 1.0, so ties keep the earlier child. With fewer children but a
      // parent, the node itself is the primary. Otherwise the result is null and callers use zero
      // angles.
      FamilyNode primary;

      // Get first primary-like node:

      if (system.getChildCount() > 1) {

	 // The primary is the largest child below 1.0:

	 primary = system.getChild(1);
	 for (int i = 2; i < system.getChildCount(); i++) {
	    FamilyNode node = system.getChild(i);
	    if (node.getProperties().getRadius() > primary.getProperties().getRadius()) {
	       if (node.getEccentricity() < 1.0) {
		  primary = node;
	       }
	    }
	 }
      }
      else if (system.getParent() != null) {
	 primary = system;
      }
      else {
	 primary = null;
      }
      return primary;

   } // findPrimary()


   /**
    * Calls setValue only when the value differs, and the comparison is exact on doubles, so any
    * difference, however small, causes a write.
    */
   private static void setFieldValue(ParameterEntry entry, double value) {
      if (entry.getValue() != value) {
	 entry.setValue(value);
      }
   } // setFieldValue()

} // SystemEditor
