/*
 * Shows the simulation's 3D scene in a Swing panel and turns mouse, keyboard and menu input into
 * changes of a shared ViewSettings, whose orientation transform maps model coordinates into view
 * coordinates. The constructor places the viewpoint so the whole system fits, sets the brightness
 * from luminous bodies, and registers listeners and key bindings. Painting asks the SkyRenderer to
 * render once, or twice for anaglyph, then draws its buffer and refreshes the status bar. Focus,
 * viewpoint and selection live in viewState; methods such as fixTarget, viewFrom, recenter and
 * centerOnTarget edit the orientation and then call repaint. repaint re-runs centerOnTarget first
 * while the focus type is 6, and readFrom/writeTo store viewState behind a class id byte of 6.
 */
package syvidor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class ViewPanel extends JPanel implements SearchHost, BinaryData
{
  /**
   * Platform menu-shortcut modifier, used for the arrow bindings that move the viewpoint toward or
   * away from the focus.
   */
  private static final int menuShortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

  /**
   * Each array holds two cursors built by loadCursors: index 0 from the _W image and index 1 from
   * the _B image. setModeCursor picks index 1 on a dark background. The Point is the hot spot in
   * image pixels; only the Angle cursors use (4,4).
   */
  static final Cursor[] selectCursors = loadCursors("Select", new Point(1,1));
  static final Cursor[] fixCursors = loadCursors("Fix", new Point(1,1));
  static final Cursor[] viewFromCursors = loadCursors("ViewFrom", new Point(1,1));
  static final Cursor[] angleCursors = loadCursors("Angle", new Point(4,4));
  static final Cursor[] lookAroundCursors = loadCursors("LookAround", new Point(1,1));
  static final Cursor[] rotateViewCursors = loadCursors("RotateView", new Point(1,1));
  static final Cursor[] rotateSystemCursors = loadCursors("RotateSystem", new Point(1,1));
  static final Cursor[] moveToFromCursors = loadCursors("MoveToFrom", new Point(1,1));
  static final double SQRT_HALF = Math.sqrt(0.5);

  // Shared
  public SimulationDocument model;                    // The application data model
  public UnitSystem units;             // The location reference data model
  public ViewSettings viewState = new ViewSettings();  // The application view state
  /**
   * Bodies near the view. It is resynced with the model on each refresh, handed to viewUtils, and
   * scanned from its end by describeViewpoint and describeTarget.
   */
  BodyStateList selectionOverlay = new BodyStateList();
  /**
   * Only updated during a refresh when labels, orbits or a grid are needed, and after each
   * anaglyph frame.
   */
  BodyChain overlays = new BodyChain();   // List of screen overlays (labels, orbits, grids)
  public ViewUtils viewUtils;

  // Transient
  SkyRenderer offscreen;
  TextOverlayPanel textOverlay;
  /**
   * Holds the focus direction in view coordinates as of the last paint, construction or readFrom.
   * recenter rotates the new view vector onto it, so the focus keeps its place on screen after the
   * viewpoint moves.
   */
  MutableVector lightDirection = new Vector3d();

  /**
   * One handler shared by the model, the unit system and the current selection; setSelected moves
   * it to a replacement selection.
   */
  Listener stateListener;
  /**
   * Reused by orbitPosition, which overwrites only its longitude before asking the reference frame
   * for its velocity; its latitude and altitude stay zero.
   */
  private Location zeroLocation = new Location(1, "", "Zero", 0.0, 0.0, 0.0);

  public ViewPanel(SimulationDocument aModel, UnitSystem aLocationList)
  {
    model = aModel;
    units = aLocationList;
    viewUtils = new ViewUtils(model, units, viewState, selectionOverlay);

    // Initial viewpoint: centred on the system, looking against its acceleration field
    // (or along the z-axis if there is none)
    Model mModel = aModel.familyTree;
    RigidTransform orientation = viewState.orientation;
    CompositeBody sysBody = mModel.getSelectedOrAll();
    MutableVector center = sysBody.getPosition();
    // First move the origin to the system's centre, so the later translation is measured from that
    // centre.
    orientation.applyTranslation(new Translation(-center.getX(), -center.getY(), -center.getZ()));
    // The viewing axis follows the angular momentum. A zero vector cannot be normalised, so the
    // z-axis is used instead.
    Vector3 direction = sysBody.getAngularMomentum(new DoubleVector3());
    if (direction.isZero())
      direction.set(0, 0, 1);
    else
      direction.normalize();
    double viewScale = viewState.scale;
    // Length = scale × furthest extent ÷ half the smaller panel side, plus 5%, which keeps the
    // furthest body inside the frame. Example: scale 1000, extent 1e11, a panel of 800×600 gives
    // 1000 × 1e11 ÷ 300 × 1.05 = 3.5e11.
    direction.scale(viewScale * sysBody.getFurthestExtent() / (0.5 * Math.min(viewState.width, viewState.height)) * 1.05);
    direction.negate();                                                 // Opposite the gravity/acceleration
    double vx = direction.getX();
    double vy = direction.getY();
    double vz = direction.getZ();
    // Translate back along the axis, then rotate so the view looks along it toward the centre.
    orientation.applyTranslation(new Translation(vx, vy, vz));
    orientation.applyRotation(viewUtils.rotationFrom(new Vector3d(vx, vy, vz)));

    if (!aModel.isSolarSystem())
    {
      // Derive the initial rotation rate from the luminous bodies
      int nBodies = 0;
      double rate = 0;
      // Scale squared turns the body's angular size into an area in screen units below.
      double viewerDistance2 = viewScale * viewScale;

      BodyView tempOrbit = new BodyView();
      tempOrbit.position = viewState.getViewPoint();
      tempOrbit.velocity = viewState.viewpointVelocity;
      // Walks the families from last to first. A body counts only when its luminosity is positive.
      for (int i = mModel.families.size()-1; i >= 0; i--)
      {
        SingleBody body3 = mModel.getFamily(i).state;

        if (body3.getLuminosity() <= 0)
          continue;

        nBodies++;
        tempOrbit.body = body3;

        double radius2 = body3.getRadius() * body3.getRadius();
        double dSquared = tempOrbit.getDistanceSquared();
        // Bodies that enclose the viewpoint add to the count but not to the rate.
        if (dSquared > radius2)
        {
          // Apparent disc area is scale² × r² ÷ d², at least 100, times π. Example: scale 1000, r
          // 7e8, d 1.5e11 gives about 21.8, which is raised to 100, so the area is about 314.2.
          double area = Math.max(viewerDistance2 * radius2 / dSquared, 100) * Math.PI;
          rate += tempOrbit.getFlux() / area;
        }
      }

      // If no body contributed, rate stays 0 and brightness keeps its default. This also avoids
      // dividing by zero.
      if (rate > 0.0)
      {
        // Example: two contributing bodies with rates summing to 0.01 give brightness 2 ÷ 0.01 × 5
        // = 1000.
        viewState.brightness = nBodies / rate * 5;
        repaint();
      }
    }

    setShowInformation(true);
    // Up to 200 families get a grid and orbits; larger systems get trails and the Earth grid
    // instead.
    if (mModel.families.size() <= 200)
    {
      setShowGrid(true);
      setShowOrbits(true);
    }
    else
    {
      setShowTrail(true);
      setShowEarthGrid(true);
    }
    setShowLabels(true);
    setShowEarthAxes(true);
    setShowLocations(true);
    viewState.trailLength = 0;
    repaint();
    setShowZAxis(true);
    // Focus type 2 makes resolveCenter use the selected-or-all centre; viewpoint type 0 leaves
    // getTarget with no body.
    viewState.focus.type = 2;
    viewState.viewpoint.type = 0;

    // This must follow the view setup above. Each setter has already called repaint, and no change
    // events are wanted during construction.
    stateListener = new SimulationRepaintHandler(this);
    mModel.addListener(stateListener);
    units.addListener(stateListener);
    viewState.selection.addListener(stateListener);

    {
      // Add listeners
      addMouseListener(new ContextMenuHandler(this));
      MouseController mouseController2 = new MouseController(this);
      addMouseListener(mouseController2);
      addMouseMotionListener(mouseController2);
      addMouseWheelListener(mouseController2);

      // Add and assign keystrokes
      addKeyListener(new ModifierKeyListener(this));
      // Focused-window bindings fire whenever any component in the window has focus, not just this
      // panel.
      InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
      ActionMap actionMap = getActionMap();
      // In each action, the sign of the sensitivity sets the direction and the last argument picks
      // axis 0, 1 or 2. Alt+Up and Alt+Down reuse the clockwise and anticlockwise actions.
      float sensitivity = AppSettings.getKeyboardSensitivity();

      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "OrientateLeft");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "OrientateRight");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "OrientateUp");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "OrientateDown");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK), "OrientateAnticlockwise");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK), "OrientateClockwise");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK), "OrientateClockwise");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK), "OrientateAnticlockwise");
      actionMap.put("OrientateLeft", new RotateAction(this, sensitivity, 1));
      actionMap.put("OrientateRight", new RotateAction(this, -sensitivity, 1));
      actionMap.put("OrientateUp", new RotateAction(this, -sensitivity, 0));
      actionMap.put("OrientateDown", new RotateAction(this, sensitivity, 0));
      actionMap.put("OrientateClockwise", new RotateAction(this, -sensitivity, 2));
      actionMap.put("OrientateAnticlockwise", new RotateAction(this, sensitivity, 2));

      // Shift+arrow steps the system's rotation instead of the viewing direction.
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK), "RotateLeft");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK), "RotateRight");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_MASK), "RotateUp");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK), "RotateDown");
      actionMap.put("RotateLeft", new RotateSystemStepAction(this, -sensitivity, 1));
      actionMap.put("RotateRight", new RotateSystemStepAction(this, sensitivity, 1));
      actionMap.put("RotateUp", new RotateSystemStepAction(this, sensitivity, 0));
      actionMap.put("RotateDown", new RotateSystemStepAction(this, -sensitivity, 0));

      // Right and Up share "TranslateTo", and Left and Down share "TranslateFrom". Only the sign
      // of the sensitivity tells the two actions apart.
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, menuShortcutMask), "TranslateFrom");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, menuShortcutMask), "TranslateTo");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, menuShortcutMask), "TranslateTo");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menuShortcutMask), "TranslateFrom");
      actionMap.put("TranslateTo", new MoveToFromAction(this, -sensitivity));
      actionMap.put("TranslateFrom", new MoveToFromAction(this, sensitivity));

      // Each of these keystrokes combines the menu modifier with Shift+Alt; the action-map key
      // doubles as the name of the command.
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_C, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Center Selected");
      actionMap.put("Center Selected", new CenterSelectedAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_F, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Center Fixed");
      actionMap.put("Center Fixed", new CenterFixedAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_O, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Center Origin");
      actionMap.put("Center Origin", new CenterOriginAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Z-Axis");
      actionMap.put("Z-Axis", new RotateSystemAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_H, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Show Information");
      actionMap.put("Show Information", new InformationToggleAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "SyviDor Logo");
      actionMap.put("SyviDor Logo", new LogoToggleAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_J, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Trajectory Size");
      actionMap.put("Trajectory Size", new TrajectorySizeAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_I, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Image Test");
      actionMap.put("Image Test", new GraphicsInfoAction(this));

      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_X, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Earth Axes");
      actionMap.put("Earth Axes", new EarthAxesToggleAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_G, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Earth Grid");
      actionMap.put("Earth Grid", new EarthGridToggleAction(this));
      inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_L, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Earth Locations");
      actionMap.put("Earth Locations", new EarthLocationsToggleAction(this));

      // Type-ahead search and the glass-pane hookup are installed only for solar-system documents.
      if (aModel.isSolarSystem())
      {
        addKeyListener(new TypeSearchKeyListener(this));
        addAncestorListener(new GlassPaneAncestorListener(this));
      }

      // Add the listener that propagates size changes to the scene and viewpoint
      addComponentListener(new ComponentResizeAdapter(this, aModel, aLocationList));
    }

    // Painting draws the renderer's own buffer in one drawImage call, so Swing's double buffering
    // is turned off for this panel.
    setDoubleBuffered(false);
    // Initialises lightDirection from the viewpoint set up above.
    getViewVector(lightDirection);
    setName("View");
  }

  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  @Override
  public boolean isOpaque()
  {
    // Declared opaque, so Swing does not paint the ancestors behind this panel.
    return true;
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    {
      if (offscreen != null)
      {
        // Recomputed every frame, so recenter compares against the focus direction as last drawn.
        getViewVector(lightDirection);
      }

      if (offscreen != null)
        if (!viewState.anaglyph)
          refreshScene(0);
        else
        {
          // Render the scene twice, once for each eye
          Model mModel = model.familyTree;
          double distance;
          if (viewState.viewpoint.type == 7)
            distance = 9.460730473E15;        // One light year in metres
          else
          {
            // Focus type 3 resolves to a family entry, 4 to a body's state and 5 to the Earth
            // family. Any other type, or an id that is not found, falls back to the
            // selected-or-all composite.
            ViewTarget centerBody = null;
            ObjectLabel focus = viewState.focus;
            if (focus.type == 3)
              centerBody = getEntry(focus.refNo);
            else if (focus.type == 4)
              centerBody = getBody(focus.refNo);
            else if (focus.type == 5)
              centerBody = mModel.findEarth();
            if (centerBody == null)
              centerBody = mModel.getSelectedOrAll();
            assert centerBody != null;
            // transform works in place, so it is applied to a copy rather than to the vector
            // returned by getPosition.
            MutableVector position = (MutableVector) centerBody.getPosition().clone();
            position.transform(viewState.orientation);
            // Distance from the viewpoint to the focus, which sets how far the eye offset is
            // shifted.
            distance = Math.sqrt(position.dot(position));
          }
          // Example: anaglyph sensitivity 0.02 at scale 1000 gives a separation of 2e-5; at a
          // distance of 1e11 the shift is 2e6.
          double separation = AppSettings.getAnaglyphSensitivity() / viewState.scale;
          RigidTransform viewOffset = new RigidTransform(
            new Matrix3x3(separation, 1),
            new Translation(separation * distance, 0));

          // Each eye is rendered with the offset combined into the orientation, and the inverse is
          // combined straight after, so the stored orientation is the same after both passes.
          viewState.orientation.combine(viewOffset);
          refreshScene(1);
          viewState.orientation.combine(viewOffset.inverse());
          viewState.orientation.combine(viewOffset);
          refreshScene(2);
          viewState.orientation.combine(viewOffset.inverse());

          // Resynced after the passes so the overlays match the restored orientation.
          selectionOverlay.sync(mModel, viewState);
          overlays.updateBodies(StarCatalog.INSTANCE, mModel.time, viewState);
        }
    }

    if (offscreen != null)
      g.drawImage(offscreen.buffer, 0, 0, this);

    AppFrame parent;
    // getParentFrame can return null, for example before the panel is added to a frame; the status
    // bar is refreshed only when there is a parent.
    if ((parent = (AppFrame) AppUtils.getParentFrame(this)) != null)
      parent.statusBar.refreshLabels();
  }

  /**
   * eye is 0 for a single image, and 1 or 2 for the two anaglyph passes; it is passed straight to
   * the renderer.
   */
  private void refreshScene(int eye)
  {
    Model mModel = model.familyTree;

    // Rebuild the list of neighbours
    selectionOverlay.sync(mModel, viewState);
    // The items are sorted only while the dirty flag is false, and the flag is then set, so a sort
    // happens only after sync has left the flag false.
    if (!selectionOverlay.dirty)
    {
      Collections.sort(selectionOverlay.items);
      selectionOverlay.dirty = true;
    }

    if (viewState.needsLabels || viewState.needsOrbits || viewState.needsGrid)
    {
      overlays.updateBodies(StarCatalog.INSTANCE, mModel.time, viewState);
    }

    if (offscreen != null)
      offscreen.render(eye);
  }

  @Override
  public void setSize(Dimension aSize)
  {
    super.setSize(aSize);
  }

  @Override
  public void setSize(int width, int height)
  {
    super.setSize(width, height);
  }

  @Override
  public void repaint()
  {
    // The null check covers any call made before this class's field initialisers have run, as in
    // the superclass constructor. Under focus type 6, every repaint first re-aligns the view with
    // centerOnTarget(false).
    if (viewState != null && viewState.focus.type == 6)
      centerOnTarget(false);
    super.repaint();
  }

  @Override
  public final void readFrom(DataInput inFile) throws IOException
  {
    byte classId;
    // A record must start with class id 6, the byte writeTo emits. Any other id is rejected before
    // viewState is read.
    if ((classId = inFile.readByte()) == 6)
    {
      viewState.readFrom(inFile);
      // The stored orientation has changed, so the cached focus direction is refreshed.
      getViewVector(lightDirection);
    }
    else
      throw new UnknownRecordException(classId);
  }

  @Override
  public final void writeTo(DataOutput out) throws IOException
  {
    out.writeByte(6);

    // Tidy up the selection
    viewState.selection.retainMatching(model.familyTree);

    viewState.writeTo(out);
  }

  // Convenience accessors for the selection
  @Override
  public final IdSelection getSelected()
  {
    return viewState.selection;
  }

  @Override
  public final void setSelected(IdSelection selection)
  {
    // The listener is moved rather than added, so the old selection stops triggering repaints and
    // the new one is registered only once.
    viewState.selection.removeListener(stateListener);
    viewState.selection = selection;
    viewState.selection.addListener(stateListener);

    repaint();
  }

  @Override
  public void selectAll()
  {
    // Gathers the number of every family's body and adds them to the current selection; ids
    // already selected are kept.
    IdSelection iSelection = new IdSelection();
    Model mModel = model.familyTree;
    for (int i = mModel.families.size()-1; i >= 0; i--)
      iSelection.addId(mModel.getFamily(i).state.number);
    viewState.selection.addAllIds(iSelection);
    repaint();
  }

  @Override
  public final void deselectAll()
  {
    clearSelection();
  }

  @Override
  public final void setSource(SingleBody body)
  {
    if (body != null)
    {
      boolean twoEarths;
      // Choosing the current viewpoint body as source gives error feedback. For a body whose
      // isEarth() is true, this happens only when the fixed location equals
      // LocationList.earthCenter.
      if (twoEarths = (body == getTarget()))
      {
        if (body.isEarth())
          twoEarths = getFixedLocation().equals(LocationList.earthCenter);
        else
          twoEarths = true;
      }
      if (twoEarths)
        UIManager.getLookAndFeel().provideErrorFeedback(this);
      else
      {
        // An id that is not in the model clears the selection. Otherwise the selection becomes
        // that single id, with a repaint only when it actually changes, and the view then turns to
        // the body.
        int bodyId = body.number;
        if (getBody(bodyId) == null)
          clearSelection();
        else
        {
          IdSelection selection = viewState.selection;
          if (selection.ids.isEmpty())
          {
            selection.addId(bodyId);
            repaint();
          }
          else if (selection.getSingleId() != bodyId)
          {
            selection.setId(bodyId);
            repaint();
          }
          lookAt(body);
        }
      }
    }
  }

  public final void setRenderMode(Intensity aMode)
  {
    viewState.renderMode = aMode;
    repaint();
  }

  public final void setShowInformation(boolean status)
  {
    viewState.showInformation = status;
    repaint();
  }

  public final void setShowGrid(boolean flag)
  {
    viewState.showGrid = flag;
    repaint();
  }

  public final void setShowLabels(boolean flag)
  {
    viewState.showLabels = flag;
    repaint();
  }

  public final void setShowOrbits(boolean flag)
  {
    viewState.orbits = flag;
    repaint();
  }

  public final void setShowTrail(boolean flag)
  {
    viewState.showTrail = flag;
    repaint();
  }

  public final void setShowEarthAxes(boolean flag)
  {
    viewState.showEarthAxes = flag;
    repaint();
  }

  public final void setShowEarthGrid(boolean flag)
  {
    viewState.showEarthGrid = flag;
    repaint();
  }

  public final void setShowLocations(boolean flag)
  {
    viewState.showLocations = flag;
    repaint();
  }

  public final void setStarNameThreshold(double val)
  {
    viewState.starNameThreshold = val;
    repaint();
  }

  public final void setShowZAxis(boolean flag)
  {
    viewState.showZAxis = flag;
    repaint();
  }

  public final double getMinStarNameThreshold()
  {
    // Both bounds scale with brightness: the minimum uses the luminosity at the configured maximum
    // star magnitude, and the maximum uses magnitude -1.5.
    return viewState.brightness * Photometry.luminosityFromMagnitude(AppSettings.getMaxStarMagnitude());
  }

  public final double getMaxStarNameThreshold()
  {
    return viewState.brightness * Photometry.luminosityFromMagnitude(-1.5);
  }

  public final void zoom(int increments)
  {
    // Negative increments zoom out. Example: sensitivity 1.1 and 2 increments give a ratio of
    // 1.21.
    double ratio = Math.pow(AppSettings.getMagnificationSensitivity(), increments);
    double newValue = viewState.scale * ratio;

    // Warns only when this step takes the scale from above the fisheye threshold (old value =
    // newValue ÷ ratio) to below it.
    if (newValue < AppSettings.getFisheyeThreshold() && AppSettings.getFisheyeThreshold() < newValue / ratio)
    {
      AppUtils.showErrorDialog("FisheyeWarning", null, new Object[0]);
    }

    viewState.scale = newValue;

    // Brightness follows the square of the scale change; with a ratio of 1.21 it is multiplied by
    // 1.4641.
    viewState.brightness = viewState.brightness * ratio * ratio;
    repaint();
  }

  public final void adjustBrightness(int increments)
  {
    double sensitivity = Math.pow(AppSettings.getBrightnessSensitivity(), increments);
    viewState.brightness *= sensitivity;
    // The name threshold moves with brightness, keeping their ratio, just as the min and max
    // threshold bounds do.
    viewState.starNameThreshold *= sensitivity;

    repaint();
  }

  public final void adjustStarNameThreshold(int increments)
  {
    double sensitivity = Math.pow(AppSettings.getBrightnessSensitivity(), increments);
    viewState.starNameThreshold *= sensitivity;
    repaint();
  }

  /** Returns the description of the viewpoint.
      @param buffer  A reusable buffer for the text
  **/

  public final String describeViewpoint(StringBuilder buffer)
  {
    ViewUtils utils = viewUtils;
    // The buffer is cleared first, so the returned text holds only this description.
    buffer.setLength(0);
    buffer.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Viewpoint", new Object[0])).append(": ");
    ObjectLabel viewpoint = utils.viewSettings.viewpoint;
    // A viewpoint label that resolves to a body is described by that label. Otherwise the overlay
    // is searched for a body whose computeScale is positive infinity, which is reported as
    // containing the viewpoint.
    if (viewpoint.getBody(utils.scene.familyTree) == null)
    {
      // Scans from the last item down. The decrement comes before the test, so an empty overlay
      // goes straight to the coordinate branch.
      int i = utils.overlay.items.size();
      do
      {
        if (--i < 0)
        {
          // Not inside any body: give the coordinates
          Unit format = utils.units.getFormat(FormatKey.DISTANCE);
          MutableVector viewPoint = utils.viewSettings.getViewPoint();
          buffer.append("(");
          // Each coordinate uses the distance unit format, with 3 passed as its second argument.
          buffer.append(format.format(viewPoint.getX(), 3)).append(", ");
          buffer.append(format.format(viewPoint.getY(), 3)).append(", ");
          buffer.append(format.format(viewPoint.getZ(), 3)).append(")");
          return buffer.toString();
        }
      }
      while (utils.overlay.get(i).computeScale(utils.viewSettings) != Float.POSITIVE_INFINITY);
      SingleBody body = utils.overlay.get(i).body.state;
      buffer.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Inside", new Object[0])).append(" ").append(body.name);
    }
    else
      buffer.append(viewpoint.describe(utils.scene.familyTree));
    return buffer.toString();
  }

  public final String describeTarget(StringBuilder buffer)
  {
    ViewUtils utils = viewUtils;
    ObjectLabel viewpoint = utils.viewSettings.viewpoint;
    // Type 5 lists the location's name and country (skipping empty ones), then latitude, longitude
    // and altitude with its unit symbol, all joined by "  :  ".
    if (viewpoint.type == 5)
    {
      Location location = viewpoint.location;
      buffer.setLength(0);
      if (!location.name.equals(""))
        buffer.append(location.name).append("  :  ");
      if (!location.country.equals(""))
        buffer.append(location.country).append("  :  ");
      buffer.append(utils.units.getFormat(FormatKey.LATITUDE).format(location.latitude)).append("  :  ");
      buffer.append(utils.units.getFormat(FormatKey.LONGITUDE).format(location.longitude)).append("  :  ");
      buffer.append(utils.units.getFormat(FormatKey.ALTITUDE).format(location.altitude)).append(" ")
            .append(utils.units.getFormat(FormatKey.ALTITUDE).getSymbol());
      return buffer.toString();
    }
    ViewTarget body;
    // A resolved body that is not a family yields Viewpoint2 if it is the Earth and Viewpoint3
    // otherwise. No body, or a family, falls through to the overlay scan. The buffer is used only
    // in the type 5 path.
    if ((body = viewpoint.getBody(utils.scene.familyTree)) != null && !(body instanceof Body))
    {
      if (body instanceof SingleBody && ((SingleBody) body).isEarth())
        return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Viewpoint2", new Object[0]);
    }
    else
    {
      // Same scan as in describeViewpoint: if no overlay item gives an infinite scale, the result
      // is the "??Data" text built from Viewpoint2 and the distance symbol; otherwise Viewpoint3.
      int i = utils.overlay.items.size();
      do
      {
        if (--i < 0)
        {
          Unit format = utils.units.getFormat(FormatKey.DISTANCE);
          return AppUtils.getBundleText("Resources/Bundles/Label/Label", "??Data",
              new Object[]{AppUtils.getBundleText("Resources/Bundles/Label/Label", "Viewpoint2", new Object[0]), format.getSymbol()});
        }
      }
      while (utils.overlay.get(i).computeScale(utils.viewSettings) != Float.POSITIVE_INFINITY);
    }
    return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Viewpoint3", new Object[0]);
  }

  public final void lookAt(ViewTarget body)
  {
    if (body != null)
    {
      // A star's position comes from StarProjection at the model time. Any other target's position
      // is first moved into view coordinates by setViewDirection.
      if (body instanceof Star)
      {
        Star star = (Star) body;
        StarProjection position = new StarProjection();
        Vector3d aPos = new Vector3d();

        position.init(star, model.familyTree.time, viewState, aPos);
        fitView(aPos);
      }
      else
        setViewDirection(body.getPosition());
    }
  }

  public final void setViewDirection(MutableVector direction)
  {
    // The clone stops the in-place transform from altering the caller's vector.
    MutableVector target = (MutableVector) direction.clone();
    target.transform(viewState.orientation);
    fitView(target);
  }

  private void fitView(MutableVector target)
  {
    // A point with zero depth cannot be projected, so the view is first turned by a tiny angle
    // (0.001 ÷ scale, e.g. 1e-6 at scale 1000). If the depth is still zero, nothing changes.
    if (target.getZ() == 0)
    {
      double onePixelRad = 0.001 / viewState.scale;
      Matrix3x3 nudge = new Matrix3x3(onePixelRad, onePixelRad, onePixelRad);
      applyRotation(nudge);
      target.transform(new RigidTransform(nudge, new Translation()));
      if (target.getZ() == 0)
        return;
    }
    // Perspective projection: for scale 1000 and a target at (2, 1, 10), the multiplier is 100,
    // giving tx 200 and ty 100.
    double multiplier = viewState.scale / target.getZ();
    double tx = multiplier * target.getX();
    double ty = multiplier * target.getY();
    double limitX = 0.0 * getWidth();
    double limitY = 0.0 * getHeight();
    if (Math.abs(tx) > limitX || Math.abs(ty) > limitY)
    {
      // Rotate the object just inside the edge of the frame
      double scale = 1;
      // The smaller shrink factor of the two axes is used, so the shrunk point fits both limits.
      if (Math.abs(tx) > limitX)
        scale = Math.min(limitX / Math.abs(tx), 1);
      if (Math.abs(ty) > limitY)
        scale = Math.min(limitY / Math.abs(ty), scale);
      double targetTX = scale * tx;
      double targetTY = scale * ty;
      double yaw = viewUtils.angularDistance(tx, ty, targetTX, targetTY);
      double pitch = MathUtil.atan2(tx - targetTX, -(ty - targetTY));
      // For a point behind the viewpoint, the turn adds twice the angular distance to a point a
      // million times further along the same screen direction, and the pitch is reversed.
      if (target.getZ() < 0)
      {
        yaw += 2.0 * viewUtils.angularDistance(tx, ty, tx * 1.0e6, ty * 1.0e6);
        pitch = MathUtil.atan2(-(tx - targetTX), ty - targetTY);
      }
      // The same pitch angle is applied before and after the yaw, with opposite signs, so the turn
      // is a yaw about an axis set by the pitch.
      applyRotation(new Matrix3x3(pitch,
                              yaw,
                              -pitch));
      repaint();
    }
    else if (target.getZ() < 0)
    {
      // The object is behind the viewpoint: turn the view round
      applyRotation(new Matrix3x3(Math.PI, 1));
      repaint();
    }
  }

  final boolean isFullScreen()
  {
    AppFrame parent = (AppFrame) AppUtils.getParentFrame(this);
    // False when the panel has no parent frame.
    return parent != null && parent.fullScreen;
  }

  private static Cursor[] loadCursors(String fileName, Point hotSpot)
  {
    // The display name of both cursors is the bundle text keyed by fileName.
    Cursor[] cursors = new Cursor[2];

    String name = "Cursors/" + fileName + "_W.gif";
    Image image = AppUtils.loadImageIcon(name).getImage();
    cursors[0] = Toolkit.getDefaultToolkit().createCustomCursor(
                   image,
                   hotSpot,
                   AppUtils.getBundleText("Resources/Bundles/Label/Label", fileName, new Object[0]));

    name = "Cursors/" + fileName + "_B.gif";
    image = AppUtils.loadImageIcon(name).getImage();
    cursors[1] = Toolkit.getDefaultToolkit().createCustomCursor(
                   image,
                   hotSpot,
                   AppUtils.getBundleText("Resources/Bundles/Label/Label", fileName, new Object[0]));
    return cursors;
  }

  private void applyRotation(Matrix3x3 rotation)
  {
    // Composed after the rotation stored in the view orientation, in view coordinates, so the
    // viewpoint stays where it is.
    viewState.orientation.applyRotation(rotation);
  }

  /** Turns the view about the viewpoint: the rotation acts in view coordinates, after the orientation. */
  final void rotateView(Matrix3x3 rotation)
  {
    viewState.orientation.compose(new RigidTransform(rotation, new Translation()));
  }

  /** Moves the system by the offset, in view coordinates. */
  final void translateSystem(Translation offset)
  {
    viewState.orientation.compose(new RigidTransform(new Matrix3x3(), offset));
  }

  private void applyTranslation(Translation offset)
  {
    viewState.orientation.applyTranslation(offset);
  }

  private void centerOnTarget(boolean rotateView)
  {
    Location sightFrom = viewState.viewpoint.location;
    double epochTime = model.familyTree.time;

    // Combines the location's reference-frame rotation at the current time with the view rotation.
    // The heading, pitch and roll of the result are then read from its entries.
    Matrix3x3 newOrientation = OrbitConstants.referenceFrame.stateOf(sightFrom, epochTime, new Matrix3x3());
    newOrientation.multiply(viewState.orientation.rotation);
    Matrix3x3 euler = newOrientation;
    assert !euler.isReflected();

    // Extract the angles from the combined rotation
    double pitchtoSouth = Matrix3x3.safeAcos(euler.m22);
    double cosPitch = Matrix3x3.safeSqrt(1 - euler.m22 * euler.m22);

    double heading;
    double roll;
    if (cosPitch > 0)
    {
      // acos only covers 0 to π, so the signs of m20 and m02 decide when heading and roll are
      // moved into the range π to 2π.
      heading = Matrix3x3.safeAcos(-euler.m21 / cosPitch);
      roll    = Math.PI - Matrix3x3.safeAcos(-euler.m12 / cosPitch);

      if (euler.m20 < 0)
      {
        heading = 2 * Math.PI - heading;
      }

      if (euler.m02 < 0)
      {
        roll = 2 * Math.PI - roll;
      }
    }
    else
    {
      // When cosPitch is 0 the two angles cannot be separated, so heading is taken from m00 and
      // roll is set to 0.
      heading = Matrix3x3.safeAcos(euler.m00);
      if (euler.m01 < 0)
      {
        heading = 2 * Math.PI - heading;
      }
      roll = 0;
    }

    // The angles are stored before setAxisRotation overwrites newOrientation, which is reused as
    // the rotation matrix.
    DoubleTriple orientation = new DoubleTriple(heading, pitchtoSouth, roll);
    // Roll is undone about axis 2; only when rotateView is true is the pitch then adjusted about
    // axis 0, with an extra 0.4 of the view span.
    newOrientation.setAxisRotation(Math.PI - orientation.z + 1e-6, 2);
    applyRotation(newOrientation);
    if (rotateView)
    {
      newOrientation.setAxisRotation(orientation.y - Math.PI/2 + 0.4 * viewUtils.viewSpan(), 0);
      applyRotation(newOrientation);
    }
  }

  final ViewTarget getTarget()
  {
    return viewState.viewpoint.getBody(model.familyTree);
  }

  private Location getFixedLocation()
  {
    ObjectLabel label = viewState.viewpoint;
    // Only a type 5 viewpoint carries a location; any other type gives null.
    return label.type == 5 ? label.location : null;
  }

  /** Changes the offset of the origin so that the target appears at the centre of the screen **/

  final void recenter()
  {
    ViewTarget target = getTarget();
    if (target != null)
    {
      boolean onEarth = false;
      SingleBody viewpointBody;
      // The viewpoint counts as being on Earth when it is type 5 and its refNo is a body whose
      // isEarth() is true.
      if (viewState.viewpoint.type == 5
      && (viewpointBody = getBody(viewState.viewpoint.refNo)) != null && viewpointBody.isEarth())
        onEarth = true;
      double epochTime = model.familyTree.time;

      MutableVector bodyAxis = new Vector3d();
      // Copies the target's position, adds the location's offset when on Earth, or advances a star
      // by velocity × model time.
      bodyAxis.assign(target.getPosition());
      if (onEarth)
      {
        MutableVector delta = OrbitConstants.referenceFrame.positionOf(getFixedLocation(), epochTime, new Vector3d());
        bodyAxis.add(delta.getX(), delta.getY(), delta.getZ());
      }
      else if (target instanceof Star)
      {
        // Predict the position from the proper motion
        bodyAxis.addScaled(target.getVelocity(), epochTime);
      }
      bodyAxis.transform(viewState.orientation);
      // Translating by the negated view-space position puts the target at the view origin.
      applyTranslation(new Translation(-bodyAxis.getX(), -bodyAxis.getY(), -bodyAxis.getZ()));

      // Get the new view vector
      MutableVector viewVector = getViewVector(new Vector3d());

      // When the focus type is 6 and the new view vector points away from the stored direction
      // (negative dot product), the focus position from 21600 s earlier is first rotated onto the
      // stored direction as an intermediate step.
      if (viewState.focus.type == 6
      && (viewVector.getX() * lightDirection.getX() + viewVector.getY() * lightDirection.getY() + viewVector.getZ() * lightDirection.getZ()) < 0)
      {
        orbitPosition(epochTime - 21600.0, viewVector);
        viewVector.transform(viewState.orientation);
        applyRotation(viewUtils.rotationBetween(viewVector, lightDirection));
        getViewVector(viewVector);
      }
      // Turns the view so the focus lies where it lay before the move.
      applyRotation(viewUtils.rotationBetween(viewVector, lightDirection));

      if (onEarth)
        OrbitConstants.referenceFrame.velocityOf(getFixedLocation(), epochTime, viewState.viewpointVelocity);
      else
        viewState.viewpointVelocity.normalize();
      // The viewpoint's velocity ends up as the location's ground velocity (on Earth) or the
      // normalised prior value, plus the target's velocity.
      viewState.viewpointVelocity.add(target.getVelocity());
    }
  }

  final SingleBody getBody(int bodyId)
  {
    // Null when no family has that id.
    Body body = getEntry(bodyId);
    return body == null ? null : body.state;
  }

  private Body getEntry(int bodyId)
  {
    return model.familyTree.getFamilyById(bodyId);
  }

  /** Gets the position of the center object (store the result in cPos) **/

  final MutableVector resolveCenter(MutableVector cPos)
  {
    ObjectLabel focus = viewState.focus;

    // A resolved focus gives its position, with a star advanced by velocity × model time; a type 5
    // focus also gets its location offset added.
    ViewTarget entry = focus.getBody(model.familyTree);
    MutableVector center;
    if (entry == null)
      center = null;
    else
    {
      cPos.assign(entry.getPosition());
      if (entry instanceof Star)
        cPos.addScaled(entry.getVelocity(), model.familyTree.time);
      center = cPos;
    }

    if (center == null)
    {
      // With no resolved body, type 2 uses the selected-or-all centre and type 6 uses
      // orbitPosition. Any other type uses a point offset from the viewpoint by its norm on each
      // axis, e.g. viewpoint (3,4,0) gives d 5 and centre (8,9,5).
      if (focus.type == 2)
        cPos.assign(model.familyTree.getSelectedOrAll().getPosition());
      else if (focus.type == 6)
        orbitPosition(model.familyTree.time, cPos);
      else
      {
        cPos.assign(viewState.getViewPoint());
        double d = cPos.getNorm();
        // A viewpoint at the origin would give no offset, so 1 is used instead.
        if (d == 0)
          d = 1;
        cPos.add(d, d, d);
      }
    }
    else if (focus.type == 5)
    {
      MutableVector delta2 = OrbitConstants.referenceFrame.positionOf(focus.location, model.familyTree.time, new Vector3d());
      cPos.add(delta2.getX(), delta2.getY(), delta2.getZ());
    }
    return cPos;
  }

  private MutableVector orbitPosition(double epoch, MutableVector dest)
  {
    // Callers must have focus type 6 and an Earth family in the model. The result is the Earth's
    // position plus the viewpoint location's offset at epoch.
    assert viewState.focus.type == 6;

    Body body = model.familyTree.findEarth();
    assert body != null;
    Location origin = viewState.viewpoint.location;
    OrbitConstants.referenceFrame.positionOf(origin, epoch, dest);
    MutableVector bodyPos = body.state.getPosition();
    dest.add(bodyPos.getX(), bodyPos.getY(), bodyPos.getZ());

    // Correct for the motion of the 0 longitude point over the next hour
    zeroLocation.setLongitude(origin.longitude);
    dest.addScaled(OrbitConstants.referenceFrame.velocityOf(zeroLocation, epoch, new DoubleVector3()), 3600.0);

    return dest;
  }

  final MutableVector getViewVector(MutableVector dest)
  {
    resolveCenter(dest);
    // Writes the focus position, in view coordinates, into dest and returns dest.
    dest.transform(viewState.orientation);
    return dest;
  }

  private void clearSelection()
  {
    IdSelection iSelection = viewState.selection;
    // Repaints only when something was actually removed.
    if (!iSelection.ids.isEmpty())
    {
      iSelection.clearIds();
      repaint();
    }
  }

  public final void fixTarget(ViewTarget target)
  {
    ObjectLabel focus = viewState.focus;
    // With no target, full screen resets the focus to type 2 without a dialog. Otherwise a dialog
    // edits the focus label; cancelling returns before the repaint.
    if (target == null && isFullScreen())
      focus.type = 2;
    else if (target == null)
    {
      LabelOptionsPanel dlg = new LabelOptionsPanel(model.familyTree, units, focus);
      dlg.setRowVisible(0, false);
      dlg.setRowVisible(1, true);
      dlg.setRowVisible(2, true);
      dlg.setRowVisible(7, model.isSolarSystem());
      dlg.setRowVisible(3, true);
      dlg.setRowVisible(4, true);
      dlg.setRowVisible(5, false);
      dlg.setRowVisible(6, model.isSolarSystem());
      dlg.setRowEnabled(7, model.isSolarSystem());
      // Row 6 can be chosen only when the viewpoint is a type 5 location.
      dlg.setRowEnabled(6, viewState.viewpoint.type == 5);

      String menuText = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Fix", new Object[0]);
      String helpPath = "SyviDor-Help/Menus/View/Fix.html";

      Box panel = Box.createVerticalBox();
      panel.add(new JLabel(menuText.concat(":")));
      panel.add(AppUtils.rigidArea(10, 10));
      panel.add(dlg);

      OptionDialog dialog = new OptionDialog((AppFrame) AppUtils.getParentFrame(this), menuText, panel, helpPath);
      dialog.setVisible(true);
      if (!dialog.accepted)
        return;

      dlg.applySelection();
      // An accepted type 6 focus is aligned straight away, including the pitch turn.
      if (focus.type == 6)
        centerOnTarget(true);
    }
    else if (target instanceof SingleBody)
    {
      int bodyId = ((SingleBody) target).number;
      // Choosing the same body again switches between types 4 and 3 for that id.
      if (focus.type == 4 && focus.refNo == bodyId)
        focus.type = 3;
      else
        focus.type = 4;
      focus.refNo = bodyId;
    }
    else if (target instanceof Star)
    {
      int hipparcosNumber = ((Star) target).getHipparcosNumber();
      focus.type = 7;
      focus.refNo = hipparcosNumber;
    }
    else
      throw new AssertionError();

    repaint();
  }

  public final void viewFrom(ViewTarget vt)
  {
    ObjectLabel viewpoint = viewState.viewpoint;
    // With no target, full screen clears the viewpoint to type 0; otherwise a dialog edits the
    // viewpoint label.
    if (vt == null && isFullScreen())
      viewpoint.type = 0;
    else if (vt == null)
    {
      LabelOptionsPanel dlg = new LabelOptionsPanel(model.familyTree, units, viewpoint);
      dlg.setRowVisible(0, true);
      dlg.setRowVisible(1, false);
      dlg.setRowVisible(2, false);
      dlg.setRowVisible(7, model.isSolarSystem());
      dlg.setRowVisible(3, false);
      dlg.setRowVisible(4, true);
      dlg.setRowVisible(5, model.isSolarSystem());
      dlg.setRowVisible(6, false);
      dlg.setRowEnabled(7, model.isSolarSystem());
      dlg.setRowEnabled(5, model.isSolarSystem());

      String menuText = AppUtils.getBundleText("Resources/Bundles/Label/Label", "ViewFrom", new Object[0]);
      String helpPath = "SyviDor-Help/Menus/View/ViewFrom.html";
      Box panel = Box.createVerticalBox();
      panel.add(new JLabel(menuText.concat(":")));
      panel.add(AppUtils.rigidArea(10, 10));
      panel.add(dlg);

      OptionDialog dialog = new OptionDialog((AppFrame) AppUtils.getParentFrame(this), menuText, panel, helpPath);
      dialog.setVisible(true);
      if (!dialog.accepted)
        return;
      dlg.applySelection();
    }
    else if (vt instanceof SingleBody)
    {
      int id = ((SingleBody) vt).number;
      // In full screen a body is always used as a plain type 4 viewpoint, even when isEarth() is
      // true.
      if (isFullScreen() || !getBody(id).isEarth())
      {
        viewpoint.type = 4;
        viewpoint.refNo = id;
      }
      else
      {
        // Viewing from the Earth: a location must be chosen
        UnitSystem newLocationList = (UnitSystem) units.clone();
        Location newLocation;
        String helpPath = "SyviDor-Help/Menus/Tools/EditLocations.html";
        LocationEditPanel dlg = new LocationEditPanel(AppSettings.getLocationList(), newLocationList);
        OptionDialog dialog = new OptionDialog((AppFrame) AppUtils.getParentFrame(this),
                                               AppUtils.getBundleText("Resources/Bundles/Label/Label", "ViewFrom", new Object[0]),
                                               dlg,
                                               helpPath);
        dialog.setVisible(true);
        if (!dialog.accepted)
          return;

        units.copyFrom(newLocationList);
        newLocation = dlg.getSelectedLocation();

        viewpoint.type = 5;
        viewpoint.refNo = id;
        viewpoint.location = newLocation;

        if (dlg.homeCheckBox.isSelected())
          AppSettings.setHomeLocation(dlg.getSelectedLocation());
      }
    }
    else if (vt instanceof Star)
    {
      int hipparcosNumber = ((Star) vt).getHipparcosNumber();
      viewpoint.type = 7;
      viewpoint.refNo = hipparcosNumber;
    }
    else
      throw new AssertionError();

    ObjectLabel focus = viewState.focus;
    // A type 6 focus is kept only with a type 5 viewpoint, and a focus equal to the viewpoint is
    // reset to type 2.
    if (focus.type == 6 && viewpoint.type != 5)
      focus.type = 2;
    if (focus.equals(viewpoint))
      focus.type = 2;

    AppFrame parent = (AppFrame) AppUtils.getParentFrame(this); parent.refreshMenus();
    // recenter runs with the focus adjusted above. A type 5 viewpoint then switches the focus to 6
    // and applies the full alignment.
    recenter();
    if (viewpoint.type == 5)
    {
      focus.type = 6;
      centerOnTarget(true);
    }
    repaint();
  }

  SingleBody getCentralBody()
  {
    Body family;
    // Null when the model has no Earth family.
    if ((family = model.familyTree.findEarth()) == null)
      return null;
    return family.state;
  }

  /** Puts the centre of mass of the selection in dest (or the plain centre if no body has mass); null if none exists **/

  MutableVector getSelectionCenter(IdSelection selection, MutableVector dest)
  {
    dest.set(0.0, 0.0, 0.0);
    double totalMass = 0.0;
    // Ids with no body in the model are skipped. Example: masses 1 and 3 at x = 0 and x = 4 give x
    // = 3.
    for (Integer id : (Iterable<Integer>) selection)
    {
      SingleBody body;
      if ((body = getBody(id)) != null)
      {
        double mass = body.getMass();
        MutableVector position = body.getPosition();
        dest.add(mass * position.getX(), mass * position.getY(), mass * position.getZ());
        totalMass += mass;
      }
    }
    if (totalMass > 0.0)
      return dest.scale(1.0 / totalMass);

    // With zero total mass the plain mean of the found bodies' positions is used; with none found
    // the result is null.
    dest.set(0.0, 0.0, 0.0);
    int count = 0;
    for (Integer id : (Iterable<Integer>) selection)
    {
      SingleBody body;
      if ((body = getBody(id)) != null)
      {
        MutableVector position = body.getPosition();
        dest.add(position.getX(), position.getY(), position.getZ());
        count++;
      }
    }
    if (count > 0)
      return dest.scale(1.0 / count);
    return null;
  }

  /** Asks to reset the viewpoint; returns true if there was no viewpoint object **/

  boolean confirmClearViewpoint(String messageKey)
  {
    ViewTarget target;
    if ((target = getTarget()) != null)
    {
      // A viewpoint target always gives false. In full screen nothing is asked and nothing is
      // cleared. If the user confirms, the viewpoint is set to type 0 and a type 6 focus goes back
      // to 2.
      if (!isFullScreen())
      {
        String targetName;
        if (target instanceof Body)
        {
          Body family = (Body) target;
          targetName = family.state.getName() + " " + AppUtils.getBundleText("Resources/Bundles/Label/Label", "Family", new Object[0]);
        }
        else
          targetName = target.getName();
        if (AppUtils.confirmDialog(messageKey, this, targetName))
        {
          if (viewState.focus.type == 6)
            viewState.focus.type = 2;
          viewState.viewpoint.type = 0;
          ((AppFrame) AppUtils.getParentFrame(this)).refreshMenus();
          repaint();
        }
      }
      return false;
    }
    return true;
  }

  void setModeCursor(Cursor[] cursors)
  {
    // Index 1 is the dark-background cursor of the pair.
    setCursor(viewState.darkBackground ? cursors[1] : cursors[0]);
  }

  void openStarWindow(Star star)
  {
    SimulationManager frames = ((AppFrame) AppUtils.getParentFrame(this)).document;
    // The new frame's view is cast to StarInfoPanel, linked back to this panel and given the star
    // before the frame is placed and registered with the manager.
    AppFrame frame = new AppFrame(7, frames);
    frame.setName(star.name);
    StarInfoPanel panel = (StarInfoPanel) frame.view;
    panel.setView(this);
    panel.setStar(star);
    AppUtils.placeFrame(frame);
    frames.addFrame(frame);
  }

  double getDiagonal()
  {
    // Panel diagonal in pixels; 800×600 gives 1000.
    return Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
  }
}
