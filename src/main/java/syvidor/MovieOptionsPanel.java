/*
 * Builds the movie options form as a vertical stack: the capture area combo and a separator, then
 * rows for container format, image format, frame rate, quality and logo. CreateMovieAction reads
 * these package-private controls directly after the dialog closes, and its index chains and
 * createWriter depend on the item order here. Changing the image format combo turns the quality
 * slider on or off through QualityToggleListener.
 */
package syvidor;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;

/**
 * This panel allows configuration of various parameters
 * for movies.
 */

public final class MovieOptionsPanel
    extends JPanel
{

    public MovieOptionsPanel()
    {
        // The order is MainArea, MainAreaStatusBar, EntireWindow, EntireScreen. codeForIndex and
        // the overlay visibility checks rely on these indexes 0 to 3.
        String resources[] = {
            AppUtils.getBundleText("Resources/Bundles/Label/Label", "MainArea"),
            AppUtils.getBundleText("Resources/Bundles/Label/Label", "MainAreaStatusBar"),
            AppUtils.getBundleText("Resources/Bundles/Label/Label", "EntireWindow"),
            AppUtils.getBundleText("Resources/Bundles/Label/Label", "EntireScreen")
            };
        formatCombo = new JComboBox(resources);
        // Index 0 is AVI and 1 is QuickTime, and CreateMovieAction picks the .avi or .mov
        // extension from the same index.
        String codecs[] = { "AVI", "QuickTime" };
        codecCombo = new JComboBox(codecs);
        JLabel movieFormatLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "MovieFormat"));
        movieFormatLabel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "MovieFormat2"));
        movieFormatLabel.setLabelFor(codecCombo);
        // Snaps to whole values from 1 to 40, so the frame rate passed on is never zero.
        fpsSlider = new JSlider(1, 40);
        // With no label table the standard labels start at the minimum, so they appear at 1, 11,
        // 21 and 31.
        fpsSlider.setMajorTickSpacing(10);
        fpsSlider.setMinorTickSpacing(1);
            fpsSlider.setPaintTicks(true);
            fpsSlider.setPaintLabels(true);
            fpsSlider.setSnapToTicks(true);
        fpsSlider.setBorder(BorderFactory.createTitledBorder(
                    AppUtils.getBundleText("Resources/Bundles/Label/Label", "FramesPerSecond")));
        String sSmall = localizedHtml("SmallSize");
        String s2 = localizedHtml("HighQuality");
        // The value is later scaled by 0.01, so the JPEG quality passed on runs from 0.50 to 0.95,
        // and 75 gives 0.75.
        qualitySlider = new JSlider(50, 95);
        qualitySlider.setMajorTickSpacing(10);
        qualitySlider.setMinorTickSpacing(1);
        // Only the two ends get labels, the small-size text at 50 and the high-quality text at 95.
        // No ticks are painted because setPaintTicks is not called.
        Hashtable labels = new Hashtable();
        labels.put(new Integer(qualitySlider.getMinimum()), new JLabel(sSmall));
        labels.put(new Integer(qualitySlider.getMaximum()), new JLabel(s2));
        qualitySlider.setLabelTable(labels);
        qualitySlider.setPaintLabels(true);
        qualitySlider.setSnapToTicks(true);
        qualitySlider.setBorder(BorderFactory.createTitledBorder(
                    AppUtils.getBundleText("Resources/Bundles/Label/Label", "Compression")));
        // Index 0 is JPEG and 1 is PNG, matching createWriter and the file name suffix.
        String imageTypes[] = { "JPEG", "PNG" };
        imageFormatCombo = new JComboBox(imageTypes);
        JLabel imageFormatLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Label/Label", "ImageFormat"));
        imageFormatLabel.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "ImageFormat2"));
        imageFormatLabel.setLabelFor(imageFormatCombo);
        // Selecting PNG (index 1) disables the quality slider, and selecting JPEG enables it.
        imageFormatCombo.addActionListener(new QualityToggleListener(this));
        includeLogoBox = new JCheckBox();
        includeLogoBox.setText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "IncludeLogo"));
        includeLogoBox.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "IncludeLogo2"));
        JPanel formatPanel = new JPanel();
        formatPanel.add(movieFormatLabel);
        formatPanel.add(codecCombo);
        JPanel imageFormatPanel = new JPanel();
        imageFormatPanel.add(imageFormatLabel);
        imageFormatPanel.add(imageFormatCombo);
        JPanel fpsPanel = new JPanel();
        fpsPanel.add(fpsSlider);
        JPanel qualityPanel = new JPanel();
        qualityPanel.add(qualitySlider);
        JPanel watermarkPanel = new JPanel();
        watermarkPanel.add(includeLogoBox);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(formatCombo);
        add(new JSeparator());
        add(formatPanel);
        add(imageFormatPanel);
        add(fpsPanel);
        add(qualityPanel);
        add(watermarkPanel);
        ViewRegistry.views.register(this);
      }

    @Override
    protected final void finalize() throws Throwable
        { super.finalize(); }

    @Override
    public final String toString()
        { return this.getClass().getName(); }

    /**
     * Each space in the bundle text becomes a line break, so a two-word label shows as two centred
     * lines in a smaller font.
     */
    private static String localizedHtml(String label)
    {
        StringBuilder html = new StringBuilder(64);
        html.append("<html>");
        html.append("<center>");
            html.append("<font size=-2>");
                html.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", label).replaceAll(" ", "<br>"));
            html.append("</font>");
        html.append("</center>");
        return html.toString();
      }

    /**
     * These fields are package-private so that CreateMovieAction and QualityToggleListener can
     * reach the controls.
     */
    JCheckBox includeLogoBox;
    JComboBox formatCombo;
    JComboBox imageFormatCombo;
    JSlider qualitySlider;
    JSlider fpsSlider;
    JComboBox codecCombo;

}
