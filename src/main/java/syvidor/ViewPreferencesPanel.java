/*
 * Builds a preferences page of 3D view options and moves its values to and from AppSettings. The
 * page holds navigation and antialias check boxes, a maximum star magnitude combo, a glasses
 * button that opens the anaglyph chooser in a dialog, and twelve color buttons. load copies the
 * stored settings into the controls, resetToDefaults copies the factory defaults, and save writes
 * the controls back, each after calling the same method of BarPositionPanel. The anaglyphChooser
 * field is package-visible because GlassesButtonListener shows it in an OptionDialog and reloads
 * its selection from the settings when that dialog is not accepted. save turns the chosen color
 * pair into two RGB mask integers before storing them.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A preference panel for 3D view options.
 */
public final class ViewPreferencesPanel extends BarPositionPanel
{
	/**
	 * The option to use the right mouse button for navigation.
	 */
	private JCheckBox rightButtonNavigationCheck = new JCheckBox(AppUtils.getBundleText(
			"Resources/Bundles/Preferences/Preferences", "UseRightButtonForNavigation+Text", new Object[0]));
	
	/**
	 * The option to indicate whether the view is antialiased.
	 */
	private JCheckBox antialiasCheck = new JCheckBox(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
			"Antialias+Text", new Object[0]));
	
	/**
	 * The option to indicate the maximum magnitude of stars to draw.
	 */
	private JComboBox starMagnitudeCombo = new JComboBox(new Integer[] {6, 7, 8, 9, 10, 11, 12});
	
	/**
	 * The "3D Glasses" button.
	 */
	private JButton glassesButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
			"3DGlasses+Text", new Object[0]) + "...");
	
	/**
	 * The anaglyph color chooser, contains color masks for left and right images in the anaglyph view.
	 */
	AnaglyphPanel anaglyphChooser = new AnaglyphPanel();
	
	/**
	 * The button to select the color of body names.
	 */
	private ColorButton nameColorButton = new ColorButton();
	
	/**
	 * The button to select the color of velocity vectors.
	 */
	private ColorButton velocityColorButton = new ColorButton();
	
	/**
	 * The button to select the color of acceleration vectors.
	 */
	private ColorButton accelerationColorButton = new ColorButton();
	
	/**
	 * The button to select the color of trajectories.
	 */
	private ColorButton trajectoryColorButton = new ColorButton();
	
	/**
	 * The button to select the color of closed orbits.
	 */
	private ColorButton closedOrbitColorButton = new ColorButton();
	
	/**
	 * The button to select the color of open orbits.
	 */
	private ColorButton openOrbitColorButton = new ColorButton();
	
	/**
	 * The button to select the color of coordinate axes.
	 */
	private ColorButton coordinateAxisColorButton = new ColorButton();

	/**
	 * The button to select the color of the ecliptic grid.
	 */
	private ColorButton eclipticGridColorButton = new ColorButton();
	
	/**
	 * The button to select the color of the equatorial grid.
	 */
	private ColorButton equatorialGridColorButton = new ColorButton();
	
	/**
	 * The button to select the color of the galactic grid.
	 */
	private ColorButton galacticGridColorButton = new ColorButton();
	
	/**
	 * The button to select the color of the horizontal grid.
	 */
	private ColorButton horizontalGridColorButton = new ColorButton();
	
	/**
	 * The button to select the color of angles.
	 */
	private ColorButton angleColorButton = new ColorButton();
	
	
	/**
	 * Creates a 3D view options panel.
	 */
	public ViewPreferencesPanel()
	{
		// Field initializers run after this call returns, so every control declared above already
		// exists when the listener and layout code below use it.
		super("View");
		
		// The listener reaches anaglyphChooser through this panel reference.
		glassesButton.addActionListener(new GlassesButtonListener(this));
		
		// Each label text comes from a key ending in "+Text"; the key with the same prefix ending
		// in "+Mnemonic" is applied to the same label further down, so the two keys must be kept
		// in step when a label is added or renamed.
		JLabel starMagnitudeLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"MaxStarMagnitude+Text", new Object[0]));
		JLabel namesLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"NameColor+Text", new Object[0]));
		JLabel velocityVectorsLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"VelocityColor+Text", new Object[0]));
		JLabel accelerationVectorsLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"AccelerationColor+Text", new Object[0]));
		JLabel trajectoriesLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"TrajectoryColor+Text", new Object[0]));
		JLabel closedOrbitsLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"ClosedOrbitColor+Text", new Object[0]));
		JLabel openOrbitsLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"OpenOrbitColor+Text", new Object[0]));
		JLabel coordinateAxesLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"CoordinateAxisColor+Text", new Object[0]));
		JLabel eclipticGridLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"EclipticGridColor+Text", new Object[0]));
		JLabel equatorialGridLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"EquatorialGridColor+Text", new Object[0]));
		JLabel galacticGridLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"GalacticGridColor+Text", new Object[0]));
		JLabel horizontalGridLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"HorizontalGridColor+Text", new Object[0]));
		JLabel angleLabel = new JLabel(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"AngleColor+Text", new Object[0]));
		
		// Linking each label to its control lets a mnemonic on the label move focus to the combo
		// or color button, which have no text of their own to carry a mnemonic.
		starMagnitudeLabel.setLabelFor(starMagnitudeCombo);
		namesLabel.setLabelFor(nameColorButton);
		velocityVectorsLabel.setLabelFor(velocityColorButton);
		accelerationVectorsLabel.setLabelFor(accelerationColorButton);
		trajectoriesLabel.setLabelFor(trajectoryColorButton);
		closedOrbitsLabel.setLabelFor(closedOrbitColorButton);
		openOrbitsLabel.setLabelFor(openOrbitColorButton);
		coordinateAxesLabel.setLabelFor(coordinateAxisColorButton);
		eclipticGridLabel.setLabelFor(eclipticGridColorButton);
		equatorialGridLabel.setLabelFor(equatorialGridColorButton);
		galacticGridLabel.setLabelFor(galacticGridColorButton);
		horizontalGridLabel.setLabelFor(horizontalGridColorButton);
		angleLabel.setLabelFor(angleColorButton);
		
		// The two check boxes and the glasses button take their mnemonics directly, while the star
		// magnitude combo and the twelve color buttons get theirs through the labels linked above.
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"UseRightButtonForNavigation+Mnemonic", new Object[0])).applyTo(rightButtonNavigationCheck);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "Antialias+Mnemonic",
				new Object[0])).applyTo(antialiasCheck);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"MaxStarMagnitude+Mnemonic", new Object[0])).applyTo(starMagnitudeLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "3DGlasses+Mnemonic",
				new Object[0])).applyTo(glassesButton);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "NameColor+Mnemonic",
				new Object[0])).applyTo(namesLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "VelocityColor+Mnemonic",
				new Object[0])).applyTo(velocityVectorsLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"AccelerationColor+Mnemonic", new Object[0])).applyTo(accelerationVectorsLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"TrajectoryColor+Mnemonic", new Object[0])).applyTo(trajectoriesLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"ClosedOrbitColor+Mnemonic", new Object[0])).applyTo(closedOrbitsLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"OpenOrbitColor+Mnemonic", new Object[0])).applyTo(openOrbitsLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"CoordinateAxisColor+Mnemonic", new Object[0])).applyTo(coordinateAxesLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"EclipticGridColor+Mnemonic", new Object[0])).applyTo(eclipticGridLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"EquatorialGridColor+Mnemonic", new Object[0])).applyTo(equatorialGridLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"GalacticGridColor+Mnemonic", new Object[0])).applyTo(galacticGridLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences",
				"HorizontalGridColor+Mnemonic", new Object[0])).applyTo(horizontalGridLabel);
		Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "AngleColor+Mnemonic",
				new Object[0])).applyTo(angleLabel);
		
		// A grid with zero rows and one column makes each added box one full-width row with 10
		// pixels between rows; two rows are added here.
		JPanel viewPanel = new JPanel(new GridLayout(0, 1, 10, 10));
		
		// The glue between the check boxes takes the spare width, pushing the antialias box to the
		// right end of the row.
		Box navigationBox = Box.createHorizontalBox();
		navigationBox.add(rightButtonNavigationCheck);
		navigationBox.add(Box.createHorizontalGlue());
		navigationBox.add(antialiasCheck);
		
		viewPanel.add(navigationBox);
		
		// The three glue pieces after the combo share the spare width, keeping the label and combo
		// at the left and the glasses button at the right.
		Box magnitudeBox = Box.createHorizontalBox();
		magnitudeBox.add(starMagnitudeLabel);
		magnitudeBox.add(starMagnitudeCombo);
		magnitudeBox.add(Box.createHorizontalGlue());
		magnitudeBox.add(Box.createHorizontalGlue());
		magnitudeBox.add(Box.createHorizontalGlue());
		magnitudeBox.add(glassesButton);
		
		viewPanel.add(magnitudeBox);
		
		// Two columns filled in add order pair each label with the color button added right after
		// it, giving six rows; swapping two add calls would misalign a label and its button.
		JPanel colorPanel1 = new JPanel(new GridLayout(0, 2, 5, 10));
		colorPanel1.add(namesLabel);
		colorPanel1.add(nameColorButton);
		colorPanel1.add(velocityVectorsLabel);
		colorPanel1.add(velocityColorButton);
		colorPanel1.add(accelerationVectorsLabel);
		colorPanel1.add(accelerationColorButton);
		colorPanel1.add(trajectoriesLabel);
		colorPanel1.add(trajectoryColorButton);
		colorPanel1.add(closedOrbitsLabel);
		colorPanel1.add(closedOrbitColorButton);
		colorPanel1.add(openOrbitsLabel);
		colorPanel1.add(openOrbitColorButton);
		
		JPanel colorPanel2 = new JPanel(new GridLayout(0, 2, 5, 10));
		colorPanel2.add(coordinateAxesLabel);
		colorPanel2.add(coordinateAxisColorButton);
		colorPanel2.add(eclipticGridLabel);
		colorPanel2.add(eclipticGridColorButton);
		colorPanel2.add(equatorialGridLabel);
		colorPanel2.add(equatorialGridColorButton);
		colorPanel2.add(galacticGridLabel);
		colorPanel2.add(galacticGridColorButton);
		colorPanel2.add(horizontalGridLabel);
		colorPanel2.add(horizontalGridColorButton);
		colorPanel2.add(angleLabel);
		colorPanel2.add(angleColorButton);
		
		// The two six-row color grids sit side by side with a 20-pixel gap, splitting the twelve
		// colors evenly.
		JPanel colorPanel = new JPanel(new GridLayout(0, 2, 20, 10));
		colorPanel.add(colorPanel1);
		colorPanel.add(colorPanel2);
		
		colorPanel.setBorder(AppUtils.createTitledPaddedBorder(AppUtils.getBundleText(
				"Resources/Bundles/Preferences/Preferences", "Colors+Text", new Object[0]), 10));
		
		// BorderLayout gives the SOUTH panel its preferred height and lets the CENTER panel take
		// whatever height remains.
		add(viewPanel, BorderLayout.CENTER);
		add(colorPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Loads the factory default preferences.
	 */
	@Override
	public final void resetToDefaults()
	{
		// Only the controls change here; nothing reaches AppSettings until save is called, so a
		// user can still discard the defaults.
		super.resetToDefaults();
		rightButtonNavigationCheck.setSelected(AppSettings.defaultRightButtonNavigation());
		antialiasCheck.setSelected(AppSettings.defaultAntialias());
		// The value is matched by equals against the Integer items 6 to 12; since the combo is not
		// made editable, a value outside that list leaves the current selection unchanged.
		starMagnitudeCombo.setSelectedItem(AppSettings.defaultMaxStarMagnitude());
		// The default masks go straight into the chooser as a pair, whereas load has the chooser
		// read the stored masks itself.
		anaglyphChooser.selectColorPair(AppSettings.defaultAnaglyphLeftMask(), AppSettings.defaultAnaglyphRightMask());
		
		// The name color is shown from the luminous style only; save writes it into both the
		// luminous and the reflective style.
		nameColorButton.setColor(AppSettings.defaultLuminousStyle().color);
		velocityColorButton.setColor(AppSettings.defaultVelocityStyle().color);
		accelerationColorButton.setColor(AppSettings.defaultAccelerationStyle().color);
		trajectoryColorButton.setColor(AppSettings.defaultTrajectoryStyle().color);
		closedOrbitColorButton.setColor(AppSettings.defaultClosedOrbitStyle().color);
		openOrbitColorButton.setColor(AppSettings.defaultOpenOrbitStyle().color);
		coordinateAxisColorButton.setColor(AppSettings.defaultCoordinateAxisStyle().color);
		eclipticGridColorButton.setColor(AppSettings.defaultEclipticGridStyle().color);
		equatorialGridColorButton.setColor(AppSettings.defaultEquatorialGridStyle().color);
		galacticGridColorButton.setColor(AppSettings.defaultGalacticGridStyle().color);
		horizontalGridColorButton.setColor(AppSettings.defaultHorizontalGridStyle().color);
		angleColorButton.setColor(AppSettings.defaultAngleStyle().color);
	}
	
	/**
	 * Resets the options from the current configuration.
	 */
	@Override
	public final void load()
	{
		// Same steps as resetToDefaults, but reading the currently stored values.
		super.load();
		rightButtonNavigationCheck.setSelected(AppSettings.isUseRightButtonForNavigation());
		antialiasCheck.setSelected(AppSettings.isAntialias());
		// Matched against the combo items in the same way as in resetToDefaults.
		starMagnitudeCombo.setSelectedItem(AppSettings.getMaxStarMagnitude());
		anaglyphChooser.loadColorSelection();
		
		nameColorButton.setColor(AppSettings.getLuminousStyle().color);
		velocityColorButton.setColor(AppSettings.getVelocityStyle().color);
		accelerationColorButton.setColor(AppSettings.getAccelerationStyle().color);
		trajectoryColorButton.setColor(AppSettings.getTrajectoryStyle().color);
		closedOrbitColorButton.setColor(AppSettings.getClosedOrbitStyle().color);
		openOrbitColorButton.setColor(AppSettings.getOpenOrbitStyle().color);
		coordinateAxisColorButton.setColor(AppSettings.getCoordinateAxisStyle().color);
		eclipticGridColorButton.setColor(AppSettings.getEclipticGridStyle().color);
		equatorialGridColorButton.setColor(AppSettings.getEquatorialGridStyle().color);
		galacticGridColorButton.setColor(AppSettings.getGalacticGridStyle().color);
		horizontalGridColorButton.setColor(AppSettings.getHorizontalGridStyle().color);
		angleColorButton.setColor(AppSettings.getAngleStyle().color);
	}
	
	/**
	 * Saves the chosen 3D view options.
	 */
	@Override
	public final void save()
	{
		super.save();
		AppSettings.setUseRightButtonForNavigation(rightButtonNavigationCheck.isSelected());
		AppSettings.setAntialias(antialiasCheck.isSelected());
		// The cast holds because every item placed in the combo is an Integer.
		AppSettings.setMaxStarMagnitude((Integer)starMagnitudeCombo.getSelectedItem());
		
		// The zero masks are only placeholders: each branch that keeps maskSelected true assigns
		// both masks, and only the final else clears the flag.
		int leftMask = 0, rightMask = 0;
		boolean maskSelected = true;
		AnaglyphPanel colorChooser = anaglyphChooser;
		
		// Buttons are tested in this order and the first selected one wins. Each mask keeps full
		// intensity 0xFF in the RGB channels of its color, so red-cyan gives left 0xFF0000, red
		// only, and right 0x00FFFF, green plus blue.
		if (colorChooser.redCyan.isSelected())
		{
			leftMask = 0xFF0000;
			rightMask = 0x00FFFF;
		}
		else if (colorChooser.redGreen.isSelected())
		{
			leftMask = 0xFF0000;
			rightMask = 0x00FF00;
		}
		else if (colorChooser.redBlue.isSelected())
		{
			leftMask = 0xFF0000;
			rightMask = 0x0000FF;
		}
		else if (colorChooser.greenMagenta.isSelected())
		{
			leftMask = 0x00FF00;
			rightMask = 0xFF00FF;
		}
		else if (colorChooser.greenBlue.isSelected())
		{
			leftMask = 0x00FF00;
			rightMask = 0x0000FF;
		}
		else if (colorChooser.greenRed.isSelected())
		{
			leftMask = 0x00FF00;
			rightMask = 0xFF0000;
		}
		else if (colorChooser.blueYellow.isSelected())
		{
			leftMask = 0x0000FF;
			rightMask = 0xFFFF00;
		}
		else if (colorChooser.blueRed.isSelected())
		{
			leftMask = 0x0000FF;
			rightMask = 0xFF0000;
		}
		else if (colorChooser.blueGreen.isSelected())
		{
			leftMask = 0x0000FF;
			rightMask = 0x00FF00;
		}
		else
		{
			// No glasses option chosen: the stored masks stay unchanged.
			maskSelected = false;
		}
		
		// Both masks are stored together, so the saved pair always comes from one choice.
		if (maskSelected)
		{
			AppSettings.setAnaglyphLeftMask(leftMask);
			AppSettings.setAnaglyphRightMask(rightMask);
		}
		
		// Each style takes only its color from a button and its font from the default style, so
		// any other font stored for that style is replaced by the default when saving.
		AppSettings.setLuminousStyle(new TextStyle(nameColorButton.color, AppSettings.defaultLuminousStyle().font));
		// The reflective style reuses the name color button, as there is no separate control for
		// it.
		AppSettings.setReflectiveStyle(new TextStyle(nameColorButton.color, AppSettings.defaultReflectiveStyle().font));
		AppSettings.setVelocityStyle(new TextStyle(velocityColorButton.color, AppSettings.defaultVelocityStyle().font));
		AppSettings.setAccelerationStyle(new TextStyle(accelerationColorButton.color, AppSettings.defaultAccelerationStyle().font));
		AppSettings.setTrajectoryStyle(new TextStyle(trajectoryColorButton.color, AppSettings.defaultTrajectoryStyle().font));
		AppSettings.setClosedOrbitStyle(new TextStyle(closedOrbitColorButton.color, AppSettings.defaultClosedOrbitStyle().font));
		AppSettings.setOpenOrbitStyle(new TextStyle(openOrbitColorButton.color, AppSettings.defaultOpenOrbitStyle().font));
		AppSettings.setCoordinateAxisStyle(new TextStyle(coordinateAxisColorButton.color, AppSettings.defaultCoordinateAxisStyle().font));
		AppSettings.setEclipticGridStyle(new TextStyle(eclipticGridColorButton.color, AppSettings.defaultEclipticGridStyle().font));
		AppSettings.setEquatorialGridStyle(new TextStyle(equatorialGridColorButton.color, AppSettings.defaultEquatorialGridStyle().font));
		AppSettings.setGalacticGridStyle(new TextStyle(galacticGridColorButton.color, AppSettings.defaultGalacticGridStyle().font));
		AppSettings.setHorizontalGridStyle(new TextStyle(horizontalGridColorButton.color, AppSettings.defaultHorizontalGridStyle().font));
		AppSettings.setAngleStyle(new TextStyle(angleColorButton.color, AppSettings.defaultAngleStyle().font));
	}
}
