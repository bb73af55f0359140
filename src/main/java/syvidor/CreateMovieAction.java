/*
 * Records the frame's display as a movie. perform checks that the model is not frozen, shows an
 * options dialog and builds a default file name from the choices. It then asks for a file,
 * installs a StatusOverlay glass pane and registers a MovieSaveTask on the model, which captures
 * and writes frames as model events arrive. The static helpers are shared with that task and with
 * OverlayResizeListener: codeForIndex maps the area choice to a capture mode, describeResolution
 * captures one image to report its size, and createWriter picks the FrameWriter subclass for an
 * image format and container pair.
 */
package syvidor;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

public final class CreateMovieAction
    extends MenuAction
{

    public CreateMovieAction()
        {}

    @Override
    public final void perform(AppFrame menu)
    {
        // If the model is already frozen, the action only gives error feedback through the look
        // and feel and returns.
        if(menu.getModel().frozen)
        {
            UIManager.getLookAndFeel().provideErrorFeedback(menu);
            return;
          }
        String prompt = "Tools+CreateMovie+Text";
        String ns =    "Control";
        String bn =    "Resources/Bundles/" + ns + '/' + ns;
        String menuItemText = AppUtils.getBundleText(bn, prompt);
        String title = AppUtils.trimTrailing(menuItemText, '.');

        // build and show the options panel.
        MovieOptionsPanel panel = new MovieOptionsPanel();
        // The defaults are capture area index 1, the platform codec, 24 fps, quality 75, JPEG
        // frames and the logo switched on.
        panel.formatCombo.setSelectedIndex(1);
        panel.codecCombo.setSelectedIndex(defaultCodec);
        panel.fpsSlider.setValue(24);
        panel.qualitySlider.setValue(75);
        panel.imageFormatCombo.setSelectedIndex(0);
        panel.includeLogoBox.setSelected(true);
        panel.setBorder(AppUtils.createTitledPaddedBorder(title, 10));
        OptionDialog dialog = null;
        (dialog = new OptionDialog(menu, title, panel,
                                   "SyviDor-Help/Menus/Tools/CreateMovie.html"
                                   )).
            setVisible(true);
        // A dialog that was not accepted ends the action, and nothing has been changed at this
        // point.
        if(!dialog.accepted)
            return;
        final int areaIndex  = panel.formatCombo.getSelectedIndex();
        final int codecIndex = panel.codecCombo.getSelectedIndex();
        final int fps        = panel.fpsSlider.getValue();
        final int quality    = panel.qualitySlider.getValue();
        final int imageFormatIndex = panel.imageFormatCombo.getSelectedIndex();
        final boolean includeLogo  = panel.includeLogoBox.isSelected();

        // get a file name.
        AppUtils.pause();
        // Both chains must match the combo order in MovieOptionsPanel (JPEG then PNG, AVI then
        // QuickTime), and any other index throws.
        final String suffix;
        if(imageFormatIndex == 0)
            suffix = "JPEG";
        else if(imageFormatIndex == 1)
            suffix = "PNG";
        else
            throw new IllegalArgumentException();
        final String extension;
        if(codecIndex == 0)
            extension = ".avi"; // "AVI"
        else if(codecIndex == 1)
            extension = ".mov"; // "QuickTime"
        else
            throw new IllegalArgumentException();
        // Example: a document named "Orbit" with PNG frames, 24 fps and QuickTime gives "Orbit
        // (PNG 24fps).mov".
        String name = menu.document.document.getName() +
            " (" + suffix + ' ' + fps + "fps)" + extension;
        File file;
        // A null choice or a file that can't be written ends the action before the glass pane is
        // swapped.
        if((file = AppUtils.chooseFile(menu, title, "Movie", name)) == null)
            return;
        if(!AppUtils.canWriteFile(file))
            return;
        menu.view.addKeyListener(new NoOpKeyListener());
        // The original glass pane is passed to MovieSaveTask so that finishSaving can put it back.
        Component originalGlassPane = menu.getGlassPane();
        StatusOverlay progressPane = null;
        menu.setGlassPane((progressPane = new StatusOverlay(menu)));
        // The overlay first shows the capture size, such as 1024 x 768 followed by the lowercased
        // Pixels label.
        progressPane.setText(describeResolution(menu, areaIndex));
        // sizeTracker refreshes that text on every overlay resize until MovieSaveTask removes it
        // when recording starts.
        OverlayResizeListener sizeTracker = new OverlayResizeListener(progressPane,
                                                                   menu,
                                                                   areaIndex);
        progressPane.addComponentListener(sizeTracker);
        progressPane.setOpaque(false);
        // For EntireScreen (index 3) the overlay stays hidden, while the areas inside the frame
        // show it.
        boolean frameDependent =
            areaIndex != 3 /* EntireScreen */;
        progressPane.setVisible(frameDependent);
        // The task only acts when the model sends events to it.
        Model model = null;
        (model = menu.getModel()).addListener(new MovieSaveTask(model,
                                                                         menu,
                                                                         imageFormatIndex,
                                                                         codecIndex,
                                                                         file,
                                                                         fps,
                                                                         quality,
                                                                         includeLogo,
                                                                         progressPane,
                                                                         sizeTracker,
                                                                         areaIndex,
                                                                         originalGlassPane));
      }

    /**
     * This method captures a whole image for the area just to read its size, so each call costs
     * one capture. The text starts with eight spaces of padding.
     */
    static String describeResolution(AppFrame menuTemplate, int areaInt)
    {
        BufferedImage image = menuTemplate.captureImage(codeForIndex(areaInt));
        StringBuilder text = new StringBuilder(32);
        text.append("        ");
        text.append(image.getWidth()).append(" x ").append(image.getHeight());
        text.append(" ").append(AppUtils.getBundleText("Resources/Bundles/Label/Label",
                                              "Pixels").toLowerCase());
        return text.toString();
    }

    // maps the capture area index to the mode passed to captureImage.
    static int codeForIndex(int idx)
    {
        // The indexes follow the order of the formatCombo entries in MovieOptionsPanel, and
        // anything outside 0 to 3 throws.
        if(idx == 0)
            return 6;
        if(idx == 1)
            return 5;
        if(idx == 2)
            return 1;
        if(idx == 3)
            return 0;
        throw new IllegalArgumentException();
    }

    static FrameWriter createWriter(int imageFormat, int saveableFormat,
                                      File file)
        throws IOException
    {
        // imageFormat 0 is JPEG and 1 is PNG, while saveableFormat 0 is AVI and 1 is QuickTime.
        // For example, PNG with AVI gives the raw bitmap writer.
        if(imageFormat == 0 && saveableFormat == 0)
            return new JpegAviWriter(file);
        if(imageFormat == 1 && saveableFormat == 0)
            return new RawBitmapWriter(file);
        if(imageFormat == 0 && saveableFormat == 1)
            return new JpegQuickTimeWriter(file);
        if(imageFormat == 1 && saveableFormat == 1)
            return new RgbImageEncoder(file);
        throw new IllegalArgumentException();
    }

    /**
     * The codec combo defaults to AVI (0) on Windows and to QuickTime (1) elsewhere.
     */
    private static final int defaultCodec = Platform.WINDOWS ? 0 : 1;

    /**
     * The logo is loaded once with the class and is shared by every writer that draws it.
     */
    static final Image logo = AppUtils.loadImageIcon("MovieLogo.png").getImage();

}
