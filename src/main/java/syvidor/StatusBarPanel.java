/*
 * Builds a status bar for an AppFrame, laid out along a row or a column, with labels for the date,
 * the fixed focus, the viewpoint, the field of view and the object count. StatusBarEventListener,
 * registered on the model and the settings, calls updateCount and updateDateLabel. While the model
 * is frozen, refreshTimer with StatusBarTimerListener cycles dotCount and redraws the date with
 * trailing dots. textBuffer is one StringBuilder shared by every text-building method, so each
 * method copies its result into a label before the buffer is reused.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * <code>StatusBarPanel</code> displays the date, the view properties and
 * the object count of a document frame.
 */
public final class StatusBarPanel extends JPanel
{
  private static final Font LABEL_FONT;
  private static final Dimension SPACER_SIZE;
  private static final String PLACEHOLDER_TEXT;
  
  static
  {
    Font font = UIManager.getFont("Label.font");
    // Caps the UI label font at 11 points; a smaller font is kept as is, and a missing font stays
    // null.
    LABEL_FONT =
      (font != null && font.getSize() > 11.0F) ? font.deriveFont(11.0F) : font;
    SPACER_SIZE = new Dimension(10, 10);
    // Twenty-four X characters fix the date label's width once.
    PLACEHOLDER_TEXT = AppUtils.repeatChar(24, 'X');
  }
  
  private AppFrame frame;
  /**
   * 0 lays the bar out along a row, 1 along a column; the constructor refuses any other value.
   */
  private int mode;
  
  private JLabel dateLabel;
  private JLabel fixedLabel;
  private JLabel viewpointLabel;
  private JLabel dimensionLabel;
  private JLabel countLabel;
  
  private NumberFormat countFormat;
  
  Timer refreshTimer;
  /**
   * Number of trailing dots on the date, 0 to 3; StatusBarTimerListener and StatusBarEventListener
   * also change it.
   */
  int dotCount;
  
  private StringBuilder textBuffer;
  Listener listener;
  private int displayedCount = -1;
  
  /**
   * Initializes an StatusBarPanel instance.
   * 
   * @param frame
   *          The document shown in the panel.
   * @param mode
   *          0 for a horizontal layout, 1 for a vertical one
   */
  public StatusBarPanel(AppFrame frame, int mode)
  {
    super();
    
    this.dateLabel = new JLabel();
    this.fixedLabel = new JLabel();
    this.viewpointLabel = new JLabel();
    this.dimensionLabel = new JLabel();
    this.countLabel = new JLabel();
    
    new Date();
    this.textBuffer = new StringBuilder(50);
    
    if (mode != 0 && mode != 1)
    {
      throw new IllegalArgumentException();
    }
    
    this.frame = frame;
    this.mode = mode;
    
    // The listener is registered before refreshTimer exists, so events can arrive while that field
    // is still null.
    this.listener = new StatusBarEventListener(this);
    
    Model familyTree = frame.document.document.familyTree;
    
    familyTree.addViewListener(this.listener);
    frame.document.settings.addListener(this.listener);
    
    this.dateLabel.setFont(StatusBarPanel.LABEL_FONT);
    
    // The placeholder is measured and fixed as the preferred size before the real date is written,
    // so later dates of other lengths do not resize the label. If updateDateLabel returns early,
    // the placeholder stays visible.
    this.dateLabel.setText(StatusBarPanel.PLACEHOLDER_TEXT);
    this.dateLabel.setPreferredSize(this.dateLabel.getPreferredSize());
    
    this.updateDateLabel();
    
    this.fixedLabel.setFont(StatusBarPanel.LABEL_FONT);
    
    this.viewpointLabel.setFont(StatusBarPanel.LABEL_FONT);
    
    this.dimensionLabel.setFont(StatusBarPanel.LABEL_FONT);
    
    this.countLabel.setFont(StatusBarPanel.LABEL_FONT);
    
    // Shows no fractional digits; grouping follows DecimalFormat's default locale.
    this.countFormat = new DecimalFormat();
    
    this.countFormat.setMinimumFractionDigits(0);
    this.countFormat.setMaximumFractionDigits(0);
    
    this.countLabel.setToolTipText(AppUtils.getBundleText(
      "Resources/Bundles/Label/Label", "ObjectCount", new Object[] {  }));
    // displayedCount starts at -1, so the initial count always sets countLabel.
    this.updateCount(familyTree.families.size());
    
    this.refreshTimer = new Timer(500, new StatusBarTimerListener(this));
    
    // Starts the dot animation at once if the model is already frozen when the bar is built.
    if (familyTree.frozen)
    {
      this.startRefreshTimer();
    }
    
    int axis = (mode == 0) ? BoxLayout.LINE_AXIS
      : BoxLayout.PAGE_AXIS;
    
    this.setLayout(new BoxLayout(this, axis));
    this.add(this.dateLabel);
    
    // frameType 1 shows the fixed, viewpoint and field-of-view labels, frameType 0 only the
    // viewpoint, and any other type just the date and count. Glue spacers share the free space,
    // and rigid areas keep at least 10 pixels between groups.
    if (frame.frameType == 1)
    {
      this.add(this.createSpacer());
      this.add(this.fixedLabel);
      this.add(Box.createRigidArea(StatusBarPanel.SPACER_SIZE));
      
      this.add(this.createSpacer());
      this.add(this.viewpointLabel);
      this.add(Box.createRigidArea(StatusBarPanel.SPACER_SIZE));
      
      this.add(this.createSpacer());
      this.add(this.dimensionLabel);
    }
    else if (frame.frameType == 0)
    {
      this.add(this.createSpacer());
      this.add(this.viewpointLabel);
    }
    
    this.add(Box.createRigidArea(StatusBarPanel.SPACER_SIZE));
    this.add(this.createSpacer());
    this.add(this.countLabel);
  }
  
  @Override
  protected final void finalize() throws Throwable { super.finalize(); }
  
  /* Object */
  
  @Override
  public final String toString() { return this.getClass().getName(); }
  
  /* StatusBarPanel */
  
  /**
   * Refreshes the text in the labels.
   */
  public final void refreshLabels()
  {
    ViewPanel panel = null;
    
    // Uses the same frame types as the constructor. For type 0 the ObjectPanel's selected view may
    // be null, and then no label changes.
    if (this.frame.frameType == 1)
    {
      panel = (ViewPanel) this.frame.view;
    }
    else if (this.frame.frameType == 0)
    {
      panel = ((ObjectPanel) this.frame.view).selectedView;
    }
    
    if (panel != null)
    {
      ViewUtils projection = panel.viewUtils;
      
      this.textBuffer.setLength(0);
      this.textBuffer.append(AppUtils.getBundleText(
        "Resources/Bundles/Label/Label", "Fixed", new Object[] {  })).append(": ");
      this.textBuffer.append(projection.viewSettings.focus.describe(projection.scene.familyTree));
      this.fixedLabel.setText(this.textBuffer.toString());
      this.fixedLabel.setToolTipText(ViewUtils.fixedLabel());
      // describeViewpoint and describeTarget write into the same buffer, so the fixed text was
      // copied out first.
      this.viewpointLabel.setText(panel.describeViewpoint(this.textBuffer));
      this.viewpointLabel.setToolTipText(panel.describeTarget(this.textBuffer));
      
      // Angular width across the viewport, then the angular height.
      this.textBuffer.setLength(0);
      // The width is the angular distance between the left and right edge points at vertical 0;
      // for example, a width of 800 is measured from -400 to 400.
      int width = projection.viewSettings.width;
      this.textBuffer.append(ViewUtils.formatAngle(
        projection.angularDistance(-0.5 * width, 0.0, 0.5 * width, 0.0)));
      this.textBuffer.append(" x ");
      this.textBuffer.append(ViewUtils.formatAngle(projection.viewSpan()));
      this.dimensionLabel.setText(this.textBuffer.toString());
      this.dimensionLabel.setToolTipText(ViewUtils.fieldOfViewLabel());
    }
  }
  
  /* PrivateImplementation */
  
  private Component createSpacer()
  {
    return (this.mode == 0) ? Box.createHorizontalGlue()
      : Box.createVerticalGlue();
  }
  
  final void startRefreshTimer()
  {
    this.dotCount = 0;
    // Doubles the first delay, for example from 500 to 1000, so the first dot appears later than
    // the following ones.
    this.refreshTimer.setInitialDelay(this.refreshTimer.getDelay() << 1);
    this.refreshTimer.start();
  }
  
  final void updateDateLabel()
  {
    Unit quantity = null;
    boolean runningClock;
    
    Model familyTree;
    familyTree = this.frame.document.document.familyTree;
    
    // While events of kind 2 are off, the label keeps whatever it last showed.
    if (!familyTree.eventEnabled[2])
    {
      return;
    }
    
    // When isEvolving is false, the TIME unit is used and its symbol is always appended. Otherwise
    // the DATE unit is used, with its symbol as a prefix for prefixedDate or as a suffix for
    // suffixedDate.
    runningClock = !this.frame.document.document.isEvolving();
    
    this.textBuffer.setLength(0);
    
    quantity =
      this.frame.document.settings.getUnit(runningClock ? FormatKey.TIME : FormatKey.DATE);
    
    if (quantity.equals(DefaultUnits.prefixedDate))
    {
      this.textBuffer.append(quantity.getSymbol()).append(": ");
    }
    
    this.textBuffer.append(quantity.format(familyTree.time));
    
    if (runningClock)
    {
      this.textBuffer.append(' ').append(quantity.getSymbol());
    }
    else if (quantity.equals(DefaultUnits.suffixedDate))
    {
      this.textBuffer.append(' ').append(quantity.getSymbol());
    }
    
    // Appends dotCount dots, 0 to 3, cycled by StatusBarTimerListener.
    for (int i = this.dotCount; --i >= 0;)
    {
      this.textBuffer.append('.');
    }
    
    this.dateLabel.setText(this.textBuffer.toString());
    
    // The tooltip combines the element name, chosen by the same runningClock flag, with the unit's
    // description through the Label bundle's "??Data" entry.
    String elementType =
      AppUtils.getBundleText("Resources/Bundles/Element/Element", runningClock
        ? "Time+50" : "Date+50", new Object[] {  });
    
    String tooltipText =
      AppUtils.getBundleText("Resources/Bundles/Label/Label", "??Data",
        new Object[] { elementType, quantity.getDescription() });
    
    this.dateLabel.setToolTipText(tooltipText);
  }
  
  final void updateCount(int count)
  {
    // Skips the rebuild when the count is unchanged. A count of exactly 1 uses the Object key;
    // every other count, including 0, uses Objects.
    if (this.displayedCount != count)
    {
      this.displayedCount = count;
      
      this.textBuffer.setLength(0);
      this.textBuffer.append(this.countFormat.format(count));
      
      this.textBuffer.append(" ");
      this.textBuffer.append(AppUtils.getBundleText(
        "Resources/Bundles/Label/Label", (count == 1) ? "Object" : "Objects",
        new Object[] {  }));
      
      this.countLabel.setText(this.textBuffer.toString());
    }
  }
}
