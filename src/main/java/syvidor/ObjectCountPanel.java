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
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 *  A panel that displays the simulation date or time and the object count.
 *
 */
public class ObjectCountPanel extends JPanel implements SetChangeListener,
                                                        UnitChangeListener, FamilyListener
{
    private Simulation simulation;
    private UnitSystem settings;
    private int displayMode;

    // Organize components using a box
    private JLabel countLabel = new JLabel();
    private JLabel timeLabel = new JLabel();
    private NumberFormat countFormat;

    // Refresh timer used while the simulation is running
    private Timer refreshTimer;

    // Number of dots appended to the time label
    int backoffCount;

    // String builder
    private StringBuilder textBuffer = new StringBuilder(50);

    // Cache the last value to detect changes
    private int lastCount = -1;

    // Default font for labels
    final public static Font LABEL_FONT;

    // Box padding
    final public static Dimension STRUT_SIZE = new Dimension(10, 10);

    // Load the label font
    static {
        Font systemFont = UIManager.getFont("Label.font");
        LABEL_FONT = (systemFont != null && systemFont.getSize() > 11)
                ? systemFont.deriveFont(11F) : systemFont;
    }

    public ObjectCountPanel(Simulation simulation, UnitSystem settings, int displayMode) {
        Date date = new Date();

        if (displayMode != SwingConstants.HORIZONTAL && displayMode != SwingConstants.VERTICAL) {
            throw new IllegalArgumentException();
        }

        this.simulation = simulation; // for date / particle events
        this.settings = settings;     // for unit formatting
        this.displayMode = displayMode;

        // Initialize time label

        timeLabel.setFont(LABEL_FONT);
        // set description, date
        updateTimeLabel();

        // Initialize count label

        countLabel.setFont(LABEL_FONT);
        // no fraction digits
        countFormat = new DecimalFormat();
        countFormat.setMinimumFractionDigits(0);
        countFormat.setMaximumFractionDigits(0);
        // set tooltip
        countLabel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label",
                "ObjectCount", new Object[0]));
        // set text
        updateCount(simulation.particles.familyCount());

        // Create a timer -- refresh every 0.5 seconds

        refreshTimer = new Timer(500, new RefreshListener(this));

        // If simulation is active, start timer
 
        if (simulation.particles.isLocked()) {
            startTimerWithBackoff();
        }

        // Initialize BoxLayout

        int orientation = (displayMode == SwingConstants.HORIZONTAL)
                ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS;
        this.setLayout(new BoxLayout(this, orientation));
        this.add(timeLabel);
        this.add(Box.createRigidArea(STRUT_SIZE));
        this.add(createGlue());
        this.add(countLabel);
    }

        // finalisation

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

        // object identification

    @Override
    public String toString() {
        return getClass().getName();
    }

        // FamilyListener interface

    public final void familyChanged(FamilyEvent event) {
        final int kind = event.getKind();

        // Respond to event types

        if (kind == 0) {
            // object count changed
            final int count = event.getFamilySet().familyCount();
            updateCount(count);
        }
        else if (kind == 1) {
            // refresh the panel when time changes
            updateTimeLabel();

            // restart the refresh timer if it is running
            if (refreshTimer != null && refreshTimer.isRunning()) {
                refreshTimer.restart();
            }
        }

        // Sim lock changed, stop or start clock

        else if (kind == 3) {
            if (event.getFamilySet().isLocked()) {
                startTimerWithBackoff();
            }
            else {
                refreshTimer.stop();
                backoffCount = 0;
                updateTimeLabel();
            }
        }
    }

        // UnitChangeListener interface

    public final void unitsChanged(UnitChangeEvent event) {
        if (event.getChangeType() == 0) {
            updateTimeLabel(); // unit format changed
        }
    }

        // SetChangeListener interface (N/A)

    public final void onSetChanged(SetChangeEvent event) {
    }

        // utility methods

    protected final Component createGlue() {
        return (displayMode == SwingConstants.HORIZONTAL)
                ? Box.createHorizontalGlue() : Box.createVerticalGlue();
    }

    private void startTimerWithBackoff() {
            // reset backoff state
        backoffCount = 0;
            // start with a doubled initial delay
        refreshTimer.setInitialDelay(refreshTimer.getDelay() << 1);
        refreshTimer.start();
    }

    final void updateTimeLabel() {
        StringBuilder builder = textBuffer;
        Unit unit;
        String label;

        // Rewrite the label text

        builder.setLength(0);
        label = isTimeMode() ? "Time" : "Date";
        builder.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", label, new Object[0]));
        builder.append(": ");
        unit = settings.getUnit((isTimeMode()) ? 37 : 36);
        builder.append(unit.format(simulation.particles.getEpoch()));

        // Update time label "Date: {date} . . ." or "Time: {time} . . ."

        int backoff = backoffCount;
        while (--backoff >= 0) { // may be zero
            builder.append(" .");
        }
        timeLabel.setText(builder.toString());

        // Set tooltip from the description and the unit description
        label = isTimeMode() ? "Time+Description" : "Date+Description";
        label = AppUtils.getBundleText("Resources/Bundles/Element/Element", label, new Object[0]);
        label = AppUtils.getBundleText("Resources/Bundles/Label/Label","?Data", new Object[] { label, unit.getDescription() });
        timeLabel.setToolTipText(label);
    }

    private boolean isTimeMode() {
        return (simulation.formatType == 0) ? true : false;
    }

        // Update the object count

    private void updateCount(final int count) {
        if (lastCount != count) {
            lastCount = count;

            // Modify the StringBuilder

            StringBuilder builder = textBuffer;
            builder.setLength(0);
            builder.append(countFormat.format(count));
            builder.append(" ");
            // (singular or plural form)
            builder.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", (count == 1) ? "Object" : "Objects", new Object[0]));

            // Set label text "{quantity} Objects"

            countLabel.setText(builder.toString());
        }
    }
}
