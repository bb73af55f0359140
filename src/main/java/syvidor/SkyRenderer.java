/*
 * Draws one frame of a sky view into an offscreen RGB image and returns that image. The
 * constructor builds the image, a Graphics2D translated so that (0,0) is the image centre, and a
 * set of helper renderers that all draw into that same Graphics2D or raster. render(int) then
 * drives them back to front: background and grids, constellations and catalog stars, orbit, node
 * and apside markers, pairwise arrows, tracks, bodies with their vector arrows, point markers,
 * overlays and pixel post-processing. Scratch vectors, orbits and matrices are fields reused by
 * many passes, so calls to render must not overlap. Each pass ends by flushing the renderers it
 * fed.
 */
package syvidor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;

public class SkyRenderer {



  // *** Scratch Variables ***

  private MutableVector vectorA = new Vector3d();
  /**
   * vectorA and vectorB hold the two projected end points in the angle, distance and
   * closest-approach passes. vectorA is also the arrow tip in the vector helpers and the point in
   * the barycenter and Lagrange passes, so each pass must finish with them before the next one
   * starts.
   */
  private MutableVector vectorB = new Vector3d();

  /**
   * accelerationA is also the relative parent offset in the closest-approach pass and the velocity
   * output for the home location in drawOrbit, besides the velocity arrow.
   */
  private Vector3 accelerationA = new DoubleVector3();
  /**
   * Receives the summed acceleration of one body in drawAccelerationVector.
   */
  private Vector3 accelerationB = new DoubleVector3();

  /**
   * Working copies of two orbits, moved to the solved true anomaly so that the bodies' own orbit
   * objects are left unchanged.
   */
  private Orbit relativeA = new Orbit();
  private Orbit relativeB = new Orbit();

  /**
   * Positions computed from the moved orbit copies, one per body of a pair.
   */
  private RelativeMotion stateA = new RelativeMotion();
  private RelativeMotion stateB = new RelativeMotion();

  /**
   * Receives an observer's local frame from stateOf. The horizon fill, horizontal grid and
   * horizon-label passes each rewrite it before use.
   */
  private Matrix3x3 scratchPoint = new Matrix3x3();

  /**
   * Solves the closest approach between two orbits for the MOID pass.
   */
  private OrbitIntersectionSolver approachSolver = new EllipticOrbitIntersectionSolver();

  // *** Color Objects ***

  private static final Color whiteColor = Color.WHITE;
  /**
   * Fill colour for the region below the observer's horizon.
   */
  private static final Color shadeColor = new Color(0x1e1e1e);



  // *** Stroke Objects ***

  private static final Stroke thickStroke = new BasicStroke(2);
  /**
   * Level 1 items use thinStroke; every other level uses thickStroke.
   */
  private static final Stroke thinStroke = new BasicStroke(1);

  /**
   * gridStroke draws constellation boundaries and pathStroke draws their skeletons.
   */
  private static final Stroke gridStroke = new BasicStroke(1);
  private static final Stroke pathStroke = new BasicStroke(1);

  /**
   * Square-capped dashes 6 px long with 6 px gaps, used for the surface circles drawn in
   * drawOrbit.
   */
  private static final Stroke dashedStroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0F, new float[]{6.0F, 6.0F}, 0.0F);

  // *** Font Objects ***

  private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
  /**
   * Metrics come from the default toolkit once per class, and they size the magnitude key and the
   * information lines.
   */
  private static final FontMetrics labelMetrics = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);


  /**
   * Formats the axial tilt shown by drawOrbit.
   */
  private static final CoordinateParser originAngle = new CoordinateParser(AngleUnit.DEGREES, (byte) 0);
  /**
   * Loaded once when the class loads, and drawn near the bottom-right corner when showZAxis is on.
   */
  private static final Image logoImage = AppUtils.loadImageIcon("MovieLogo.png").getImage();

  /**
   * Vertical offset in pixels: angle labels sit 6 px below a pair's midpoint and distance labels 6
   * px above it, so both can show for the same pair.
   */
  private static final float lineSep = 6;

  // *** Shared Fields ***

  private SimulationDocument renderContext;
  /**
   * Supplies the number formats for distance and angle labels.
   */
  private UnitSystem skyModel;
  private ViewSettings displayOptions;
  /**
   * Each body pass walks this list from the last index down to 0.
   */
  private BodyStateList objectList;
  /**
   * Holds the projected catalog stars drawn by the star pass.
   */
  private BodyChain labelList;


  // *** Utility Fields ***

  private ViewUtils textPainter;

  // *** Rendering Fields ***

  private PixelBuffer pixelBuffer;
  /**
   * lineCanvas draws through the translated Graphics2D. pixelCanvas writes straight into the
   * raster and gets the centre offset itself.
   */
  private Painter lineCanvas;
  private SphereRenderer pixelCanvas;

  /**
   * Translated by half the image size, so every screen coordinate in this class is relative to the
   * image centre.
   */
  private Graphics2D graphics;
  /**
   * The same image object is returned by every render call and redrawn in place on the next one.
   */
  BufferedImage buffer;
  /**
   * Raster copy taken by a render with actionFlags 1 and combined into the frame by a later call
   * with actionFlags 2.
   */
  private int[] pixelData;

  /**
   * Converts the frame to the gray colour space in place when grayscale is on.
   */
  private ColorConvertOp grayscaleOp = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);

  // *** Orbit Renderers ***

  private RelativeTrailBuilder orbitDrawer;

  /**
   * Draws the per-body velocity and acceleration arrows, and the pair arrows whose alpha is not
   * 255. strokeType is set to 1 for it alone.
   */
  private LinePathClipper vectorRenderer;

  /**
   * Conic model shared by all three marker painters. setBody must be called before each
   * drawMarkers.
   */
  private ConicOrbitModel starPicker;

  /**
   * starLineRenderer collects level-1 marks and starLineRendererB collects higher levels, and both
   * are flushed after each pass. starLineRendererC takes translucent or non-elliptic orbits.
   */
  private OrbitMarkerPainter starLineRenderer;
  private OrbitMarkerPainter starLineRendererB;
  private OrbitMarkerPainter starLineRendererC;

  /**
   * Filled by orbitDrawer.propagate for one body at a time and read by all three OrbitRenderers.
   */
  private HermiteTrajectory planetPicker;
  private OrbitRenderer planetCircleRenderer;
  private OrbitRenderer planetCircleRendererB;
  private OrbitRenderer planetCircleRendererC;

  /**
   * Level-1 and higher-level collectors for fully opaque pair arrows, flushed at the end of each
   * pair pass.
   */
  private LinePathClipper pairLabelRenderer;
  private LinePathClipper pairLabelRendererB;

  // *** Sky Renderers ***

  private SkyGridRenderer angleLinesPrimary;
  private SkyGridRenderer angleLinesSecondary;

  private AxesRenderer ringRenderer;

  private ConstellationRenderer constellationRenderer;

  /**
   * defaultPicker draws bodies with no luminosity and luminousRenderer draws luminous ones.
   * pickRenderer chooses between them.
   */
  private ParticleRenderer defaultPicker;
  private LabelRenderer luminousRenderer;
  /**
   * ecliptic and labelGrid use the Earth ellipsoid and are used only by drawOrbit.
   */
  private SkyGridRenderer ecliptic;
  private SkyGridRenderer labelGrid;
  private CatalogStarDrawer catalogStarDrawer;
  /**
   * Flush colours: textColor for the orbit-marker passes and altTextColor for the track passes.
   */
  private Color textColor;
  private Color altTextColor;

  // Cached font objects
  private Font primaryFont;
  /**
   * Bold variants go with levels above 1. The secondary fonts are used for history labels.
   */
  private Font boldPrimaryFont;
  private Font secondaryFont;
  private Font boldSecondaryFont;




  /**
   * Stores the shared settings and builds the image and all helper renderers. The image size is
   * read only here, but render reads width and height again for its fills, loops and layout, so
   * both must still match the buffer.
   */
  public SkyRenderer(SimulationDocument renderContext, UnitSystem skyModel, ViewSettings displayOptions, BodyStateList objectList, BodyChain labelList) {
    this.renderContext = renderContext;
    this.skyModel = skyModel;
    this.displayOptions = displayOptions;
    this.objectList = objectList;
    this.labelList = labelList;

    this.textPainter = new ViewUtils(renderContext, skyModel, displayOptions, objectList);
    this.orbitDrawer = new RelativeTrailBuilder(renderContext, displayOptions, textPainter);



    // textColor and altTextColor come from the closed-orbit and trajectory styles as they are at
    // construction, so later style changes don't reach the flush colours.
    this.textColor = AppSettings.getClosedOrbitStyle().color;
    AppSettings.getOpenOrbitStyle();
    AppSettings.getAngleStyle();
    this.altTextColor = AppSettings.getTrajectoryStyle().color;

    // primaryFont comes only from the closed-orbit style but also labels open orbits, so the two
    // styles are expected to share one font.
    assert AppSettings.getClosedOrbitStyle().font.equals(AppSettings.getOpenOrbitStyle().font);



    this.primaryFont = AppSettings.getClosedOrbitStyle().font;
    this.boldPrimaryFont = primaryFont.deriveFont(Font.BOLD);
    this.secondaryFont = AppSettings.getTrajectoryStyle().font;
    this.boldSecondaryFont = secondaryFont.deriveFont(Font.BOLD);

    // Both models take the view orientation object itself, so they follow later changes to it
    // without being rebuilt.
    this.starPicker = new ConicOrbitModel(displayOptions.orientation);
    this.planetPicker = new HermiteTrajectory(displayOptions.orientation);


    int width = displayOptions.width;
    int height = displayOptions.height;
    this.buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    this.pixelBuffer = new PixelBuffer(buffer.getRaster());

    // Unsigned shift halves the size: a width of 801 gives a centre of 400.
    int centerX = width >>> 1, centerY = height >>> 1;
    graphics = this.buffer.createGraphics();
    // Translating once here puts every later Graphics2D call in centre-relative coordinates.
    graphics.translate(centerX, centerY);

    ViewUtils.applyRenderingHints(graphics);

    this.lineCanvas = new GraphicsPainter(graphics);
    // The raster renderer gets the centre explicitly because direct pixel writes ignore the
    // Graphics2D translation.
    this.pixelCanvas = new SphereRenderer(buffer.getRaster(), centerX, centerY);

    this.catalogStarDrawer = new CatalogStarDrawer(displayOptions, lineCanvas, pixelCanvas);

    this.luminousRenderer = new LabelRenderer(displayOptions, lineCanvas, pixelCanvas, skyModel);

    this.defaultPicker = new ParticleRenderer(displayOptions, lineCanvas, pixelCanvas, skyModel);

    // All marker and path helpers draw into the same Graphics2D, so they pick up whatever stroke,
    // colour and font render has set at the moment they draw or flush.
    this.starLineRenderer = new OrbitMarkerPainter(displayOptions, graphics);
    this.starLineRendererB = new OrbitMarkerPainter(displayOptions, graphics);
    this.starLineRendererC = new OrbitMarkerPainter(displayOptions, graphics);

    this.starLineRenderer.setOrbit(starPicker);
    this.starLineRendererB.setOrbit(starPicker);
    this.starLineRendererC.setOrbit(starPicker);
    // C is the only marker painter given a path flush limit of 1, and render never flushes it at
    // the end of a pass. Its marks use the colour set for each body.
    this.starLineRendererC.painter.pathFlushLimit = 1;

    this.planetCircleRenderer = new OrbitRenderer(displayOptions, graphics);
    this.planetCircleRendererB = new OrbitRenderer(displayOptions, graphics);
    this.planetCircleRendererC = new OrbitRenderer(displayOptions, graphics);

    this.planetCircleRenderer.setData(planetPicker);
    this.planetCircleRendererB.setData(planetPicker);
    this.planetCircleRendererC.setData(planetPicker);
    // Same arrangement as the marker painters: C gets flush limit 1 and takes the tracks whose
    // alpha is not 255.
    this.planetCircleRendererC.renderer.pathFlushLimit = 1;

    this.pairLabelRenderer = new LinePathClipper(displayOptions, graphics);
    this.pairLabelRendererB = new LinePathClipper(displayOptions, graphics);

    this.vectorRenderer = new LinePathClipper(displayOptions, graphics);
    this.vectorRenderer.strokeType = 1;

    this.angleLinesPrimary = new SkyGridRenderer(displayOptions, graphics);
    // The full-grid renderer draws at 30% alpha. The single-circle renderer below draws at full
    // alpha and differs in midLimit, fineLimit and outer label orientation.
    this.angleLinesPrimary.setAlpha(0.30);
    this.angleLinesPrimary.labelFraction = 1;
    this.angleLinesPrimary.gridFraction = 1;
    this.angleLinesPrimary.coarseLimit = 100;
    this.angleLinesPrimary.midLimit = 250;
    this.angleLinesPrimary.fineLimit = Integer.MAX_VALUE;
    this.angleLinesPrimary.labelAnchor = LabelPlacement.INSIDE;
    this.angleLinesPrimary.outerAnchor = LabelPlacement.OUTSIDE;
    this.angleLinesPrimary.innerOrientation = LabelOrientation.PARALLEL;
    this.angleLinesPrimary.outerOrientation = LabelOrientation.HORIZONTAL;

    this.angleLinesSecondary = new SkyGridRenderer(displayOptions, graphics);
    this.angleLinesSecondary.setAlpha(1);
    this.angleLinesSecondary.labelFraction = 1;
    this.angleLinesSecondary.gridFraction = 1;
    this.angleLinesSecondary.coarseLimit = 100;
    this.angleLinesSecondary.midLimit = 400;
    this.angleLinesSecondary.fineLimit = 50;
    this.angleLinesSecondary.labelAnchor = LabelPlacement.INSIDE;
    this.angleLinesSecondary.outerAnchor = LabelPlacement.OUTSIDE;
    this.angleLinesSecondary.innerOrientation = LabelOrientation.PARALLEL;
    this.angleLinesSecondary.outerOrientation = LabelOrientation.PERPENDICULAR;

    this.ecliptic = new SkyGridRenderer(displayOptions, graphics);
    // These two grids are drawn on the Earth body's surface in drawOrbit, so they take its
    // ellipsoid.
    this.ecliptic.ellipsoid = EarthFrame.ELLIPSOID;
    this.ecliptic.coarseLimit = 100;
    this.ecliptic.midLimit = 300;
    this.ecliptic.fineLimit = Integer.MAX_VALUE;
    this.ecliptic.labelAnchor = SkyGridRenderer.overlappingAnchor;
    this.ecliptic.outerAnchor = SkyGridRenderer.outsideAnchor;
    this.ecliptic.innerOrientation = LabelOrientation.PARALLEL;
    this.ecliptic.outerOrientation = LabelOrientation.HORIZONTAL;
    this.ecliptic.setLongitudeUnit(AngleUnit.LATITUDE);
    this.ecliptic.setLatitudeUnit(AngleUnit.LONGITUDE);

    this.labelGrid = new SkyGridRenderer(displayOptions, graphics);
    this.labelGrid.ellipsoid = EarthFrame.ELLIPSOID;
    this.labelGrid.coarseLimit = 100;
    this.labelGrid.midLimit = 200;
    this.labelGrid.fineLimit = 25;
    this.labelGrid.labelAnchor = SkyGridRenderer.overlappingAnchor;
    this.labelGrid.outerAnchor = SkyGridRenderer.outsideAnchor;
    this.labelGrid.innerOrientation = LabelOrientation.PARALLEL;
    this.labelGrid.outerOrientation = LabelOrientation.PERPENDICULAR;
    this.labelGrid.setLongitudeUnit(AngleUnit.LATITUDE);
    this.labelGrid.setLatitudeUnit(AngleUnit.LONGITUDE);



    // Draws coordinate axes, both in the view and in frames passed from drawOrbit.
    this.ringRenderer = new AxesRenderer(displayOptions, graphics);



    this.constellationRenderer = new ConstellationRenderer(displayOptions, graphics);
  }

  @Override
  protected void finalize() throws Throwable {
    // Runs only when the collector finalizes this object, so the Graphics2D stays alive as long as
    // the renderer does.
    graphics.dispose();

    super.finalize();
  }


  @Override
  public String toString() {
    return this.getClass().getName();
  }




  /**
   * Draws one frame and returns the shared image. actionFlags 1 stores a raster copy in pixelData
   * and leaves out the magnitude key, the information lines and the logo. actionFlags 2 merges the
   * stored copy into this frame as a masked grayscale or a colour anaglyph. Any other value
   * renders plainly. A 2 call therefore needs an earlier 1 call at the same size.
   */
  public final BufferedImage render(int actionFlags) {
    // Applied first so that bodies drawn straight into the raster this frame use the current
    // render mode.
    pixelCanvas.apply(displayOptions.renderMode);

    // Update graphics rendering hints
    {
      // Keeps the antialias hint in step with the setting each frame. Only an exact ON or OFF hint
      // is switched, so any other hint value is left as it is.
      if (graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_ON) {
        if (!AppSettings.isAntialias()) {
          graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
      } else if (graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_OFF) {
        if (AppSettings.isAntialias()) {
          graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
      }
    }

    Model model = renderContext.familyTree;
    final int width = displayOptions.width;
    final int height = displayOptions.height;


    // Determine whether the hovered object is a sun
    boolean hoverLabel = false;
    // A sun counts as hovered only in observer view, that is from a location (type 5).
    if (displayOptions.viewpoint.type == 5) {
      // A Body found at the viewpoint is replaced by its state before the Earth test.
      ViewTarget hoverBody = hoveredObject();
      if (hoverBody instanceof SingleBody && ((SingleBody) hoverBody).isEarth()) {
        hoverLabel = true;
      }
    }

    // True only for a location viewpoint away from the Earth centre. It gates the horizon fill,
    // the horizontal grid and the horizon labels, which need a topocentric frame.
    boolean obsLabel = false;
    {
      boolean obsPermit = false;
      ObjectLabel label = displayOptions.viewpoint;
      if (label.type == 5 && !label.location.equals(LocationList.earthCenter)) {
        obsPermit = true;
      }
      obsLabel = obsPermit;
    }






    graphics.setColor(Color.BLACK);
    {
      // Undoes the translation so the fill starts at the image's top-left corner: for 800x600 with
      // translation (400,300) the rectangle starts at (-400,-300).
      graphics.fillRect((int) -graphics.getTransform().getTranslateX(), (int) -graphics.getTransform().getTranslateY(), width, height);
    }


    if (displayOptions.showHorizon) {
      if (obsLabel) {
        // Fill the observer's horizon
        Location observer;
        {
          // The horizon shade is filled before any grid so that grid lines draw over it.
          graphics.setColor(shadeColor);

          EarthFrame frame = OrbitConstants.referenceFrame;
          observer = displayOptions.viewpoint.location;
          double time = model.time;

          // Writes the observer's local frame at model time into scratchPoint, and fillHorizon
          // reads it.
          frame.stateOf(observer, time, scratchPoint);

          angleLinesSecondary.fillHorizon(scratchPoint);
        }

      }
    }


    if (displayOptions.showEclipticGrid) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getEclipticGridStyle().color);
      graphics.setFont(AppSettings.getEclipticGridStyle().font);

      // Units are set before every grid render because angleLinesPrimary serves all four grids and
      // keeps the last units it was given.
      angleLinesPrimary.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);

      // Skips the zero circle when the matching circle pass is on. That pass labels the zero circle,
      // and it adds pole labels only when the grid is off. The same pairing is used for the
      // equatorial, galactic and horizon grids.
      angleLinesPrimary.setSkipZero(displayOptions.showEcliptic);
      angleLinesPrimary.render(SkyGridRenderer.defaultBody);
    }
    if (displayOptions.showEcliptic) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getEclipticGridStyle().color);
      graphics.setFont(AppSettings.getEclipticGridStyle().font);

      angleLinesSecondary.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);

      // Angle 0 draws the circle itself. Plus and minus pi/2 mark the poles, which are drawn only
      // when the full grid is off.
      angleLinesSecondary.drawLabel(0, AppUtils.getLabel("Ecliptic"));
      if (!displayOptions.showEclipticGrid) {
        angleLinesSecondary.drawLabel(Math.PI / 2, AppUtils.getLabel("EclipticNorthPole"));
        angleLinesSecondary.drawLabel(-Math.PI / 2, AppUtils.getLabel("EclipticSouthPole"));
      }
    }

    if (displayOptions.showEquatorialGrid) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getEquatorialGridStyle().color);
      graphics.setFont(AppSettings.getEquatorialGridStyle().font);

      // The equatorial grid is drawn through this matrix rather than the default body frame.
      Matrix3x3 grid = OrbitConstants.EQUATORIAL_TO_ECLIPTIC;

      angleLinesPrimary.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);

      angleLinesPrimary.setSkipZero(displayOptions.showEquator);
      angleLinesPrimary.render(grid);

    }
    if (displayOptions.showEquator) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getEquatorialGridStyle().color);
      graphics.setFont(AppSettings.getEquatorialGridStyle().font);
      Matrix3x3 grid = OrbitConstants.EQUATORIAL_TO_ECLIPTIC;

      angleLinesSecondary.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);

      // drawLabelOn takes the frame matrix, unlike drawLabel above, which uses the renderer's
      // default frame.
      angleLinesSecondary.drawLabelOn(0, AppUtils.getLabel("Equator"), grid);
      if (!displayOptions.showEquatorialGrid) {
        angleLinesSecondary.drawLabelOn(Math.PI / 2, AppUtils.getLabel("NorthPole"), grid);
        angleLinesSecondary.drawLabelOn(-Math.PI / 2, AppUtils.getLabel("SouthPole"), grid);
      }
    }

    if (displayOptions.showGalacticGrid) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getGalacticGridStyle().color);
      graphics.setFont(AppSettings.getGalacticGridStyle().font);

      Matrix3x3 grid = OrbitConstants.GALACTIC_MATRIX_INVERSE_D2;

      angleLinesPrimary.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);

      angleLinesPrimary.setSkipZero(displayOptions.showGalacticPlane);
      angleLinesPrimary.render(grid);
    }
    if (displayOptions.showGalacticPlane) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getGalacticGridStyle().color);
      graphics.setFont(AppSettings.getGalacticGridStyle().font);

      Matrix3x3 grid = OrbitConstants.GALACTIC_MATRIX_INVERSE_D2;

      angleLinesSecondary.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);

      angleLinesSecondary.drawLabelOn(0, AppUtils.getLabel("GalacticPlane"), grid);
      if (!displayOptions.showGalacticGrid) {
        angleLinesSecondary.drawLabelOn(Math.PI / 2, AppUtils.getLabel("GalacticNorthPole"), grid);
        angleLinesSecondary.drawLabelOn(-Math.PI / 2, AppUtils.getLabel("GalacticSouthPole"), grid);
      }
    }

    // Recomputes scratchPoint, because the earlier fill only ran when showHorizon was set.
    if (displayOptions.showHorizontalGrid && obsLabel) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getHorizontalGridStyle().color);
      graphics.setFont(AppSettings.getHorizontalGridStyle().font);

      Location observer;
      {
        observer = displayOptions.viewpoint.getLocation();

        EarthFrame frame = OrbitConstants.referenceFrame;
        double time = model.getTime();

        frame.stateOf(observer, time, scratchPoint);

      }

      angleLinesPrimary.setUnits(AngleUnit.DEGREES, AngleUnit.AZIMUTH);

      angleLinesPrimary.setSkipZero(displayOptions.showHorizon);
      angleLinesPrimary.render(scratchPoint);
    }

    if (displayOptions.showHorizon && obsLabel) {

      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getHorizontalGridStyle().color);
      graphics.setFont(AppSettings.getHorizontalGridStyle().font);

      Location observer = displayOptions.viewpoint.getLocation();
      EarthFrame frame = OrbitConstants.referenceFrame;
      double time = model.getTime();

      // Recomputed here as well, so this block still works when the horizontal grid is off.
      frame.stateOf(observer, time, scratchPoint);

      angleLinesSecondary.setUnits(AngleUnit.DEGREES, AngleUnit.AZIMUTH);

      angleLinesSecondary.drawLabelOn(0, AppUtils.getLabel("Horizon"), scratchPoint);
      if (!displayOptions.showHorizontalGrid) {
        angleLinesSecondary.drawLabelOn(Math.PI / 2, AppUtils.getLabel("Zenith"), scratchPoint);
        angleLinesSecondary.drawLabelOn(-Math.PI / 2, AppUtils.getLabel("Nadir"), scratchPoint);
      }
    }


    // 255 when invisible stars are shown. Otherwise brightness times 2.55e-6, truncated and capped
    // at 255: a brightness of 5e7 gives 127 and 1e9 gives 255.
    int brightness = displayOptions.showInvisibleStars ? 255 : Math.min(255, (int) (displayOptions.brightness * 2.55e-6));


    if (displayOptions.showConstellationNames) {
      graphics.setColor(AppSettings.getConstellationStyle().getColor(brightness));
      // Label size is 4% of the view scale: a scale of 1000 gives 40-point text.
      double size = 0.04 * displayOptions.scale;
      graphics.setFont(AppSettings.getConstellationStyle().font.deriveFont((float) size));
      constellationRenderer.drawLabels();
    }

    if (displayOptions.showConstellationBoundaries) {
      graphics.setStroke(gridStroke);
      graphics.setColor(AppSettings.getConstellationStyle().getColor(brightness));
      constellationRenderer.drawBoundaries();
    }

    if (displayOptions.showConstellationSkeletons) {
      graphics.setStroke(pathStroke);
      graphics.setColor(AppSettings.getConstellationStyle().getColor(brightness));
      graphics.setColor(AppSettings.getSkeletonStyle().getColor(brightness));
      constellationRenderer.drawSkeletons(model.getTime());
    }

    // The four bounds form a window extending 10 px past each edge, or 100 px on the left when
    // names show, so labels of stars just off the left edge still draw. For 800x600 the window
    // runs from -410 (or -500) to 410 across and from -310 to 310 down.
    if (displayOptions.showStars || displayOptions.showStarNames || displayOptions.showInvisibleStars) {
      float translateX = (float) graphics.getTransform().getTranslateX();
      float translateY = (float) graphics.getTransform().getTranslateY();
      float maxX = -translateX - (displayOptions.showStarNames ? 100.0F : 10.0F);
      float minX = -translateX + width + 10.0F;
      float maxY = -translateY - 10.0F;
      float minY = -translateY + height + 10.0F;

      // Star drawing starts from a thick stroke on the raster-side canvas.
      lineCanvas.setThickStroke(true);

      BodyChain projections = labelList;
      for (int i = projections.bodies.size(); --i >= 0; ) {
        StarProjection signature = projections.getBody(i);
        // Only stars with positive depth, in front of the viewer, are considered.
        if (signature.getDepth() > 0) {
          float screenX = signature.getOffsetX();
          float screenY = signature.getOffsetY();

          // A star is skipped unless it lies strictly inside the window on both axes.
          if (!(maxX < screenX && screenX < minX && maxY < screenY && screenY < minY)) {
            continue;
          }

          catalogStarDrawer.addLabel(signature);
          // Flushed after each star, so every drawn star is painted before the next one is added.
          catalogStarDrawer.flush();
        }
      }
    }

    // Render Vectors

    Vector3 velocityVector = null;
    Vector3 accelerationVector = null;
    double velocityLength = 0;
    double accelerationLength = 0;

    // The reference velocity is also computed when only trajectories or histories are on. Arrows
    // show motion relative to the focused object, or to the model's selected-or-all velocity when
    // nothing is focused.
    boolean vectorFlag = displayOptions.showVelocityVectors || displayOptions.velocities || displayOptions.showTrajectoryLines || displayOptions.trajectories || displayOptions.showHistoryLines || displayOptions.histories;
    boolean accFlag = displayOptions.showAccelerationVectors || displayOptions.accelerations;
    if (vectorFlag || accFlag) {
      ViewTarget selected = selectedObject();

      if (vectorFlag) {
        velocityVector = (selected == null) ? model.getSelectedOrAll().getVelocity() : selected.getVelocity();

        // Arrow length per unit of velocity is the sensitivity times the time step.
        velocityLength = AppSettings.getVelocitySensitivity() * renderContext.simSettings.timeStep;

      }

      if (accFlag) {
        if (selected == null) {
          // With no focus, the reference acceleration is zero and arrows show absolute
          // acceleration.
          accelerationVector = new DoubleVector3();
        } else {
          accelerationVector = projectAcceleration(selected, new DoubleVector3());
        }

        double temporal = AppSettings.getAccelerationSensitivity() * renderContext.simSettings.timeStep;
        // Squared because acceleration times dt squared gives a length: a sensitivity of 2 and a
        // time step of 3 give 36.
        accelerationLength = temporal * temporal;

      }
    }


    // Must be set before any pickRenderer call this frame, because pickRenderer's default branch
    // depends on defaultPicker being prepared.
    defaultPicker.setNeighbors(objectList);


    // Render Objects

    if (displayOptions.orbits || displayOptions.showOrbitLines) {

      // Each marker pass turns on a different flag group on all three painters: orbit lines here,
      // the second and third flags for nodes, and the last two for apsides.
      this.starLineRenderer.setFlags(true, false, false, false, false);
      this.starLineRendererB.setFlags(true, false, false, false, false);
      this.starLineRendererC.setFlags(true, false, false, false, false);

      for (int i = objectList.size(); --i >= 0; ) {
        BodyState bodyState = objectList.get(i);
        Body body = bodyState.getBody();
        SingleBody object = body.getState();
        final int system = object.getNumber();

        // Skip bodies without a parent
        if (body.getParent() == null) {
          continue;
        }

        // Skip hidden systems
        if (isHidden(system)) {
          continue;
        }


        int starLevel = displayOptions.getOrbitLevel(system);
        if (starLevel > 0) {
          Drawable renderer = pickRenderer(bodyState);
          // The same alphaAt(5, 10) fade is used by the orbit, node, apside, pair and track
          // passes. The per-body vector arrows use alphaAt(2.5, 5) instead.
          int alpha = renderer.alphaAt(5, 10);
          if (alpha <= 0) {
            continue;
          }

          // Eccentricity below 1 counts as elliptic. Parabolic and hyperbolic orbits use the
          // open-orbit colour and always go to the C painter.
          boolean isElliptic = body.getEccentricity() < 1;

          graphics.setStroke(starLevel == 1 ? thinStroke : thickStroke);
          graphics.setColor(isElliptic ? magnitudeColor(alpha) : dimColor(alpha));

          starPicker.setBody(body);
          // Marks are only queued here, except on the C painter. The thin and thick painters paint
          // them when flushed after the loop.
          OrbitMarkerPainter markerPainter = pickLineRenderer(starLevel, alpha, isElliptic);
          markerPainter.drawMarkers();

        }
      }

      // The thin and thick painters are flushed with the closed-orbit colour. Translucent and open
      // orbits were handled by C, with the colour set for each body.
      graphics.setStroke(thinStroke);
      graphics.setColor(textColor);
      starLineRenderer.render();

      graphics.setStroke(thickStroke);
      graphics.setColor(textColor);
      this.starLineRendererB.render();

    }


    if (displayOptions.nodes) {

      this.starLineRenderer.setFlags(false, true, true, false, false);
      this.starLineRendererB.setFlags(false, true, true, false, false);
      this.starLineRendererC.setFlags(false, true, true, false, false);

      for (int i = objectList.size(); --i >= 0; ) {
        BodyState bodyState = objectList.get(i);
        Body body = bodyState.getBody();
        SingleBody object = body.getState();
        final int system = object.getNumber();

        // Skip bodies without a parent
        if (body.getParent() == null) {
          continue;
        }

        // Skip hidden systems
        if (isHidden(system)) {
          continue;
        }

        int starLevel = displayOptions.getNodeLevel(system);
        if (starLevel > 0) {
          Drawable renderer = pickRenderer(bodyState);
          int alpha = renderer.alphaAt(5, 10);
          if (alpha <= 0) {
            continue;
          }

          boolean isElliptic = body.getEccentricity() < 1;

          graphics.setStroke(starLevel == 1 ? thinStroke : thickStroke);
          graphics.setColor(isElliptic ? magnitudeColor(alpha) : dimColor(alpha));
          // The font is set for each body because the C painter labels nodes with the current
          // font.
          graphics.setFont(starLevel == 1 ? primaryFont : boldPrimaryFont);

          starPicker.setBody(body);
          OrbitMarkerPainter markerPainter = pickLineRenderer(starLevel, alpha, isElliptic);
          markerPainter.drawMarkers();

        }
      }

      graphics.setStroke(thinStroke);
      graphics.setColor(textColor);
      graphics.setFont(primaryFont);
      starLineRenderer.render();

      graphics.setStroke(thickStroke);
      graphics.setColor(textColor);
      graphics.setFont(boldPrimaryFont);
      this.starLineRendererB.render();

    }


    if (displayOptions.apsides || displayOptions.showApsideMarks) {

      this.starLineRenderer.setFlags(false, false, false, true, true);
      this.starLineRendererB.setFlags(false, false, false, true, true);
      this.starLineRendererC.setFlags(false, false, false, true, true);

      for (int i = objectList.size(); --i >= 0; ) {
        BodyState bodyState = objectList.get(i);
        Body body = bodyState.getBody();
        SingleBody object = body.getState();
        final int system = object.getNumber();

        // Skip bodies without a parent
        if (body.getParent() == null) {
          continue;
        }

        // Skip hidden systems
        if (isHidden(system)) {
          continue;
        }


        int planetLineLevel = displayOptions.getApsideLevel(system);
        if (planetLineLevel > 0) {
          Drawable renderer = pickRenderer(bodyState);
          int alpha = renderer.alphaAt(5, 10);
          if (alpha <= 0) {
            continue;
          }

          boolean isElliptic = body.getEccentricity() < 1;

          graphics.setStroke(planetLineLevel == 1 ? thinStroke : thickStroke);
          graphics.setColor(isElliptic ? magnitudeColor(alpha) : dimColor(alpha));
          graphics.setFont(planetLineLevel == 1 ? primaryFont : boldPrimaryFont);

          starPicker.setBody(body);
          OrbitMarkerPainter markerPainter = pickLineRenderer(planetLineLevel, alpha, isElliptic);
          markerPainter.drawMarkers();

        }
      }

      graphics.setStroke(thinStroke);
      graphics.setColor(textColor);
      graphics.setFont(primaryFont);
      starLineRenderer.render();

      graphics.setStroke(thickStroke);
      graphics.setColor(textColor);
      graphics.setFont(boldPrimaryFont);
      this.starLineRendererB.render();

    }



    if (displayOptions.angles) {
      MutableVector position = vectorA;
      MutableVector baseline = vectorB;

      // The pair passes are quadratic, so each gets a 500 ms budget checked once per outer body.
      // For example, 200 bodies make 19,900 pairs, and the outer bodies left when time runs out
      // are skipped.
      long timeoutTime = System.currentTimeMillis() + 500;

      int i = objectList.size();
      while (--i >= 0) {
        if (System.currentTimeMillis() > timeoutTime) {
          break;
        }


        BodyState state = objectList.get(i);
        Body body = state.getBody();
        SingleBody object = body.getState();
        final int system = object.getNumber();


        int levelA = displayOptions.getAngleLevel(system);
        if (levelA <= 0) {
          continue;
        }

        int alphaA;
        {
          Drawable renderer = pickRenderer(objectList.get(i));
          alphaA = renderer.alphaAt(5, 10);
        }
        if (alphaA <= 0) {
          continue;
        }

        // The outer body is projected once into vectorA. The inner loop only overwrites vectorB.
        projectPosition(object, position);

        // j counts down below i, so each unordered pair is visited once and no body is paired with
        // itself.
        for (int j = i; --j >= 0; ) {
          BodyState state2 = objectList.get(j);
          Body body2 = state2.getBody();
          SingleBody object2 = body2.getState();
          final int system2 = object2.getNumber();


          int levelB = displayOptions.getAngleLevel(system2);
          if (levelB <= 0) {
            continue;
          }

          int alphaB;
          {
            Drawable renderer = pickRenderer(objectList.get(j));
            alphaB = renderer.alphaAt(5, 10);
          }
          if (alphaB <= 0) {
            continue;
          }

          projectPosition(object2, baseline);


          // Find Arrow Attributes
          int combinedLevel = Math.min(levelA, levelB);
          int alpha = Math.min(alphaA, alphaB);

          graphics.setStroke(combinedLevel == 1 ? thinStroke : thickStroke);
          // Arrows use half the pair alpha. The label below uses the full pair alpha.
          graphics.setColor(gridColor(alpha / 2));
          graphics.setFont(combinedLevel == 1 ? primaryFont : boldPrimaryFont);


          // Draw Arrow
          LinePathClipper renderer = pickPairRenderer(combinedLevel, alpha);
          {
            renderer.drawArrow(position, baseline);
          }


          // The arrow is already drawn, and only the label is skipped when the depths sum below
          // zero. The distance and MOID passes skip a zero or NaN sum as well.
          double sum = position.getZ() + baseline.getZ();
          if (sum < 0) {
            continue;
          }


          // Draw Label
          double factor = displayOptions.scale / sum;

          // The label sits at the perspective projection of the midpoint, scale times the x sum
          // over the z sum: a scale of 500, an x sum of 2 and a z sum of 10 put it at x = 100.
          double x = factor * (position.getX() + baseline.getX());
          double y = factor * (position.getY() + baseline.getY());
          {
            // Each end is projected on its own, so formatSeparation measures the angle between the
            // two screen points.
            float x1 = (float) (((displayOptions.scale / position.getZ()) * position.getX()));
            float y1 = (float) (((displayOptions.scale / position.getZ()) * position.getY()));
            float x2 = (float) (((displayOptions.scale / baseline.getZ()) * baseline.getX()));
            float y2 = (float) (((displayOptions.scale / baseline.getZ()) * baseline.getY()));
            String format = textPainter.formatSeparation(x1, y1, x2, y2);

            graphics.setColor(gridColor(alpha));

            ViewUtils.drawCenteredString(graphics, (float) x, (float) y + lineSep, format);
          }

        }
      }

      // Flushes the queued opaque arrows at alpha 127, with the stroke and font of each level.
      graphics.setStroke(thinStroke);
      graphics.setColor(gridColor(127));
      graphics.setFont(primaryFont);
      pairLabelRenderer.flush();

      graphics.setStroke(thickStroke);
      graphics.setColor(gridColor(127));
      graphics.setFont(boldPrimaryFont);
      pairLabelRendererB.flush();
    }

    if (displayOptions.distances) {
      MutableVector position = vectorA;
      MutableVector baseline = vectorB;

      // Distances are labelled in the unit system's distance format.
      Unit format = skyModel.getFormat(FormatKey.DISTANCE);

      long timeoutTime = System.currentTimeMillis() + 500;

      int i = objectList.size();
      while (--i >= 0) {
        if (System.currentTimeMillis() > timeoutTime) {
          break;
        }


        BodyState state = objectList.get(i);
        Body body = state.getBody();
        SingleBody object = body.getState();
        final int system = object.getNumber();


        int levelA = displayOptions.getDistanceLevel(system);
        if (levelA <= 0) {
          continue;
        }

        int alphaA;
        {
          Drawable renderer = pickRenderer(objectList.get(i));
          alphaA = renderer.alphaAt(5, 10);
        }
        if (alphaA <= 0) {
          continue;
        }

        projectPosition(object, position);

        for (int j = i; --j >= 0; ) {
          BodyState state2 = objectList.get(j);
          Body body2 = state2.getBody();
          SingleBody object2 = body2.getState();
          final int system2 = object2.getNumber();


          int levelB = displayOptions.getDistanceLevel(system2);
          if (levelB <= 0) {
            continue;
          }

          int alphaB;
          {
            Drawable renderer = pickRenderer(objectList.get(j));
            alphaB = renderer.alphaAt(5, 10);
          }
          if (alphaB <= 0) {
            continue;
          }

          projectPosition(object2, baseline);


          // Find Arrow Attributes
          int combinedLevel = Math.min(levelA, levelB);
          int alpha = Math.min(alphaA, alphaB);

          graphics.setStroke(combinedLevel == 1 ? thinStroke : thickStroke);
          graphics.setColor(gridColor(alpha / 2));
          graphics.setFont(combinedLevel == 1 ? primaryFont : boldPrimaryFont);


          // Draw Arrow
          LinePathClipper renderer = pickPairRenderer(combinedLevel, alpha);
          {
            renderer.drawArrow(position, baseline);
          }


          double sum = position.getZ() + baseline.getZ();
          if (!(sum > 0)) {
            continue;
          }


          // Draw Label
          double factor = displayOptions.scale / sum;

          double x = factor * (position.getX() + baseline.getX());
          double y = factor * (position.getY() + baseline.getY());
          {
            // The straight-line distance between the two processed positions, formatted to 4
            // digits and followed by the unit symbol.
            String formatSeparation = format.format(((Vector3d) position).distanceTo((Vector3d) baseline), 4).concat(" ").concat(format.getSymbol());

            graphics.setColor(gridColor(alpha));

            ViewUtils.drawCenteredString(graphics, (float) x, (float) y - lineSep, formatSeparation);
          }

        }
      }

      graphics.setStroke(thinStroke);
      graphics.setColor(gridColor(127));
      graphics.setFont(primaryFont);
      pairLabelRenderer.flush();

      graphics.setStroke(thickStroke);
      graphics.setColor(gridColor(127));
      graphics.setFont(boldPrimaryFont);
      pairLabelRendererB.flush();
    }


    if (displayOptions.moids) {
      Orbit relativeOrbitA = relativeA;
      Orbit relativeOrbitB = relativeB;
      Vector3 relativePosition = accelerationA;
      RelativeMotion stateA = this.stateA;
      RelativeMotion stateB = this.stateB;
      MutableVector positionA = vectorA;
      MutableVector positionB = vectorB;

      Unit format = skyModel.getFormat(FormatKey.DISTANCE);

      long timeoutTime = System.currentTimeMillis() + 500;

      int i = objectList.size();
      while (--i >= 0) {
        if (System.currentTimeMillis() > timeoutTime) {
          break;
        }


        BodyState state = objectList.get(i);
        Body body = state.getBody();
        SingleBody object = body.getState();
        final int system = object.getNumber();


        int levelA = displayOptions.getMoidLevel(system);
        if (levelA <= 0) {
          continue;
        }

        int alphaA;
        {
          Drawable renderer = pickRenderer(objectList.get(i));
          alphaA = renderer.alphaAt(5, 10);
        }
        if (alphaA <= 0) {
          continue;
        }

        // A MOID needs an orbit, so bodies without a parent are skipped on both sides of the pair.
        Body parentA = body.getParent();
        if (parentA == null) {
          continue;
        }

        for (int j = i; --j >= 0; ) {
          BodyState state2 = objectList.get(j);
          Body body2 = state2.getBody();
          SingleBody object2 = body2.getState();
          final int system2 = object2.getNumber();


          int levelB = displayOptions.getMoidLevel(system2);
          if (levelB <= 0) {
            continue;
          }

          int alphaB;
          {
            Drawable renderer = pickRenderer(objectList.get(j));
            alphaB = renderer.alphaAt(5, 10);
          }
          if (alphaB <= 0) {
            continue;
          }

          Body parentB = body2.getParent();
          if (parentB == null) {
            continue;
          }


          {
            int combinedLevel = Math.min(levelA, levelB);
            int alpha = Math.min(alphaA, alphaB);

            // The orbits are copied because setTrueAnomaly below changes the orbit it is called
            // on.
            relativeOrbitA.copyFrom(body.getOrbit());
            relativeOrbitB.copyFrom(body2.getOrbit());
            // The difference of the two parents' positions lets the solver compare orbits around
            // different centres.
            relativePosition.setDifference(body.getParentLink().getPosition(), body2.getParentLink().getPosition());
            {
              Solution solution = approachSolver.solve(relativeOrbitA, relativeOrbitB, relativePosition);

              {
                // The closest point on orbit A is the parent's position plus the orbital offset at
                // the solved anomaly, turned into view space.
                relativeOrbitA.setTrueAnomaly(solution.getTrueAnomaly1());
                stateA.setFromOrbitalElements(body.getGravParameter(), relativeOrbitA);

                ((MutableVector) positionA.assign(body.getParentLink().getPosition())).add(stateA.position.getX(), stateA.position.getY(), stateA.position.getZ());
                positionA.transform(displayOptions.orientation);
              }

              {
                relativeOrbitB.setTrueAnomaly(solution.getTrueAnomaly2());
                stateB.setFromOrbitalElements(body2.getGravParameter(), relativeOrbitB);

                ((MutableVector) positionB.assign(body2.getParentLink().getPosition())).add(stateB.position.getX(), stateB.position.getY(), stateB.position.getZ());
                positionB.transform(displayOptions.orientation);
              }

              graphics.setStroke(combinedLevel == 1 ? thinStroke : thickStroke);
              graphics.setColor(magnitudeColor(alpha / 2));
              graphics.setFont(combinedLevel == 1 ? primaryFont : boldPrimaryFont);

              {
                // The arrow joins the two closest-approach points rather than the bodies' current
                // positions.
                pickPairRenderer(combinedLevel, alpha).drawArrow(positionA, positionB);
              }

              double sum = positionA.getZ() + positionB.getZ();
              if (!(sum > 0)) {
                continue;
              }


              // Draw Label
              double factor = displayOptions.scale / sum;

              double x = factor * (positionA.getX() + positionB.getX());
              double y = factor * (positionA.getY() + positionB.getY());
              {
                // The label shows the solver's minimum distance and is centred on the midpoint
                // with no lineSep offset.
                String formatSeparation = format.format(solution.getDistance(), 4).concat(" ").concat(format.getSymbol());

                graphics.setColor(magnitudeColor(alpha));

                ViewUtils.drawCenteredString(graphics, (float) x, (float) y, formatSeparation);
              }

            }
          }


        }
      }

      graphics.setStroke(thinStroke);
      graphics.setColor(magnitudeColor(127));
      graphics.setFont(primaryFont);
      pairLabelRenderer.flush();

      graphics.setStroke(thickStroke);
      graphics.setColor(magnitudeColor(127));
      graphics.setFont(boldPrimaryFont);
      pairLabelRendererB.flush();
    }


    // The three track renderers are shared with the history pass and are reconfigured at the start
    // of each.
    if (displayOptions.showTrajectoryLines || displayOptions.trajectories) {

      {
        planetCircleRenderer.configure(true, false, false, null);
        planetCircleRendererB.configure(true, false, false, null);
        planetCircleRendererC.configure(true, false, false, null);
      }

      for (int i = objectList.size(); --i >= 0; ) {
        BodyState state = objectList.get(i);
        SingleBody object = state.getBody().getState();
        final int system = object.getNumber();

        // Skip hidden systems
        if (isHidden(system)) {
          continue;
        }


        int levelA = displayOptions.getTrajectoryLevel(system);
        if (levelA <= 0) {
          continue;
        }

        int alphaA;
        {
          Drawable renderer = pickRenderer(objectList.get(i));
          alphaA = renderer.alphaAt(5, 10);
        }
        if (alphaA <= 0) {
          continue;
        }

        graphics.setStroke(levelA == 1 ? thinStroke : thickStroke);
        graphics.setColor(labelColor(alphaA));


        // Fills planetPicker with this body's track. A track whose start time is not before its
        // end time is not drawn.
        orbitDrawer.propagate(planetPicker, object);

        if (planetPicker.getStartTime() < planetPicker.getEndTime()) {
          OrbitRenderer renderer = pickCircleRenderer(levelA, alphaA);
          renderer.updateSegments();
        }
      }

      // Flushes the opaque thin and thick tracks in the trajectory colour.
      graphics.setStroke(thinStroke);
      graphics.setColor(altTextColor);
      planetCircleRenderer.refresh();

      graphics.setStroke(thickStroke);
      graphics.setColor(altTextColor);
      planetCircleRendererB.refresh();

    }

    if (displayOptions.showHistoryLines || displayOptions.histories) {

      // History labels use the primary angle format when the short format is set, and the
      // secondary one otherwise.
      Unit format = skyModel.getFormat(renderContext.shortFormat ? FormatKey.PRIMARY_ANGLE : FormatKey.SECONDARY_ANGLE);

      {
        planetCircleRenderer.configure(false, true, true, format);
        planetCircleRendererB.configure(false, true, true, format);
        planetCircleRendererC.configure(false, true, true, format);
      }

      for (int i = objectList.size(); --i >= 0; ) {
        BodyState state = objectList.get(i);
        SingleBody object = state.getBody().getState();
        final int system = object.getNumber();

        // Skip hidden systems
        if (isHidden(system)) {
          continue;
        }


        int levelA = displayOptions.getHistoryLevel(system);
        if (levelA <= 0) {
          continue;
        }

        int alphaA;
        {
          Drawable renderer = pickRenderer(objectList.get(i));
          alphaA = renderer.alphaAt(5, 10);
        }
        if (alphaA <= 0) {
          continue;
        }

        graphics.setStroke(levelA == 1 ? thinStroke : thickStroke);
        graphics.setColor(labelColor(alphaA));
        graphics.setFont(levelA == 1 ? secondaryFont : boldSecondaryFont);


        orbitDrawer.propagate(planetPicker, object);

        if (planetPicker.getStartTime() < planetPicker.getEndTime()) {
          OrbitRenderer renderer = pickCircleRenderer(levelA, alphaA);
          renderer.updateSegments();
        }
      }

      graphics.setStroke(thinStroke);
      graphics.setColor(altTextColor);
      graphics.setFont(secondaryFont);
      planetCircleRenderer.refresh();

      graphics.setStroke(thickStroke);
      graphics.setColor(altTextColor);
      graphics.setFont(boldSecondaryFont);
      planetCircleRendererB.refresh();

    }


    if (displayOptions.showCoordinateAxes) {
      graphics.setStroke(thinStroke);
      graphics.setColor(AppSettings.getCoordinateAxisStyle().color);
      graphics.setFont(AppSettings.getCoordinateAxisStyle().font);

      ringRenderer.drawAxes();
    }


    // Each body's arrows are drawn before the body itself, so the body paints over the arrow's
    // base.
    for (int i = objectList.size(); --i >= 0; ) {
      BodyState state = objectList.get(i);
      Drawable renderer = pickRenderer(state);
      int system = state.getState().getNumber();


      // Skip hidden systems and the body types switched off in the Solar System menu
      if (!isHidden(system) && displayOptions.showsType(state.getState().type)) {

        // Render vector trajectories
        {
          int velLevel = displayOptions.getVelocityLevel(system);
          int accLevel = displayOptions.getAccelerationLevel(system);
          if (velLevel > 0 || accLevel > 0) {
            // Arrows use a shorter fade than the line passes.
            int alpha = renderer.alphaAt(2.5F, 5);

            if (alpha > 0) {
              if (velLevel > 0) {
                // Level 2 gives a thin arrow and every other level a thick one. The stroke is
                // reset to thick afterwards, the state the body drawers start from.
                lineCanvas.setThickStroke(velLevel != 2);
                lineCanvas.setColor(AppSettings.getVelocityStyle().getColor(alpha));

                drawVelocityVector(state, velocityVector, velocityLength);

                lineCanvas.setThickStroke(true);
              }
              if (accLevel > 0) {
                lineCanvas.setThickStroke(accLevel != 2);
                lineCanvas.setColor(AppSettings.getAccelerationStyle().getColor(alpha));

                drawAccelerationVector(state, accelerationVector, accelerationLength);

                lineCanvas.setThickStroke(true);
              }
            }
          }
        }


        renderer.draw();
      }

      // The Earth overlays run for every Earth body, even hidden ones, whenever any of the five
      // drawOrbit flags is set.
      if (showSunOrbit || showMoonOrbit || showPlanetOrbits || showStarLabels || showEclipticLabels) {
        SingleBody object = state.getState();
        if (object.isEarth()) {
          drawOrbit(object, OrbitConstants.referenceFrame);
        }
      }

    }


    if (displayOptions.barycenters) {
      for (int i = objectList.size(); --i >= 0; ) {
        BodyState state = objectList.get(i);
        Body body = state.getBody();

        // Barycenters are marked for bodies that are not single children, or for the lone body
        // when the list holds just one.
        if (!body.isSingleChild() || objectList.size() == 1) {
          projectPosition(body, vectorA);
          if (vectorA.getZ() > 0) {
            double radius = body.getState().getRadius();

            double distance = ((Vector3d) state.getPosition()).distanceSquaredTo((Vector3d) vectorA);

            // Grey tones are used when the body state's position lies within one radius of the
            // projected barycenter.
            boolean sticky = distance < radius * radius;
            drawPointMarker(vectorA, sticky);
          }
        }
      }
    }


    if (displayOptions.showLagrangePoints) {
      for (int i = objectList.size(); --i >= 0; ) {
        Body body = objectList.get(i).getBody();
        if (body.getParent() == null || isHidden(body.getState().getNumber())) {
          continue;
        }
        // The body's five points with its centre: L1 and L2 a Hill radius inside and outside it,
        // L3 opposite it, L4 and L5 60 degrees ahead of and behind it in its orbit plane.
        Vector3d r = body.motion.position;
        DoubleVector3 v = body.motion.velocity;
        // n = r x v is the orbit normal. It is zero for motion straight along r or no motion at
        // all, and such bodies get no points.
        double nx = r.getY() * v.getZ() - r.getZ() * v.getY();
        double ny = r.getZ() * v.getX() - r.getX() * v.getZ();
        double nz = r.getX() * v.getY() - r.getY() * v.getX();
        double n = Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (n == 0) {
          continue;
        }
        // mu is the body's share of the pair mass. For mu = 0.003, hill = cbrt(0.001) = 0.1, so L1
        // is at 0.9r, L2 at 1.1r and L3 at -1.00125r.
        double mu = body.getMass() / (body.getMass() + body.parentLink.getMass());
        double hill = Math.cbrt(mu / 3);
        double h = Math.sqrt(3) / 2;
        // (along r, along the motion) for each point; n x r turns r a quarter forward
        double[][] points = {{1 - hill, 0}, {1 + hill, 0}, {-1 - 5 * mu / 12, 0}, {0.5, h}, {0.5, -h}};
        for (double[] f : points) {
          vectorA.assign(body.parentLink.getPosition());
          // Since n is perpendicular to r, (n x r)/|n| has the length of r, so both factors are in
          // units of r. Each point is the parent position plus f0*r plus f1 times that forward
          // vector.
          vectorA.add(f[0] * r.getX() + f[1] * (ny * r.getZ() - nz * r.getY()) / n,
              f[0] * r.getY() + f[1] * (nz * r.getX() - nx * r.getZ()) / n,
              f[0] * r.getZ() + f[1] * (nx * r.getY() - ny * r.getX()) / n);
          vectorA.transform(displayOptions.orientation);
          if (vectorA.getZ() > 0) {
            drawPointMarker(vectorA, true);
          }
        }
      }
    }


    if (displayOptions.gridGuide) {
      final int centerX = width >>> 1;
      final int centerY = height >>> 1;
      PixelBuffer pixels = pixelBuffer;

      for (int i = 0; i < width; i++) {
        // Rows every 100 px, aligned to pass through the centre. For a height of 600 the centre is
        // 300, rows fall at 0, 100 up to 500, and row 300 is lighter. Raw pixel indices ignore the
        // translation.
        for (int j = centerY - (100 * (centerY / 100)); j < height; j += 100) {
          pixels.setPixel(i, j, j == centerY ? 0x404040 : 0x282828);
        }
      }

      for (int i = centerX - (100 * (centerX / 100)); i < width; i += 100) {
        for (int j = 0; j < height; j++) {
          pixels.setPixel(i, j, i == centerX ? 0x404040 : 0x282828);
        }
      }
    }


    if (displayOptions.grayscale) {
      // Filters the image in place, after everything drawn so far.
      grayscaleOp.filter(this.getBuffer(), this.getBuffer());
    }



    BufferedImage renderedImage = this.getBuffer();
    if (actionFlags == 1) {
      // Reallocated only when the pixel count changes.
      if (pixelData == null || pixelData.length != width * height) {
        pixelData = new int[width * height];
      }

      {
        // Copies the whole raster as packed ints into pixelData for the following actionFlags 2
        // call.
        renderedImage.getRaster().getDataElements(0, 0, width, height, pixelData);
      }
    }



    if (actionFlags == 2) {
      if (displayOptions.grayscale) {
        // Merges the stored first frame into the current one. pixelData must already have been
        // filled by an actionFlags 1 call.
        pixelBuffer.grayscaleWithMask(pixelData);
      } else {
        pixelBuffer.colorAnaglyph(pixelData);
      }
    }



    if (displayOptions.showMagnitudeKey && actionFlags != 1) {
      // The top row's magnitude comes from the brightness, truncated to an integer and lowered by
      // 12. The 13 rows below each step one magnitude fainter.
      float currentMag = (int) Photometry.absoluteMagnitude((float) (1.0 / displayOptions.brightness)) - 12.0F;

      String titleString = AppUtils.getLabel("Magnitude");
      int stringWidth = labelMetrics.stringWidth(titleString);


      // Half the box width, at least 65 px overall: a title 50 px wide gives max(58, 65) = 65, a
      // radius of 32 and a box of 64.
      int radius = (Math.max(stringWidth + 8, 65) >> 1);

      int boxSize = radius << 1;

      // The box starts 10 px in from the top-right corner, in centre-relative coordinates, and is
      // 280 px tall.
      int x = (width >> 1) - 10 - boxSize;
      int y = -(height >> 1) + 10;

      int endX = x + boxSize;
      int endY = y + 280;


      lineCanvas.setColor(Color.BLACK);

      // After these shifts, x is the column's centre and y and endY are the centres of the first
      // and last squares.
      x += radius;
      y += radius;
      endY -= radius;

      // Stepping by one less than the width overlaps the squares into one black column. The
      // last square always closes it at endY.
      for (int tempY = y; tempY < endY; tempY += (boxSize - 1)) {
        lineCanvas.fillSquare(x, tempY, radius);
      }
      lineCanvas.fillSquare(x, endY, radius);

      lineCanvas.setColor(Color.WHITE);
      // A white frame is drawn around the black column.
      lineCanvas.drawLine(x - radius, y - radius, endX, y - radius);
      lineCanvas.drawLine(x - radius, endY + radius, endX, endY + radius);
      lineCanvas.drawLine(x - radius, y - radius, x - radius, endY + radius);
      lineCanvas.drawLine(endX, y - radius, endX, endY + radius);


      lineCanvas.setColor(Color.WHITE);
      lineCanvas.setFont(labelFont);
      // The title is centred on the column, about 10 px below its top edge.
      lineCanvas.drawText(x - (stringWidth >> 1), y - radius + 10 + (labelMetrics.getAscent() >> 1) - 1, titleString);


      // Sample stars go 14 px left of centre, one every 20 px down, starting 20 px below the title
      // line.
      int dotX = x - 14;
      int dotY = y + 20 - radius + 10;

      for (int i = 0; i < 13; i++) {
        catalogStarDrawer.drawTick(currentMag, dotX, dotY);
        dotY += 20;
        currentMag++;
      }
    }


    if (displayOptions.showInformation && actionFlags != 1) {
      // The information lines are stacked from the top-left corner, one line height apart.
      drawInfoLine(0, "Java " + System.getProperty("java.version"));
      drawInfoLine(1, "Size: " + width + " x " + height);

      drawInfoLine(2, "Magnification: " + DefaultUnits.FORMATTER.format(displayOptions.scale, 4));
      drawInfoLine(3, "Brightness: " + DefaultUnits.FORMATTER.format(displayOptions.brightness, 4));

      drawInfoLine(4, "Particle Threshold: " + DefaultUnits.FORMATTER.format(displayOptions.labelThreshold, 4));
      drawInfoLine(5, "Star Threshold: " + DefaultUnits.FORMATTER.format(displayOptions.starNameThreshold, 4));

    }


    if (displayOptions.showZAxis && actionFlags != 1) {
      Image image = logoImage;

      int imageWidth = image.getWidth(null);
      int imageHeight = image.getHeight(null);
      int margin = Math.min(imageWidth, imageHeight);

      // The logo is inset from the bottom-right corner by its smaller dimension.
      int x = (width >>> 1) - imageWidth - margin;
      int y = (height >>> 1) - imageHeight - margin;
      graphics.drawImage(image, x, y, null);
    }



    if (displayOptions.inverted) {
      // Inversion comes last, so the keys, text and logo are inverted too.
      pixelBuffer.invert();
    }



    return renderedImage;
  }


  private BufferedImage getBuffer() {
    return buffer;
  }



  /**
   * Each colour helper applies an alpha to one style: closed orbit, open orbit, angle and
   * trajectory, in that order.
   */
  private static Color magnitudeColor(int alpha) {
    return AppSettings.getClosedOrbitStyle().getColor(alpha);
  }

  private static Color dimColor(int alpha) {
    return AppSettings.getOpenOrbitStyle().getColor(alpha);
  }

  private static Color gridColor(int alpha) {
    return AppSettings.getAngleStyle().getColor(alpha);
  }

  private static Color labelColor(int alpha) {
    return AppSettings.getTrajectoryStyle().getColor(alpha);
  }


  /**
   * Resolves the focus in the current model. A Body is replaced by its state, so callers get the
   * body's own position and velocity.
   */
  private ViewTarget selectedObject() {
    ViewTarget bodyObject = displayOptions.focus.getBody(renderContext.familyTree);
    if (bodyObject == null) {
      return null;
    }

    if (bodyObject instanceof Body) {
      return ((Body) bodyObject).state;
    }
    return bodyObject;
  }

  private ViewTarget hoveredObject() {
    ViewTarget bodyObject = displayOptions.viewpoint.getBody(renderContext.familyTree);
    if (bodyObject == null) {
      return null;
    }

    if (bodyObject instanceof Body) {
      return ((Body) bodyObject).state;
    }
    return bodyObject;
  }

  private boolean isHidden(int system) {
    ObjectLabel label = displayOptions.viewpoint;

    // Under a viewpoint of type 4 or 5, the system whose number equals the viewpoint's refNo is
    // hidden.
    if ((label.type == 4 || label.type == 5) && label.refNo == system) {
      return true;
    }

    return false;
  }


  /**
   * Returns one of two shared renderers, reconfigured for this state. The result is only valid
   * until the next call, so use it before picking again. Luminous bodies get luminousRenderer; all
   * others get defaultPicker, which must have been prepared for this frame.
   */
  private Drawable pickRenderer(BodyState state) {
    Drawable renderer;
    if (state.body.state.luminosity > 0) {
      luminousRenderer.bodyState = state;

      SingleBody object = state.body.state;
      assert object.luminosity > 0;

      double distance = state.getDistanceSquared();
      double radius = object.getRadius();
      // getDistanceSquared is compared with the squared radius. A viewer inside the body gets
      // every channel zeroed.
      if (distance <= radius * radius) {
        luminousRenderer.lightRed = luminousRenderer.lightGreen = luminousRenderer.lightBlue =
            luminousRenderer.lightLevel = 0;
      } else {

        // Light falls off with the inverse square of distance, and distance here is already
        // squared: a luminosity of 4*pi*100 at a squared distance of 100 gives 1.
        luminousRenderer.lightLevel = object.getLuminosity() / (4 * Math.PI * distance);

        // The light level is split by colour share into lightRed, lightGreen and
        // lightBlue. For example, RGB 200/100/100 and a light level of 4 give 2, 1 and 1.
        int totalIntensity = object.getRed() + object.getGreen() + object.getBlue();
        luminousRenderer.lightRed = luminousRenderer.lightLevel * object.getRed() / totalIntensity;
        luminousRenderer.lightGreen = luminousRenderer.lightLevel * object.getGreen() / totalIntensity;
        luminousRenderer.lightBlue = luminousRenderer.lightLevel * object.getBlue() / totalIntensity;
      }
      renderer = luminousRenderer;
    } else {
      defaultPicker.setCurrentBody(state);
      renderer = defaultPicker;
    }
    return renderer;
  }


  /**
   * Translucent or non-elliptic orbits go to C. Opaque elliptic ones go to the thin or thick
   * collector by level.
   */
  private OrbitMarkerPainter pickLineRenderer(int level, int alpha, boolean elliptic) {
    OrbitMarkerPainter renderer;
    if (alpha != 255 || !elliptic) {
      renderer = starLineRendererC;
    } else if (level == 1) {
      renderer = starLineRenderer;
    } else {
      renderer = starLineRendererB;
    }

    return renderer;
  }

  /**
   * Any alpha but 255 goes to the C renderer. Otherwise level 1 goes to the thin renderer and
   * every other level to the thick one.
   */
  private OrbitRenderer pickCircleRenderer(int level, int alpha) {
    OrbitRenderer renderer;
    if (alpha != 255) {
      renderer = planetCircleRendererC;
    } else if (level == 1) {
      renderer = planetCircleRenderer;
    } else {
      renderer = planetCircleRendererB;
    }
    return renderer;
  }

  /**
   * Translucent pairs go to vectorRenderer. Opaque ones go to the level-1 or higher-level
   * collector.
   */
  private LinePathClipper pickPairRenderer(int combinedLevel, int alpha) {
    LinePathClipper renderer;
    if (alpha != 255) {
      renderer = vectorRenderer;
    } else if (combinedLevel == 1) {
      renderer = pairLabelRenderer;
    } else {
      renderer = pairLabelRendererB;
    }
    return renderer;
  }


  /**
   * Uses the light-time-corrected position seen from the viewpoint when that option is on, or the
   * geometric position otherwise. The result is turned into view space and returned in the same
   * vector.
   */
  private MutableVector projectPosition(ViewTarget p, MutableVector position) {
    if (displayOptions.lightTimeCorrected) {
      LightTimeCorrector.INSTANCE.apparentPosition(displayOptions.getViewPoint(), displayOptions.viewpointVelocity, p, position);
    } else {
      position.assign(p.getPosition());
    }

    position.transform(displayOptions.orientation);

    return position;
  }


  /**
   * Sums mass times r over |r| cubed for every family except the target and its descendants, then
   * applies the constant once. Mass 8 at distance 2 along x gives rx = 2 and rr = 4, so 8/(2*4) =
   * 1 and a term of (2,0,0), which is m over r squared. A non-Body target only excludes the family
   * whose state it is.
   */
  private Vector3 projectAcceleration(ViewTarget p, Vector3 acceleration) {
    Body body = p instanceof Body ? (Body) p : null;

    Vector3 result = acceleration;
    result.setZero();

    Model model = renderContext.familyTree;
    int i = model.families.size();
    while (--i >= 0) {
      Body ref = model.getFamily(i);
      SingleBody object = ref.state;


      // Skip the body itself and its descendants
      boolean filterFlag;
      if (body == null) {
        filterFlag = object == p;
      } else {
        filterFlag = ref == body || body != null && body.isAncestorOf(ref);
      }

      if (filterFlag) {
        continue;
      }

      // Check gravity
      if (object.getMass() > 0) {
        MutableVector v1 = object.getPosition();
        MutableVector v2 = p.getPosition();

        double rx = v1.getX() - v2.getX();
        double ry = v1.getY() - v2.getY();
        double rz = v1.getZ() - v2.getZ();
        double rr = (rx * rx + ry * ry + rz * rz);
        double acceleration0 = object.getMass() / (Math.sqrt(rr) * rr);

        result.addComponents(rx * acceleration0, ry * acceleration0, rz * acceleration0);
      }
    }

    // One final scale turns the mass-weighted sum into an acceleration.
    result.scale(6.6725985e-11);

    return result;
  }

  private void drawVelocityVector(BodyState state, Vector3 velocityVector, double arrowLength) {
    // The arrow is the body's velocity minus the reference velocity, rotated without translation
    // since it is a direction, then scaled to a length.
    accelerationA.transform(state.body.state.getVelocity());
    accelerationA.subtract(velocityVector);
    accelerationA.transform(displayOptions.orientation.rotation);
    accelerationA.scale(arrowLength);

    ((MutableVector) vectorA.assign(state.position)).addVector(accelerationA);

    vectorRenderer.drawArrow(state.position, vectorA);
    // Flushed at once, so each arrow takes the colour and stroke its caller set for this body.
    vectorRenderer.flush();
  }

  private void drawAccelerationVector(BodyState state, Vector3 accelerationVector, double arrowLength) {
    // Same construction as the velocity arrow, with this body's summed acceleration minus the
    // reference acceleration.
    projectAcceleration(state.body.state, accelerationB);
    accelerationB.subtract(accelerationVector);
    accelerationB.transform(displayOptions.orientation.rotation);
    accelerationB.scale(arrowLength);

    ((MutableVector) vectorA.assign(state.position)).addVector(accelerationB);

    vectorRenderer.drawArrow(state.position, vectorA);
    vectorRenderer.flush();
  }



  /**
   * Projects by scale over depth and draws three rings at radii 4, 5 and 6. A light middle between
   * two dark rings stays visible on any background. Sticky markers use grey tones.
   */
  private void drawPointMarker(MutableVector offset, boolean sticky) {
    double scale = displayOptions.scale / offset.getZ();

    float x = (float) (scale * offset.getX());
    float y = (float) (scale * offset.getY());
    {
      lineCanvas.setThickStroke(true);

      lineCanvas.setColor(sticky ? Color.DARK_GRAY : Color.BLACK);
      {
        lineCanvas.drawCircle(x, y, 4);
        lineCanvas.drawCircle(x, y, 6);
      }

      lineCanvas.setColor(sticky ? Color.LIGHT_GRAY : Color.WHITE);
      {
        lineCanvas.drawCircle(x, y, 5);
      }

    }
  }


  private void drawInfoLine(int line, String text) {
    float x = 10;
    float y = 10 + labelMetrics.getAscent() + line * labelMetrics.getHeight();

    lineCanvas.setColor(whiteColor);
    lineCanvas.setFont(labelFont);
    lineCanvas.drawText(x - 0.5F * displayOptions.width, y - 0.5F * displayOptions.height, text);
  }


  // **********************************************************************

  boolean showSunOrbit = false;
  /**
   * These package-private flags start false and are the only switches for drawOrbit, which render
   * calls only when one is set. Each turns on one or more of its overlays.
   */
  boolean showMoonOrbit = false;
  boolean showPlanetOrbits = false;
  boolean showStarLabels = false;
  boolean showEclipticLabels = false;

  /**
   * Draws Earth-fixed overlays around the given body: frame axes, an equatorial grid with an epoch
   * line, surface circles and a meridian, saved locations, the home location with a velocity line,
   * and a latitude-longitude dot grid. It returns early when the body is well behind the viewer,
   * too small on screen, or around the viewer.
   */
  private void drawOrbit(SingleBody sun, EarthFrame referenceFrame) {
    assert sun.isEarth();

    boolean showSolarOrbitsPlaneAxes = showSunOrbit;
    boolean showSolarOrbitAxes = showSunOrbit;
    boolean showObserverFixedOrbitAxes = showMoonOrbit;
    boolean showWorldMap = showPlanetOrbits;
    boolean showObserverTerritories = showStarLabels;
    boolean showEveningStarSkyLine = showEclipticLabels;
    boolean showEveningStarLabels = showEclipticLabels;
    boolean showEveningStarOrbit = showEclipticLabels;
    boolean showEclipticFixedOrbitAxes = showPlanetOrbits;

    Color eclipticPlaneAxesColor = Color.RED;
    Color eclipticAxesColor = Color.PINK;
    Color equatorAxesColor = Color.YELLOW;
    Color horizonAxesColor = Color.RED;
    Color eveningStarOrbitColor = Color.ORANGE;
    Color eveningStarSkyLineColor = Color.ORANGE;




    Ellipsoid ellipsoid = EarthFrame.ELLIPSOID;
    // The product of the two radii is used in place of a squared radius in the size test and the
    // far-side tests below.
    double parameter = ellipsoid.equatorialRadius * ellipsoid.polarRadius;


    MutableVector bodyPosition;
    double time = renderContext.familyTree.time;
    {
      bodyPosition = (MutableVector) sun.getPosition().clone();
      bodyPosition.transform(displayOptions.orientation);

      // The body is skipped when its centre lies more than an equatorial radius behind the viewer.
      if (bodyPosition.getZ() < -ellipsoid.equatorialRadius) {
        return;
      }


      // For example, a scale of 2, a radius product of 1 and a squared distance of 2 give 4·1/1 = 4,
      // which is skipped as too small.
      double distanceMagnitude = displayOptions.scale * displayOptions.scale * parameter / (bodyPosition.dot(bodyPosition) - parameter);



      // Only a small positive apparent size returns. A negative value, from a viewer inside the
      // radius product, continues to the containment test.
      if (0 < distanceMagnitude && distanceMagnitude < 10) {
        return;
      }
    }



    Translation registry;
    RigidTransform localTransform;
    {
      // The local transform is the frame's rotation at this time, placed at the body's centre.
      registry = new Translation(sun.getPosition().getX(), sun.getPosition().getY(), sun.getPosition().getZ());

      Matrix3x3 matrix = referenceFrame.rotationAt(time, new Matrix3x3());
      localTransform = new RigidTransform(matrix, registry);
    }




    {
      // Maps the view origin, the viewer, back to world space and then into the body frame. A
      // viewer inside the ellipsoid gets no overlays.
      RigidTransform viewTransformCopy = (RigidTransform) displayOptions.orientation.clone();
      viewTransformCopy.invert();

      RigidTransform localTransformCopy = (RigidTransform) localTransform.clone();
      localTransformCopy.invert();

      MutableVector candidate = new Vector3d();
      candidate.transform(viewTransformCopy);
      candidate.transform(localTransformCopy);

      if (ellipsoid.contains(candidate)) {
        return;
      }
    }






    if (showSolarOrbitsPlaneAxes) {

      graphics.setStroke(thinStroke);
      graphics.setColor(eclipticPlaneAxesColor);
      graphics.setFont(AppSettings.getCoordinateAxisStyle().font.deriveFont(18.0F));

      Matrix3x3 o;
      {
        // The precessing frame at this time, without the body's daily rotation, is what the first
        // two overlays show.
        o = referenceFrame.precessionAt(time, new Matrix3x3());
      }

      RigidTransform plane = new RigidTransform(o, registry);
      ringRenderer.drawAxesInFrame(plane);
    }


    if (showSolarOrbitAxes) {

      graphics.setStroke(thinStroke);
      graphics.setColor(eclipticPlaneAxesColor);
      graphics.setFont(AppSettings.getEquatorialGridStyle().font);

      Matrix3x3 o;
      {
        o = referenceFrame.precessionAt(time, new Matrix3x3());
      }

      angleLinesPrimary.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
      {
        angleLinesPrimary.render(o);
      }




      // The epoch line goes into information row 0 and the tilt into row 1, both written over the
      // rows render may already have drawn.
      drawInfoLine(0, AppUtils.getBundleText("Resources/Bundles/Control/Control", "Background+EquatorialGrid+Text") + ": J" + DefaultUnits.EPOCH_FORMATTER.format(time, 10));

      String frameName = referenceFrame.toString().substring(20);
      double skew = referenceFrame.angleAt(time);
      {
        drawInfoLine(1, frameName + " axial tilt = " + originAngle.format(skew));
      }
    }




    if (showObserverFixedOrbitAxes) {

      graphics.setStroke(thinStroke);
      graphics.setColor(eclipticAxesColor);
      graphics.setFont(AppSettings.getCoordinateAxisStyle().font.deriveFont(18.0F));

      ringRenderer.drawAxesInFrame(localTransform);
      referenceFrame.angleAt(time);

    }


    if (showWorldMap) {

      graphics.setStroke(thickStroke);
      graphics.setColor(equatorAxesColor);
      graphics.setFont(AppSettings.getEquatorialGridStyle().font);

      {
        {
          ecliptic.setTransform(localTransform);
          ecliptic.drawHorizon();
        }

        double tilt = referenceFrame.angleAt(time);
        graphics.setStroke(SkyRenderer.dashedStroke);
        {
          {
            // Circles sit at latitudes 0, plus and minus the tilt, and plus and minus (pi/2 -
            // tilt): a tilt of 0.409 rad puts the tropics at ±0.409 and the polar circles at
            // ±1.162.
            labelGrid.drawLabelWith(0, AppUtils.getBundleText("Resources/Bundles/Label/Label", "Equator"), localTransform);

            labelGrid.drawLabelWith(tilt, AppUtils.getBundleText("Resources/Bundles/Label/Label", "TropicOfCancer"), localTransform);

            labelGrid.drawLabelWith(-tilt, AppUtils.getBundleText("Resources/Bundles/Label/Label", "TropicOfCapricorn"), localTransform);

            labelGrid.drawLabelWith(Math.PI / 2 - tilt, AppUtils.getBundleText("Resources/Bundles/Label/Label", "ArcticCircle"), localTransform);

            labelGrid.drawLabelWith(-(Math.PI / 2 - tilt), AppUtils.getBundleText("Resources/Bundles/Label/Label", "AntarcticCircle"), localTransform);

          }

          // The scale indices read below are valid only after updateState runs with this
          // transform.
          labelGrid.setTransform(localTransform);
          labelGrid.updateState();
          {
            // The grid renderer's colour is saved and restored, so the meridian drawing leaves it
            // unchanged.
            Color origin = labelGrid.graphics.getColor();

            if (labelGrid.latitudeScale2.getCount(labelGrid.latitudeCoarseIndex) > 1) {
              labelGrid.graphics.setColor(labelGrid.gridColor);

              labelGrid.parallelTrack.setLongitude(0);
              labelGrid.parallelPainter.plotRange(0, 1);

              labelGrid.parallelPainter.flush();
            }

            if (labelGrid.longitudeScale.getUnit(labelGrid.midIndex) >= 1) {
              labelGrid.graphics.setColor(labelGrid.majorColor);
              labelGrid.drawMidLabel(0, 0,

                  "Greenwich Meridian"

              );
            }
            if (labelGrid.longitudeScale.getUnit(labelGrid.fineIndex) >= 2) {
              labelGrid.graphics.setColor(labelGrid.minorColor);
              labelGrid.drawFineLabel(0, 0);

              labelGrid.parallelPainter.flush();
            }

            labelGrid.graphics.setColor(origin);
          }

        }
      }
    }


    if (showObserverTerritories) {
      lineCanvas.setColor(horizonAxesColor);
      lineCanvas.setFont(AppSettings.getEquatorialGridStyle().font.deriveFont(10.0F));
      {
        lineCanvas.setThickStroke(false);

        for (Location point : (Iterable<Location>) AppSettings.getLocationList()) {
          MutableVector o;
          {
            {
              // Each location is placed in the body frame, moved to the body's position, then
              // turned into view space.
              o = referenceFrame.positionOf(point, time, new Vector3d());
            }
            {
              o.transform(registry);
            }
          }

          {
            o.transform(displayOptions.orientation);
          }

          // Points on the far side, where squared distance plus the radius product reaches the
          // body's squared distance, or points behind the viewer are skipped.
          if ((o.dot(o) + parameter) >= bodyPosition.dot(bodyPosition) || o.getZ() <= 0) {
            continue;
          }

          {
            double factor = displayOptions.scale / o.getZ();
            double screenX = factor * o.getX();
            double screenY = factor * o.getY();

            lineCanvas.drawCircle((float) screenX, (float) screenY, 2);
            lineCanvas.drawText((float) screenX + 6, (float) screenY + 4, point.name);
          }
        }
        lineCanvas.setThickStroke(true);
      }
    }


    Location selenite = AppSettings.getHomeLocation();
    // The home location and a second point 4800 velocity units ahead along its surface velocity
    // give the line drawn below.
    MutableVector o = referenceFrame.positionOf(selenite, time, new Vector3d());
    o.transform(registry);
    MutableVector pointOut = new Vector3d();
    pointOut.assign(o);
    pointOut.addScaled(referenceFrame.velocityOf(selenite, time, accelerationA), 4.8e3);


    if (showEveningStarSkyLine) {

      graphics.setStroke(thinStroke);
      graphics.setColor(eveningStarSkyLineColor);
      graphics.setFont(AppSettings.getCoordinateAxisStyle().font);

      Matrix3x3 radius;
      {
        // The location's local frame at this time gives the axes drawn at the home location.
        radius = referenceFrame.stateOf(selenite, time, new Matrix3x3());
      }

      Translation referenceMoon;
      {
        referenceMoon = new Translation(o.getX(), o.getY(), o.getZ());
      }
      RigidTransform starReferenceTransform = new RigidTransform(radius, referenceMoon);
      ringRenderer.drawAxesInFrame(starReferenceTransform);

    }

    if (showEveningStarLabels || showEveningStarOrbit) {
      {
        // o and pointOut enter view space only here, and the dot grid below then reuses o as
        // output.
        o.transform(displayOptions.orientation);
        pointOut.transform(displayOptions.orientation);
      }

      // The home location is drawn only when it is on the near side, by the same radius-product
      // test as the saved locations.
      if (o.dot(o) + parameter < bodyPosition.dot(bodyPosition)) {
        float screenX;
        float screenY;
        {
          double factor = displayOptions.scale / o.getZ();
          screenX = (float) (factor * o.getX());
          screenY = (float) (factor * o.getY());
        }
        float outX;
        float outY;

        {
          double factor = displayOptions.scale / pointOut.getZ();
          outX = (float) (factor * pointOut.getX());
          outY = (float) (factor * pointOut.getY());
        }
        {
          lineCanvas.setColor(eveningStarSkyLineColor);
          lineCanvas.setThickStroke(false);

          if (showEveningStarLabels) {
            lineCanvas.drawCircle(screenX, screenY, 4);
          }
          if (showEveningStarLabels) {
            lineCanvas.drawText(screenX + 6, screenY + 4, selenite.name);
          }
          if (showEveningStarOrbit) {
            lineCanvas.drawLine(screenX, screenY, outX, outY);
          }

          lineCanvas.setThickStroke(true);
        }

      }
    }

    if (showEclipticFixedOrbitAxes) {

      Location location = new Location();

      Vector3 velocityFinal = new DoubleVector3();
      // 19 latitudes from -90 to 90 and 36 longitudes from -170 to 180 give 684 dots. The prime
      // meridian and the equator are red, the north is white and the south is yellow.
      for (int latitude = -90; latitude <= 90; latitude += 10) {
        location.setLatitude(Math.toRadians(latitude));

        for (int longitude = -170; longitude <= 180; longitude += 10) {
          location.setLongitude(Math.toRadians(longitude));

          Color pointColor;
          if (longitude == 0) {
            pointColor = Color.RED;
          } else if (latitude > 0) {
            pointColor = Color.WHITE;
          } else if (latitude < 0) {
            pointColor = Color.YELLOW;
          } else {
            pointColor = Color.RED;
          }

          {
            // Reuses o as the output vector for each grid point.
            o = referenceFrame.positionOf(location, time, o);
          }
          {
            o.transform(registry);
          }

          velocityFinal = referenceFrame.velocityOf(location, time, velocityFinal);
          {
            pointOut.assign(o);
            pointOut.addScaled(velocityFinal, 1.2e3);
          }

          pointOut.transform(displayOptions.orientation);
          o.transform(displayOptions.orientation);

          // Only near-side dots are plotted, by the same radius-product test.
          if ((o.dot(o) + parameter) < bodyPosition.dot(bodyPosition)) {
            float screenX;
            float screenY;
            {
              double factor = displayOptions.scale / o.getZ();
              screenX = (float) (factor * o.getX());
              screenY = (float) (factor * o.getY());
            }

            {
              lineCanvas.setColor(pointColor);

              if (showEclipticFixedOrbitAxes) {
                lineCanvas.drawPoint(screenX, screenY);
              }
            }

          }

        }
      }


    }





  }

  // **********************************************************************

}
