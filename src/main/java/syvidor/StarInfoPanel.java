/*
 * Shows a star's catalog names, physical properties and observer-relative values beside a
 * CoordinatePanel, for the view chosen with setView. setStar and setView both recompute the
 * star-only labels in updateValues, then the time-dependent ones in refreshDisplay. The timer tick
 * and the StarPanelEventListener registered on the view's model call refreshDisplay again. Saved
 * state is a frame name plus the star's Hipparcos number; on load, StarLookupTimerListener later
 * resolves that name back to a view. StarPanelIterator exports the labels by walking the titled
 * panels in the order the constructor adds them.
 */
package syvidor;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * <code>StarInfoPanel</code> is a table that displays information about a star.
 */
public class StarInfoPanel extends TimedPanel implements ExportableView, BinaryData
{
  /**
   * Used only by angularDiameterLabel; the factor is passed unchanged to LinearUnit.
   */
  private static final Unit MILLIARCSECOND = new LinearUnit(
    "Milliarcsecond", Dimension2.ANGLE,
    1.0 / 4.84813681109536e-09);
  
  /**
   * The view whose model time and viewpoint drive refreshDisplay; it is null until setView, and
   * every label that depends on it stays blank while null.
   */
  ViewPanel selectedObject;
  /**
   * Name of the frame whose view should be selected; writeTo stores it, readFrom restores it, and
   * StarLookupTimerListener searches the document for it.
   */
  String frameName;
  private Star star;
  private CoordinatePanel orbitPanel;
  /**
   * Registered on the selected view's model so that model events can trigger refreshDisplay;
   * setView moves it from the old model to the new one.
   */
  SystemListener listener;
  
  // First panel
  
  private StarInfoValueLabel dateLabel = new StarInfoValueLabel();
  private StarInfoValueLabel viewpointLabel = new StarInfoValueLabel();
  
  // Second panel
  
  private StarInfoValueLabel nameLabel = new StarInfoValueLabel();
  private StarInfoValueLabel harvardLabel = new StarInfoValueLabel();
  private StarInfoValueLabel flamsteedLabel = new StarInfoValueLabel();
  
  private StarInfoValueLabel bayerLabel = new StarInfoValueLabel();
  private StarInfoValueLabel variableLabel = new StarInfoValueLabel();
  private StarInfoValueLabel durchmusterungLabel = new StarInfoValueLabel();
  private StarInfoValueLabel henryDraperLabel = new StarInfoValueLabel();
  private StarInfoValueLabel hipLabel = new StarInfoValueLabel();
  private StarInfoValueLabel tycLabel = new StarInfoValueLabel();
  private StarInfoValueLabel catalogNumberLabel = new StarInfoValueLabel();
  
  // Third panel
  
  private StarInfoValueLabel bvColorLabel = new StarInfoValueLabel();
  private StarInfoValueLabel temperatureLabel = new StarInfoValueLabel();
  private StarInfoValueLabel luminosityLabel = new StarInfoValueLabel();
  private StarInfoValueLabel massLabel = new StarInfoValueLabel();
  private StarInfoValueLabel radiusLabel = new StarInfoValueLabel();
  private StarInfoValueLabel absoluteMagnitudeLabel = new StarInfoValueLabel();
  
  // Fourth panel
  
  private StarInfoValueLabel constellationLabel = new StarInfoValueLabel();
  private StarInfoValueLabel distanceLabel = new StarInfoValueLabel();
  private StarInfoValueLabel radialSpeedLabel = new StarInfoValueLabel();
  private StarInfoValueLabel transverseSpeedLabel = new StarInfoValueLabel();
  private StarInfoValueLabel totalSpeedLabel = new StarInfoValueLabel();
  private StarInfoValueLabel angularDiameterLabel = new StarInfoValueLabel();
  private StarInfoValueLabel magnitudeLabel = new StarInfoValueLabel();
  
  // Temporaries
  
  private Vector3d vector = new Vector3d();
  private SphericalCoords projected = new SphericalPoint();
  /**
   * Reused on every refresh; refreshDisplay overwrites its body, position, velocity and
   * lightTimeCorrected before calling any of its getters.
   */
  private BodyView viewCache = new BodyView();
  /**
   * Shared buffer that describeViewpoint and describeTarget write into; refreshDisplay reads it
   * between the two calls.
   */
  private StringBuilder text = new StringBuilder();
  
  /**
   * Initializes a new instance of the <code>StarInfoPanel</code> class.
   */
  public StarInfoPanel()
  {
    // Uses a delay of 1000 for the TimedPanel timer.
    this(1000);
  }
  
  /**
   * Initializes a new instance of the <code>StarInfoPanel</code> class.
   */
  public StarInfoPanel(int delay)
  {
    super(delay);
    
    // Must exist before the first setView call, which removes and re-adds this listener.
    this.listener = new StarPanelEventListener(this);
    
    // Create the first panel: date, viewpoint
    
    JPanel panel;
    {
      // Panel 1 replaces the two-column grid from createTitledPanel with a GridBagLayout, so the
      // caption column gets 0.3 and the value column 0.7 of the spare width. Components are still
      // added caption first, then value, which StarPanelIterator relies on.
      panel = StarInfoPanel.createTitledPanel("StarPanel1");
      panel.setLayout(new GridBagLayout());
      
      // One constraints object is reused; every varying field is reset before each add, since
      // GridBagLayout copies the constraints at the moment of the add.
      GridBagConstraints con = new GridBagConstraints();
      con.anchor = GridBagConstraints.LINE_START;
      
      con.gridx = 0;
      con.gridy = 0;
      con.weightx = 0.3;
      con.weighty = 0.5;
      panel.add(StarInfoPanel.createLabel("Date"), con);
      
      con.gridx = 1;
      con.gridy = 0;
      con.weightx = 0.7;
      con.weighty = 0.5;
      panel.add(this.dateLabel, con);
      
      con.gridx = 0;
      con.gridy = 1;
      con.weightx = 0.3;
      con.weighty = 0.5;
      panel.add(StarInfoPanel.createLabel("Viewpoint"), con);
      
      con.gridx = 1;
      con.gridy = 1;
      con.weightx = 0.7;
      con.weighty = 0.5;
      panel.add(this.viewpointLabel, con);
    }
    
    // Create the second panel: naming
    
    JPanel panel2;
    {
      // Each remaining panel fills its two-column grid row by row, so every caption must be added
      // directly before its value label; the exporter reads them back in pairs.
      panel2 = StarInfoPanel.createTitledPanel("StarPanel2");
      
      panel2.add(StarInfoPanel.createLabel("Name"));
      panel2.add(this.nameLabel);
      
      panel2.add(StarInfoPanel.createLabel("HarvardRevisedNo"));
      panel2.add(this.harvardLabel);
      
      panel2.add(StarInfoPanel.createLabel("FlamsteedDesignation"));
      panel2.add(this.flamsteedLabel);
      
      panel2.add(StarInfoPanel.createLabel("BayerDesignation"));
      panel2.add(this.bayerLabel);
      
      panel2.add(StarInfoPanel.createLabel("VariableDesignation"));
      panel2.add(this.variableLabel);
      
      panel2.add(StarInfoPanel.createLabel("DurchmusterungID"));
      panel2.add(this.durchmusterungLabel);
      
      panel2.add(StarInfoPanel.createLabel("HenryDraperNo"));
      panel2.add(this.henryDraperLabel);
      
      panel2.add(StarInfoPanel.createLabel("HIP"));
      panel2.add(this.hipLabel);
      
      panel2.add(StarInfoPanel.createLabel("TYC"));
      panel2.add(this.tycLabel);
    }
    
    // Create the third panel: astrophysical properties
    
    JPanel panel3;
    {
      panel3 = StarInfoPanel.createTitledPanel("StarPanel3");
      
      panel3.add(StarInfoPanel.createLabel("BVColor"));
      panel3.add(this.bvColorLabel);
      
      panel3.add(StarInfoPanel.createLabel("Temperature"));
      panel3.add(this.temperatureLabel);
      
      panel3.add(StarInfoPanel.createLabel("Luminosity"));
      panel3.add(this.luminosityLabel);
      
      panel3.add(StarInfoPanel.createLabel("Mass"));
      panel3.add(this.massLabel);
      
      panel3.add(StarInfoPanel.createLabel("Radius"));
      panel3.add(this.radiusLabel);
      
      panel3.add(StarInfoPanel.createLabel("AbsoluteMagnitude"));
      panel3.add(this.absoluteMagnitudeLabel);
    }
    
    // Create the fourth panel: observer-relative properties
    
    JPanel panel4;
    {
      panel4 = StarInfoPanel.createTitledPanel("StarPanel4");
      
      panel4.add(StarInfoPanel.createLabel("Constellation"));
      panel4.add(this.constellationLabel);
      
      panel4.add(StarInfoPanel.createLabel("Distance"));
      panel4.add(this.distanceLabel);
      
      panel4.add(StarInfoPanel.createLabel("RadialSpeed"));
      panel4.add(this.radialSpeedLabel);
      
      panel4.add(StarInfoPanel.createLabel("TransverseSpeed"));
      panel4.add(this.transverseSpeedLabel);
      
      panel4.add(StarInfoPanel.createLabel("TotalSpeed"));
      panel4.add(this.totalSpeedLabel);
      
      panel4.add(StarInfoPanel.createLabel("AngularDiameter"));
      panel4.add(this.angularDiameterLabel);
      
      panel4.add(StarInfoPanel.createLabel("Magnitude"));
      panel4.add(this.magnitudeLabel);
    }
    
    // Stacks the four panels vertically with 10 by 10 spacers between them; this box becomes
    // component 0 of the panel.
    JPanel box;
    {
      box = new JPanel();
      box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
      
      box.add(panel);
      box.add(AppUtils.rigidArea(10, 10));
      box.add(panel2);
      box.add(AppUtils.rigidArea(10, 10));
      box.add(panel3);
      box.add(AppUtils.rigidArea(10, 10));
      box.add(panel4);
    }
    
    // Becomes component 1; StarPanelIterator casts components 0 and 1 to JPanel, so the order of
    // the two add calls below matters.
    this.orbitPanel = new CoordinatePanel(false);
    
    this.setName("Star");
    // Two equal columns 10 apart: the info box on the left, the coordinate panel on the right.
    this.setLayout(new GridLayout(0, 2, 10, 0));
    this.add(box);
    this.add(this.orbitPanel);
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    
    AppUtils.setSizeVariant(this, "small");
  }
  
  /* TimedPanel */
  
  @Override
  public final void onTick() { this.refreshDisplay(); }
  
  /* BinaryData */
  
  @Override
  public final void readFrom(DataInput input) throws IOException
  {
    byte type;
    // The leading type byte chooses the layout. Type 2 is what writeTo produces, type 1 is a
    // longer layout, and any other value throws UnknownRecordException.
    if ((type = input.readByte()) == 2)
    {
      this.frameName = input.readUTF();
      // The view is not resolved here; the lookup timer later finds the frame by frameName and
      // calls setView.
      this.startLookupTimer();
      this.setStar(StarCatalog.INSTANCE.findByHipparcosNumber(input.readInt()));
      
      // These three doubles match the three zeros written by writeTo and are read only to consume
      // them.
      input.readDouble();
      input.readDouble();
      input.readDouble();
    }
    else if (type == 1)
    {
      this.frameName = input.readUTF();
      // Type 1 carries extra fields. The short, 17 doubles, 2 strings and 3 doubles before the
      // Hipparcos number, and the 3 ints after it, are read and discarded so that the stream ends
      // after the whole record.
      input.readShort();
      
      for (int i = 0; i < 17; i++) { input.readDouble(); }
      for (int i = 0; i < 2; i++) { input.readUTF(); }
      for (int i = 0; i < 3; i++) { input.readDouble(); }
      
      this.startLookupTimer();
      this.setStar(StarCatalog.INSTANCE.findByHipparcosNumber(input.readInt()));
      
      input.readInt();
      input.readInt();
      input.readInt();
    }
    else
    {
      throw new UnknownRecordException(type);
    }
  }
  
  @Override
  public final void writeTo(DataOutput output) throws IOException
  {
    // Always writes the type 2 layout, so readFrom of this output takes its first branch.
    output.writeByte(2);
    
    Frame frame;
    frame =
      this.selectedObject == null ? null : AppUtils.getParentFrame(this.selectedObject);
    
    // With no selected view, or a view that has no parent frame, the fixed placeholder name is
    // stored instead.
    this.frameName = (frame == null ? "********" : frame.getName());
    output.writeUTF(this.frameName);
    // 0 is written when no star is set; 0 means absent.
    output.writeInt(this.star == null ? 0 : this.star.getHipparcosNumber());
    
    // Three zero doubles give the record the length that readFrom expects to skip.
    output.writeDouble(0.0);
    output.writeDouble(0.0);
    output.writeDouble(0.0);
  }
  
  /* ExportableView */
  
  @Override
  public final LineSource createLineReader()
  {
    // Each call builds a new iterator over the titled panels present at that moment.
    return new StarPanelIterator(this);
  }
  
  /* StarInfoPanel */
  
  public final void setView(ViewPanel obj)
  {
    // The references are compared, so selecting the same view again does nothing and no refresh
    // happens.
    if (this.selectedObject != obj)
    {
      // obj is dereferenced at once, so it must not be null.
      Model familyTree = obj.model.familyTree;
      if (this.selectedObject != null)
      {
        this.selectedObject.model.familyTree.removeViewListener(this.listener);
      }
      
      // Removing before adding keeps the listener from being registered twice when the new model
      // already holds it, for example when both views share one model.
      familyTree.removeViewListener(this.listener);
      this.selectedObject = obj;
      familyTree.addViewListener(this.listener);
      // updateValues does not read selectedObject; refreshDisplay is what picks up the new view's
      // time and viewpoint.
      this.updateValues();
      this.refreshDisplay();
    }
  }
  
  public final void setStar(Star star)
  {
    // A null star clears all catalog and physical labels in updateValues, and the
    // observer-relative ones in refreshDisplay.
    this.star = star;
    this.updateValues();
    this.refreshDisplay();
  }
  
  /* PrivateImplementation */
  
  private static JLabel createLabel(String key)
  {
    // The text comes from the Label bundle by key; the tooltip repeats it so that it can be read
    // even when the grid cell cuts it off.
    JLabel label =
      new JLabel(
        AppUtils.getBundleText("Resources/Bundles/Label/Label", key, new Object[] {  }));
    label.setToolTipText(label.getText());
    return label;
  }
  
  private static JPanel createTitledPanel(String bundleKey)
  {
    // An empty key becomes the title itself instead of being looked up.
    String title = bundleKey;
    if (bundleKey.length() > 0)
    {
      title =
        AppUtils.getBundleText("Resources/Bundles/Label/Label", bundleKey,
          new Object[] {  });
    }
    
    // Rows grow as needed in two columns, caption and value, 10 apart horizontally.
    JPanel temp = new JPanel(new GridLayout(0, 2, 10, 0));
    temp.setBorder(AppUtils.createTitledPaddedBorder(title, 5));
    
    return temp;
  }
  
  private void updateValues()
  {
    // With no star, every label set here shows a dash, because StarInfoValueLabel turns null into
    // "-".
    if (this.star == null)
    {
      this.nameLabel.setText(null);
      this.harvardLabel.setText(null);
      this.flamsteedLabel.setText(null);
      this.bayerLabel.setText(null);
      this.variableLabel.setText(null);
      this.durchmusterungLabel.setText(null);
      this.henryDraperLabel.setText(null);
      this.hipLabel.setText(null);
      this.tycLabel.setText(null);
      this.catalogNumberLabel.setText(null);
      this.bvColorLabel.setText(null);
      this.temperatureLabel.setText(null);
      this.luminosityLabel.setText(null);
      this.massLabel.setText(null);
      this.radiusLabel.setText(null);
      this.absoluteMagnitudeLabel.setText(null);
    }
    else
    {
      String string;
      
      // The first match wins. The order is: the expanded Bayer form (or star.name when that name
      // does not start with a Greek letter symbol), then the Flamsteed form, then getBayerName,
      // then "HIP n", then "TYC region-number-component", then the record offset, and finally
      // getName.
      string = this.getBayerDesignation();
      
      if (string != null)
      {
        // Prefer the expanded designation when the star's name starts with a Greek letter.
        char first = this.star.name.charAt(0);
        // star.name must be non-empty on this path, since its first character is read.
        string =
          (GreekLetter.ALL[0].getSymbol() <= first && first <= GreekLetter.ALL[GreekLetter.ALL.length - 1].getSymbol()) ? string
            : this.star.name;
      }
      else
      {
        string = this.getFlamsteedDesignation();
        
        if (string == null)
        {
          string = this.star.getBayerName();
          
          if (string == null || string.length() == 0)
          {
            // Each identifier is used only when positive. For example, a star with Hipparcos
            // number 0 and Tycho region 5 gets "TYC " followed by getTycString.
            string = (this.star.getHipparcosNumber() > 0) ? "HIP "
              + this.star.getHipparcosNumber()
              : ((this.star.getTychoRegion() > 0) ? "TYC " + this.getTycString()
                : ((this.star.getRecordOffset() > 0L) ? (this.star.getRecordOffset() + "")
                  : this.star.getName()));
          }
        }
      }
      
      this.nameLabel.setText(string);
      // A number of 0 becomes null through formatPositive and so displays as a dash; a negative
      // number would throw IllegalArgumentException.
      this.harvardLabel.setText(StarInfoPanel.formatPositive(this.star.getHarvardNumber()));
      this.flamsteedLabel.setText(this.getFlamsteedDesignation());
      this.bayerLabel.setText(this.getBayerDesignation());
      this.variableLabel.setText(this.star.getBayerName());
      this.durchmusterungLabel.setText(this.star.getDesignation());
      this.henryDraperLabel.setText(StarInfoPanel.formatPositive(this.star.getHdNumber()));
      this.hipLabel.setText(StarInfoPanel.formatPositive(this.star.getHipparcosNumber()));
      this.tycLabel.setText(this.getTycString());
      this.catalogNumberLabel.setText(StarInfoPanel.formatPositive(this.star.getRecordOffset()));
      this.bvColorLabel.setFormattedValue(this.star.getBvColorIndex(), "%1$.3f");
      // A colour index at or below -0.1 uses toLinearTemperature, otherwise toTemperature. For
      // example, -0.2 takes the first branch and 0.65 the second.
      this.temperatureLabel.setQuantity(
        (this.star.getBvColorIndex() <= -0.1) ? Star
          .toLinearTemperature(this.star.getBvColorIndex()) : Star
          .toTemperature(this.star.getBvColorIndex()), DefaultUnits.temperature);
      this.luminosityLabel.setQuantity(this.star.getLuminosity(), DefaultUnits.luminosity);
      this.massLabel.setQuantity(this.star.getMass(), DefaultUnits.mass);
      this.radiusLabel.setQuantity(this.star.getRadius(), DefaultUnits.radius);
      
      // This is a logarithmic scale: each tenfold rise in luminosity lowers the value by 2.5. If
      // luminosity times the factor is 1, the result is 4.83; at 100 it is 4.83 - 5 = -0.17.
      this.absoluteMagnitudeLabel.setFormattedValue(4.83 - 2.5
        * Math.log10(this.star.getLuminosity() * 2.6001040041601665e-27), "%1$.3f");
    }
  }
  
  final void refreshDisplay()
  {
    // Stays NaN without a view; it is only used in the branch below that also requires a view.
    double time;
    time = Double.NaN;
    
    if (this.selectedObject == null)
    {
      this.dateLabel.setText(null);
      this.viewpointLabel.setText(null);
    }
    else
    {
      // Model time drives both the date label and the star's position further down.
      time = this.selectedObject.model.familyTree.time;
      String date = this.selectedObject.units.getUnit(FormatKey.DATE).format(time);
      
      this.dateLabel.setText(date);
      // The index of the first ": " is found in the shared buffer and applied to the returned
      // string, so both must hold the same text. The substring must be taken before describeTarget
      // reuses the buffer.
      String vieportDescription =
        this.selectedObject.describeViewpoint(this.text).substring(
          this.text.indexOf(": ") + 2);
      
      this.viewpointLabel.setText(vieportDescription);
      this.viewpointLabel.setToolTipText(this.selectedObject.describeTarget(this.text));
    }
    
    // Observer-relative values need both a view and a star; otherwise they are blanked and the
    // orbit panel gets no observer.
    if (this.selectedObject == null || this.star == null)
    {
      this.constellationLabel.setText(null);
      this.distanceLabel.setText(null);
      this.radialSpeedLabel.setText(null);
      this.transverseSpeedLabel.setText(null);
      this.totalSpeedLabel.setText(null);
      this.angularDiameterLabel.setText(null);
      this.magnitudeLabel.setText(null);
      
      this.orbitPanel.setObserver(null);
      this.orbitPanel.updateValues(null, 0.0);
    }
    else
    {
      // The position of the new DoubleStar is moved by its velocity times the model time, a
      // straight-line propagation.
      Star star = new DoubleStar(this.star);
      star.getPosition().addScaled(star.getVelocity(), time);
      
      // viewCache is reconfigured on every refresh, so all four fields are set before any of its
      // getters run.
      this.viewCache.body = star;
      this.viewCache.position = this.selectedObject.viewState.getViewPoint();
      this.viewCache.velocity = this.selectedObject.viewState.viewpointVelocity;
      this.viewCache.lightTimeCorrected = false;
      
      // The relative position is turned from ecliptic into equatorial axes and then by the
      // boundary rotation. The longitude and latitude passed to lookup come from that rotated
      // frame, so these steps must run in this order before setFromCartesian.
      this.viewCache.getRelativePosition(this.vector);
      
      this.vector.transform(OrbitConstants.ECLIPTIC_TO_EQUATORIAL);
      this.vector.visit(ConstellationBoundaries.boundaryRotation);
      
      this.projected.setFromCartesian(this.vector);
      
      Constellation constellation;
      constellation = ConstellationBoundaries.lookup(this.projected.getLongitude(), this.projected.getLatitude());
      
      this.constellationLabel.setText(constellation.name);
      // The distance is the square root of getDistanceSquared; the same value is the denominator
      // of the angular diameter below.
      this.distanceLabel.setQuantity(Math.sqrt(this.viewCache.getDistanceSquared()),
        DefaultUnits.distance);
      this.radialSpeedLabel.setQuantity(this.viewCache.getRadialSpeed(),
        DefaultUnits.speed);
      this.transverseSpeedLabel.setQuantity(this.viewCache.getTransverseSpeed(),
        DefaultUnits.speed);
      this.totalSpeedLabel.setQuantity(this.viewCache.getRelativeSpeed(),
        DefaultUnits.speed);
      // Computes twice the arcsine of radius over distance; for example, a ratio of 0.5 gives
      // 2·asin(0.5), one third of pi. The ratio must stay within [-1, 1] for the arcsine to be
      // defined.
      this.angularDiameterLabel.setQuantity(
        2.0 * MathUtil.asin(((Star) this.viewCache.body).getRadius()
          / Math.sqrt(this.viewCache.getDistanceSquared())), MILLIARCSECOND);
      this.magnitudeLabel.setFormattedValue(this.viewCache.getMagnitude(), "%1$.3f");
      
      // Only a viewpoint label of type 5 whose location differs from LocationList.earthCenter is
      // passed on as the stand-off location; every other viewpoint passes null.
      Location standOff = null;
      
      ObjectLabel label;
      label = this.selectedObject.viewState.viewpoint;
      if (label.type == 5 && !label.location.equals(LocationList.earthCenter))
      {
        standOff = this.selectedObject.viewState.viewpoint.location;
      }
      
      this.orbitPanel.setObserver(this.viewCache);
      this.orbitPanel.updateValues(standOff, time);
    }
  }
  
  private static String formatPositive(long value)
  {
    // Negative input throws; 0 returns null, which StarInfoValueLabel shows as a dash.
    if (value < 0)
    {
      throw new IllegalArgumentException();
    }
    
    if (value > 0)
    {
      return String.format("%1$d", Long.valueOf(value));
    }
    
    return null;
  }
  
  private String getFlamsteedDesignation()
  {
    // A Flamsteed number of 0 means none. Otherwise the result is the number, followed by a space
    // and the constellation code when the catalog finds one; for example, 61 with a found code
    // gives "61 " plus that code.
    short temp;
    temp = this.star.getFlamsteedNumber();
    
    if (temp == 0)
    {
      return null;
    }
    
    String spectralType = StarInfoPanel.formatPositive(temp);
    
    Constellation body;
    body = ConstellationCatalog.instance.findByCode(this.star.getConstellation());
    
    if (body != null)
    {
      spectralType += " " + body.code;
    }
    
    return spectralType;
  }
  
  private String getBayerDesignation()
  {
    String name;
    // Requires a non-empty proper name whose first three characters form a Greek letter
    // abbreviation. Any characters after those three are appended after a hyphen, then the
    // constellation code after a space.
    name = this.star.getProperName();
    
    if (name.length() == 0)
    {
      return null;
    }
    
    GreekLetter glyph;
    glyph = GreekLetter.fromAbbreviation(name.substring(0, 3));
    
    if (glyph == null)
    {
      return null;
    }
    
    String designation = glyph.getName();
    
    if (name.length() > 3)
    {
      designation += "-" + name.substring(3);
    }
    
    Constellation body;
    body = ConstellationCatalog.instance.findByCode(this.star.getConstellation());
    
    if (body != null)
    {
      designation += " " + body.code;
    }
    
    return designation;
  }
  
  private String getTycString()
  {
    // A region above 0 gives "region-number-component"; for example, 1234, 567 and 1 give
    // "1234-567-1". A region of 0 or less returns null, which is shown as a dash.
    String TYC = null;
    
    short region;
    
    short number;
    byte component;
    
    region = this.star.getTychoRegion();
    
    number = this.star.getTychoNumber();
    component = this.star.getTychoComponent();
    
    if (region > 0)
    {
      TYC =
        StarInfoPanel.formatPositive(region) + "-"
          + StarInfoPanel.formatPositive(number) + "-" + StarInfoPanel.formatPositive(component);
    }
    
    return TYC;
  }
  
  /**
   * Package-visible so that StarLookupTimerListener can stop it.
   */
  Timer lookupTimer;
  
  private void startLookupTimer()
  {
    // A Swing Timer repeats every 500 ms by default; StarLookupTimerListener stops it through
    // lookupTimer once the frame is found or its attempts run out.
    this.lookupTimer = new Timer(500, new StarLookupTimerListener(this));
    this.lookupTimer.start();
  }
}
