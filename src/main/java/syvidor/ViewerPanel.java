/*
 * Shows a 3D view of a simulated body system as a Swing component and keeps it in step with the
 * document it observes. The constructor frames the whole system, picks a starting brightness
 * scale, and binds mouse, wheel and arrow-key actions. Every painted value lives in the shared
 * SimulationConfig held in viewState: setters write into it and call repaint, and paintComponent
 * renders it through a grid of OrbitRenderer tiles before copying their images to the screen.
 * Three integer sets in viewState hold state: layerA is the selection, layerB is the group whose
 * centre of mass fixes viewCenter, and layerC is the object the view follows. readState and
 * writeState save and restore that state as opcode-tagged records.
 */
package syvidor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class ViewerPanel extends SceneObject {
	/**
	 * Modifier for the toolkit's menu shortcut, read once, so the translate key bindings use the
	 * platform's usual shortcut modifier.
	 */
	private static final int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	
	// cursors created using graphics and properties from this class and its attached resources:
	static final Cursor[] selectCursors, fixCursors, viewFromCursors,
		angleCursors, lookAroundCursors, rotateViewCursors, rotateSystemCursors,
		moveToFromCursors;
	
	static {
		Runtime.getRuntime().availableProcessors();

		// Each array holds two cursors: index 0 is built from the _W image and index 1 from the _B
		// image, and applyCursor chooses between them by viewState.flag5. Every hot spot is (1, 1)
		// except Angle, which uses (4, 4).
		selectCursors = createCursors("Select", new Point(1, 1));
		fixCursors = createCursors("Fix", new Point(1, 1));
		viewFromCursors = createCursors("ViewFrom", new Point(1, 1));
		angleCursors = createCursors("Angle", new Point(4, 4));
		lookAroundCursors = createCursors("LookAround", new Point(1, 1));
		rotateViewCursors = createCursors("RotateView", new Point(1, 1));
		rotateSystemCursors = createCursors("RotateSystem", new Point(1, 1));
		moveToFromCursors = createCursors("MoveToFrom", new Point(1, 1));
	}

	Simulation document;
	UnitSystem settings;
	/**
	 * Shared by reference with formatter and with every OrbitRenderer that rebuildTiles creates,
	 * so any setter here changes what all of them read on the next paint.
	 */
	SimulationConfig viewState;
	BodyStateList2 depthSorter;
	BodyChain labelRenderer;
	MeasurementTool formatter;
	/**
	 * Number of rectangles rebuildTiles splits the panel into; a value of zero or less makes
	 * rebuildTiles throw.
	 */
	int tileCount;
	/**
	 * How many times renderPass asks each tile to render per pass; the constructor sets it to 1.
	 */
	private int passCount;
	/**
	 * Stays null until rebuildTiles runs, and paintComponent draws nothing while it is null; an
	 * entry is null where its rectangle had no area.
	 */
	OrbitRenderer[] tiles;
	/**
	 * Centre of mass of layerB in view coordinates, recomputed by transformCenter; familyChanged
	 * compares a fresh centre against it to find how far the group moved.
	 */
	Position viewCenter;

	public ViewerPanel(Simulation document, UnitSystem settings) {
		super();
		viewState = new SimulationConfig();
		depthSorter = new BodyStateList2();
		labelRenderer = new BodyChain();
		tileCount = 1;
		passCount = 1;
		viewCenter = new Vector3d();

		this.document = document;
		this.settings = settings;

		// formatter is built after viewState and depthSorter because it keeps references to both
		// and reads them later, including solveFromViewpoint just below.
		formatter = new MeasurementTool(
			document, settings, viewState, depthSorter);

		// initialise view to see whole system:

		FamilySet particles = document.particles;

		{
			// The view matrix is built in three steps: translate the system centre to the origin,
			// translate back along the spin axis, then rotate to look along it.
			AffineTransform2 viewMatrix = viewState.viewMatrix;
			BodySystem system = particles.getRootOrAll();

			// centre:

			Position centre = system.getLocation();
			viewMatrix.applyTranslation(new Vector33(-centre.getX(), -centre.getY(), -centre.getZ()));

			// axis:

			Vector3 axis = system.computeAngularMomentum(new DoubleVector3());
			// A zero angular momentum, for example from a single body at rest, has no direction to
			// normalise, so the z-axis is used instead.
			if (axis.isZero()) {
				// no preferred axis: look down z-axis
				axis.set(0, 0, 1);
			}
			else {
				axis.normalize();
			}

			// adopt separation:

			double u = Math.min(viewState.width, viewState.height) * 0.5;
			double scale = viewState.projectionScale;
			// The axis length becomes the viewing distance. For example, with width 800 and height
			// 600, u is 300; with projectionScale 1000 and extent 3, the length is 1000 × 3 / 300
			// × 1.05 = 10.5, and the 1.05 leaves a 5% margin around the system.
			axis.scale(scale * system.getExtent() / u * 1.05);

			// direction:

			axis.negate();

			// The negated, scaled axis is applied as a second translation, and the same vector is
			// handed to solveFromViewpoint to build the rotation.
			double x = axis.getX(), y = axis.getY(), z = axis.getZ();
			viewMatrix.applyTranslation(new Vector33(x, y, z));

			// rotate:
			
			viewMatrix.applyRotation(formatter.solveFromViewpoint(new Vector3d(x, y, z)));
		}

		// initial perspective:
		
		CelestialBody rootProperties;
		FamilyNode root = particles.getRoot();
		// Short-circuit evaluation skips getProperties when root is null. When the root is a sun,
		// the perspective keeps its default value.
		if (root == null || !(rootProperties = root.getProperties()).isSun()) {
			// no central body
			int nParticles = 0;
			double q = 0.0;
			// h is projectionScale squared, so the apparent-size term h × radius² / distance²
			// grows with magnification.
			double h = viewState.projectionScale * viewState.projectionScale;
			BodyView proxy = new BodyView();
			// One BodyView is reused for every luminous family, with its position and velocity
			// taken from the view, so getDistanceSquared and getFlux measure each body as seen
			// from the viewpoint.
			proxy.position = (MutableVector) viewState.buildState();
			proxy.velocity = viewState.cellSettings;
			for (int kE = particles.familyCount(); --kE >= 0; ) {
				CelestialBody properties = particles.getFamily(kE).getProperties();
				if (properties.getLuminosity() > 0) {
					nParticles++;
					proxy.body = properties;
					double centralMass2 = properties.getRadius() * properties.getRadius();
					double relativeDistance2 = proxy.getDistanceSquared();
					// A body is skipped when the distance is not greater than its radius, that is,
					// when the viewpoint is inside the body.
					if (relativeDistance2 > centralMass2) {
						// The apparent area is clamped to at least 100. For example, with flux 2
						// and h × r² / d² = 50, the term adds 2 / (100π) ≈ 0.00637 to q.
						q += proxy.getFlux()
							/ (Math.max(h * centralMass2 / relativeDistance2, 100.0) * Math.PI);
					}
				}
			}
			if (q > 0.0) {
				// Continuing that one-body example, 1 / 0.00637 × 5 ≈ 785, which is stored in
				// timeScale through setPerspective. If no body contributes, q stays 0 and the
				// default is kept.
				setPerspective(nParticles / q * 5.0);
			}
		}
		setFlagG(true);
		// Systems of 200 families or fewer also get flags H and L turned on.
		if (particles.familyCount() <= 200) {
			setFlagH(true);
			setFlagL(true);
		}
		setFlagK(true);
		viewState.velocityScale = 0.0;
		repaint();

		viewState.layerB.clearAll();

		// add listeners:

		addMouseListener(new ContextMenuAction(this));
		MouseController mouse = new MouseController(this);
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addMouseWheelListener(mouse);
		addKeyListener(new ModifierKeyListener(this));
		// WHEN_IN_FOCUSED_WINDOW makes these keys act whenever the panel's window has focus, even
		// if the panel itself does not.
		InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getActionMap();
		// Every key action gets the same step size k, and the sign passed with it picks the
		// direction, so one preference scales every keyboard move.
		final float k = UserPreferences.getKeyboardSensitivity();

		// keyboard rotation of view:

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "OrientateLeft");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "OrientateRight");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "OrientateUp");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "OrientateDown");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK), "OrientateClockwise");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK), "OrientateAnticlockwise");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK), "OrientateClockwise");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK), "OrientateAnticlockwise");
		
		actionMap.put("OrientateLeft", new RotateStepAction(this, k, 1));
		actionMap.put("OrientateRight", new RotateStepAction(this, -k, 1));
		actionMap.put("OrientateUp", new RotateStepAction(this, -k, 0));
		actionMap.put("OrientateDown", new RotateStepAction(this, k, 0));
		actionMap.put("OrientateClockwise", new RotateStepAction(this, -k, 2));
		actionMap.put("OrientateAnticlockwise", new RotateStepAction(this, k, 2));

		// Shift+arrows bind SpinAction instead of RotateStepAction, with the opposite signs for
		// each key.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK), "RotateLeft");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK), "RotateRight");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_MASK), "RotateUp");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK), "RotateDown");
		
		actionMap.put("RotateLeft", new SpinAction(this, -k, 1));
		actionMap.put("RotateRight", new SpinAction(this, k, 1));
		actionMap.put("RotateUp", new SpinAction(this, k, 0));
		actionMap.put("RotateDown", new SpinAction(this, -k, 0));

		// keyboard movement of object of interest:

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, menuShortcutKeyMask), "TranslateTo");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, menuShortcutKeyMask), "TranslateFrom");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, menuShortcutKeyMask), "TranslateTo");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menuShortcutKeyMask), "TranslateFrom");
		
		actionMap.put("TranslateTo", new MoveAction(this, -k));
		actionMap.put("TranslateFrom", new MoveAction(this, k));

		// keyboard accelerators:

		inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_O, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Center Origin");
		actionMap.put("Center Origin", new ResetViewAction(this));
		inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Z-Axis");
		actionMap.put("Z-Axis", new AutoRotateAction(this));
		inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_L, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Show Logo");
		actionMap.put("Show Logo", new ToggleFlagAction(this));
		inputMap.put(AppUtils.createMenuKeyStroke(KeyEvent.VK_I, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK), "Image Test");
		actionMap.put("Image Test", new DiagnosticAction(this));

		// prepare for size changes:
		
		addComponentListener(new ResizeListener2(this));
		
		// Double buffering is off because each tile renders into its own image and paintComponent
		// copies those images, together with isOpaque returning true.
		setDoubleBuffered(false);
		
		// Seeds viewCenter so that the first familyChanged has a baseline centre to compare with.
		transformCenter(viewCenter);
	}

	@Override
	protected void finalize() throws Throwable {
		// nothing to do
		super.finalize();
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

	// JComponent implementation:

	// the following is overriden so that we don't have to paint behind the panel:
	
	@Override
	public boolean isOpaque() {
		return true;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (tiles == null) {
			// window is uninitialised (see rebuildTiles())
			return;
		}

		// viewCenter is refreshed on every paint, so familyChanged measures motion since the last
		// paint.
		transformCenter(viewCenter);

		if (viewState.stereoView) {
			
			// stereo view: render two offset viewpoints
			
			FamilySet particles = document.particles;
			
			// The eye is the first family, scanning from the highest index down, whose index is in
			// layerB; if none matches, the root or whole system is used.
			CelestialObject eye = null;
			for (int kE = particles.familyCount(); --kE >= 0; ) {
				CelestialBody properties = particles.getFamily(kE).getProperties();
				int key = properties.getIndex();
				if (viewState.layerB.contains(key)) {
					eye = properties;
					break;
				}
			}
			if (eye == null) {
				eye = particles.getRootOrAll();
			}
			
			// calculate depth:
			
			Position screenCentre = projectBody(eye);
			// Distance from the viewpoint to the eye in view coordinates, used to scale the
			// sideways offset.
			double distance = Math.sqrt(screenCentre.getLengthSquared());
			
			// set up view offset to left:
			
			double anaglyphSensitivity = UserPreferences.getAnaglyphSensitivity();
			// The offset angle is the anaglyph sensitivity divided by the scale. For example, 0.02
			// / 2 = 0.01 rad, and at distance 500 this gives a translation of 5 along the first
			// axis.
			final double translateOffsetC = anaglyphSensitivity / viewState.projectionScale;
			
			RotationMatrix rotateOffsetC = new RotationMatrix(translateOffsetC, 1);
			Vector33 translateOffsetC1 = new Vector33(distance * translateOffsetC, 0);
			AffineTransform2 gridIntervalC = new AffineTransform2(rotateOffsetC, translateOffsetC1);
			
			// construct rendering of left viewpoint:
			
			AffineTransform2 viewMatrix = viewState.viewMatrix;
			// The offset is composed before each pass and its inverse after each pass, so both
			// renderings start from the same matrix and viewMatrix goes back to its prior form.
			viewMatrix.compose(gridIntervalC);
			renderPass(1);
			
			// reset and create right viewpoint:
			
			viewMatrix.compose(gridIntervalC.invert());
			viewMatrix.compose(gridIntervalC);
			renderPass(2);
			
			viewMatrix.compose(gridIntervalC.invert());
			
			// depthSorter and labelRenderer are refreshed again after the offset passes so they
			// match the unshifted matrix.
			depthSorter.refresh(particles, viewState);
			labelRenderer.updateBodies(StarCatalog.INSTANCE, particles.getEpoch(), viewState);
		}
		else {
			// normal monocular view is handled here:

			renderPass(0);
		}
		
		// copy tile images to graphics:

		int kF = tiles.length;
		// Tiles are copied in reverse order at their own bounds, and null tiles, which had empty
		// rectangles, are skipped.
		while (--kF >= 0) {
			OrbitRenderer renderer = tiles[kF];
			if (renderer != null) {
				Rectangle bounds = renderer.getBounds();
				g.drawImage(renderer.getImage2(), bounds.x, bounds.y, this);
			}
		}
		
		// update status bar:
		
		DocumentWindow parent = (DocumentWindow)AppUtils.getParentFrame(this);
		// The status bar is updated only when the parent frame's status bar is a TripleLabelPanel.
		if (parent != null && parent.getStatusBar() instanceof TripleLabelPanel) {
			((TripleLabelPanel)parent.getStatusBar()).update(this);
		}
	}

	private void renderPass(int pass) {
		FamilySet particles = document.particles;
		
		// commit centre and bounds when needed:

		depthSorter.refresh(particles, viewState);
		BodyStateList2 states = depthSorter;
		// The states are sorted only while dirty is false, and dirty is then set to true, so later
		// passes skip the sort until something clears the flag again.
		if (!states.dirty) {
			Collections.sort(states.states);
			states.dirty = true;
		}

		// Labels are refreshed only when at least one of the flags W, X or Y (flag23, flag24,
		// flag27) is on, which saves catalogue work otherwise.
		if (viewState.flag23 || viewState.flag24 || viewState.flag27) {
			labelRenderer.updateBodies(
				StarCatalog.INSTANCE, particles.getEpoch(), viewState);
		}
	
		int kF = tiles.length;
		while (--kF >= 0) {
			OrbitRenderer renderer = tiles[kF];
			if (renderer != null) {
				// render passCount times:
				int k = passCount;
				// Every non-null tile renders the same pass number passCount times.
				while (--k >= 0) {
					renderer.render(pass);
				}
			}
		}
	}

	@Override
	public void setSize(Dimension d) {
		super.setSize(d);
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
	}

	public final void familyChanged(FamilyEvent l) {
		// Kind 0 moves the view with the tracked objects, kind 1 only repaints, and any other kind
		// is ignored.
		if (l.getKind() == 0) {
			// follow selected object or group centroid:
			if (viewState.layerC.isEmpty()) {
				// follow group centroid:
				Position newCentre = transformCenter(new Vector3d());
				double dx = viewCenter.getX() - newCentre.getX();
				double dy = viewCenter.getY() - newCentre.getY();
				double dz = viewCenter.getZ() - newCentre.getZ();
				// For example, an old centre of (0, 0, 10) and a new one of (1, 0, 10) give a
				// translation of (-1, 0, 0), which keeps the group's centre of mass at the same
				// spot on screen.
				setTranslation(new Vector33(dx, dy, dz));
			}
			else {
				// follow selected object:
				alignView();
			}
			repaint();
		}
		else if (l.getKind() == 1) {
			repaint();
		}
	}

	public final void applyData(UnitChangeEvent sink) {
		repaint();
	}
	
	public final void readState(DataInput in) throws IOException {
		byte opcode;

		// The first byte names the record layout. writeState writes only 6, and the other cases
		// read older layouts, whose fields must be read in exactly the order they were written.
		switch (opcode = in.readByte()) {

		case 6:
			viewState.read(in);
			transformCenter(viewCenter);
			break;

		// Same as case 6, but the view velocity in cellSettings is also transformed by the motion
		// of the layerC bodies.
		case 5: {
				viewState.read(in);
				viewState.cellSettings.transform((Object)bodiesOf((ObservableIntSet)viewState.layerC).getMotion());
				transformCenter(viewCenter);
			}
			break;

		// Layout 4 reads the rotation, the translation, the scale, the perspective, the projection
		// choice, eight flags, one unstored boolean, and then the three sets.
		case 4: {
				RotationMatrix rotation = new RotationMatrix(new DoubleTriple(in));
				Vector33 translation = new Vector33(in);
				setViewMatrix(new AffineTransform2(rotation, translation));
				setScale(in.readDouble());
				setPerspective(in.readDouble());
				setProjection(createProjection(in.readBoolean()));
				setFlagH(in.readBoolean());
				setFlagI(in.readBoolean());
				setFlagJ(in.readBoolean());
				setFlagL(in.readBoolean());
				setFlagK(in.readBoolean());
				setFlagB(in.readBoolean());
				setFlagE(in.readBoolean());
				setFlagF(in.readBoolean());
				// The value is read and dropped so that the set records that follow start at the
				// right byte.
				in.readBoolean();
				// read groups:
				readIntSet(in, viewState.layerA);
				readIntSet(in, viewState.layerB);
				readIntSet(in, viewState.layerC);
				transformCenter(viewCenter);
			}
			break;

		// Layout 3 stores angles and vector components as separate doubles, has only four flags,
		// and leaves viewCenter to be refreshed on the next paint.
		case 3: {
				RotationMatrix rotation = new RotationMatrix(in.readDouble(), in.readDouble(), in.readDouble());
				Vector33 translation = new Vector33(in.readDouble(), in.readDouble(), in.readDouble());
				setViewMatrix(new AffineTransform2(rotation, translation));
				setScale(in.readDouble());
				setPerspective(in.readDouble());
				setProjection(createProjection(in.readBoolean()));

				setFlagH(in.readBoolean());
				setFlagL(in.readBoolean());
				setFlagK(in.readBoolean());
				setFlagB(in.readBoolean());

				// read groups:
				readIntSet(in, viewState.layerA);
				readIntSet(in, viewState.layerB);
				readIntSet(in, viewState.layerC);
			}
			break;

		default:
			throw new UnknownRecordException(opcode);
		}
	}
	
	private static void readIntSet(DataInput in, IntHashSet x) throws IOException {
		byte opcode;

		switch (opcode = in.readByte()) {

		case 1:
			// read one element:
			int n = in.readInt();
			int value = in.readInt();
			x.clearAll();
			if (n != 0) {
				x.add(value);
			}
			break;

		default:
			throw new UnknownRecordException(opcode);
		}
	}
	
	public final void writeState(DataOutput out) throws IOException {
		// The opcode must match the case in readState that reads viewState back.
		out.writeByte(6);
		viewState.write(out);
	}

	public final ObservableIntSet getSelection() {
		return viewState.layerA;
	}

	/**
	 * Indices are gathered into a temporary set and added in one call; existing selections are
	 * kept, since nothing is cleared first.
	 */
	public void selectAll() {
		IntHashSet set = new IntHashSet();
		FamilySet particles = document.particles;
		int kE = particles.familyCount();
		while (--kE >= 0) {
			CelestialBody properties = particles.getFamily(kE).getProperties();
			int key = properties.getIndex();
			set.add(key);
		}
		viewState.layerA.addAll(set);
		repaint();
	}

	public final void clearSelection() {
		clearSelectionSet();
	}

	public final void selectObject(CelestialBody body) {
		// body can be null
			
		if (body != null) {
			// Selecting the body the view already follows gives error feedback and leaves the
			// selection unchanged.
			if (body.getIndex() == viewState.layerC.singleElement()) {
				UIManager.getLookAndFeel().provideErrorFeedback(this);
				return;
			}
			else {
				int key = body.getIndex();
				CelestialBody localProperties = findObject(key);
				// An index with no family in the document clears the selection instead of
				// selecting a missing body.
				if (localProperties == null) {
					clearSelectionSet();
					return;
				}
				
				selectOnly(viewState.layerA, key);

				// rotate body into place:

				assert body != null;
				// get projected co-ordinates (x, y, z):
				Position projectedPos = projectBody((CelestialObject)body);
				// A depth of exactly 0 would divide by zero below, so the view is nudged by a tiny
				// rotation scaled by 1 / projectionScale and the body is projected again; if the
				// depth is still 0, the method gives up.
				if (projectedPos.getZ() == 0.0) {
					double epsilon = 0.001 / viewState.projectionScale;
					setRotation(new RotationMatrix(epsilon, epsilon, epsilon));
					projectedPos = projectBody((CelestialObject)body);
					if (projectedPos.getZ() == 0.0) {
						return;
					}
				}
				// Screen coordinates relative to the panel centre, found by perspective division:
				// position × scale / depth.
				double xView = viewState.projectionScale * projectedPos.getX() / projectedPos.getZ();
				double yView = viewState.projectionScale * projectedPos.getY() / projectedPos.getZ();
				double limitX = 0.45 * getWidth();
				double limitY = 0.45 * getHeight();
				// The body counts as off-screen when it falls outside 45% of the width or height
				// from the centre.
				if (Math.abs(xView) > limitX || Math.abs(yView) > limitY) {
					// centre body in viewport:

					// direction of target from viewpoint:
					double s = Math.min(limitX / Math.abs(xView), limitY / Math.abs(yView));
					double xTarget = s * xView, yTarget = s * yView;
					double dx = formatter.angleBetween(xView, yView, xTarget, yTarget);
					double dy = Math.atan2(xView - xTarget, -(yView - yTarget));
					// When the body is behind the viewpoint, twice the angle to a far point on the
					// same ray is added and the turn direction is reversed.
					if (projectedPos.getZ() < 0.0) {
						// adjust for viewpoint behind object:
						dx += 2.0 * formatter.angleBetween(xView, yView, xView * 1000000, yView * 1000000);
						dy = Math.atan2(-(xView - xTarget), yView - yTarget);
					}
					setRotation(new RotationMatrix(dy, dx, -dy));
					repaint();
				}
				else if (projectedPos.getZ() < 0.0) {
					setRotation(new RotationMatrix(Math.PI, 1));
					repaint();
				}
			}
		}
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// Only page 0 exists, and it is printed by painting the panel straight onto the printer
		// graphics.
		if (pageIndex > 0) {
			// no more pages
			return Printable.NO_SUCH_PAGE;
		}
		
		System.out.println("print: " + pageIndex);

		paintComponent(g);

		// page exists:
		return Printable.PAGE_EXISTS;
	}

	public final Simulation getDocument() {
		return document;
	}

	public final AffineTransform2 getViewMatrix() {
		return viewState.viewMatrix;
	}

	public final Vector3 getCamera() {
		return viewState.cellSettings;
	}

	public final double getScale() {
		return viewState.projectionScale;
	}

	public final Intensity getProjection() {
		return viewState.intensity;
	}

	/**
	 * Each isFlag getter returns one viewState field; isFlagD returns stereoView, which
	 * paintComponent uses to choose two passes over one.
	 */
	public final boolean isFlagA() {
		return viewState.flag1;
	}
	

	public final boolean isFlagB() {
		return viewState.flag2;
	}
	

	public final boolean isFlagC() {
		return viewState.flag3;
	}
	

	public final boolean isFlagD() {
		return viewState.stereoView;
	}
	

	public final boolean isFlagE() {
		return viewState.flag5;
	}
	

	public final boolean isFlagF() {
		return viewState.flag6;
	}
	

	public final boolean isFlagG() {
		return viewState.flag7;
	}
	

	public final boolean isFlagH() {
		return viewState.flag8;
	}
	

	public final boolean isFlagI() {
		return viewState.flag9;
	}
	

	public final boolean isFlagJ() {
		return viewState.flag10;
	}

	public final boolean isFlagK() {
		return viewState.flag11;
	}
	

	public final boolean isFlagL() {
		return viewState.flag12;
	}
	

	public final boolean isFlagM() {
		return viewState.flag13;
	}
	

	public final boolean isFlagN() {
		return viewState.flag14;
	}
	

	public final boolean isFlagO() {
		return viewState.flag15;
	}

	public final boolean isFlagP() {
		return viewState.flag16;
	}
	

	public final boolean isFlagQ() {
		return viewState.flag17;
	}
	

	public final boolean isFlagR() {
		return viewState.flag18;
	}
	

	public final boolean isFlagS() {
		return viewState.flag19;
	}

	public final boolean isFlagT() {
		return viewState.flag20;
	}
	
	public final boolean isFlagU() {
		return viewState.flag21;
	}
	
	public final boolean isFlagV() {
		return viewState.flag22;
	}
	
	public final boolean isFlagW() {
		return viewState.flag23;
	}
	
	public final boolean isFlagX() {
		return viewState.flag24;
	}
	
	public final boolean isFlagY() {
		return viewState.flag27;
	}
	
	public final double getDistance() {
		return viewState.stepSize;
	}
	
	public final boolean isFlagZ() {
		return viewState.flag39;
	}
	
	public final boolean isFlagUpperA() {
		return viewState.flag40;
	}

	public final boolean isFlagUpperB() {
		return viewState.flag41;
	}

	public final boolean isFlagUpperC() {
		return viewState.flag42;
	}

	public final boolean isFlagUpperD() {
		return viewState.flag43;
	}

	public final boolean isFlagUpperE() {
		return viewState.flag44;
	}

	public final boolean isFlagUpperF() {
		return viewState.flag45;
	}

	public final boolean isFlagUpperG() {
		return viewState.flag46;
	}

	/**
	 * Replaces the whole matrix, unlike setRotation and setTranslation, which apply a change to
	 * the current one.
	 */
	private void setViewMatrix(AffineTransform2 orientation) {
		viewState.viewMatrix = orientation;
		repaint();
	}

	private void setScale(double magnification) {
		viewState.projectionScale = magnification;
		repaint();
	}

	/**
	 * The value is stored in timeScale, which getRotationSpeed and getZoomSpeed multiply.
	 */
	private void setPerspective(double brightness) {
		viewState.timeScale = brightness;
		repaint();
	}

	public final void setProjection(Intensity transfer) {
		viewState.intensity = transfer;
		repaint();
	}

	/**
	 * The setter for flag1 is named setFlag, not setFlagA.
	 */
	public final void setFlag(boolean b) {
		viewState.flag1 = b;
		repaint();
	}

	public final void setFlagB(boolean b) {
		viewState.flag2 = b;
		repaint();
	}

	public final void setFlagC(boolean b) {
		viewState.flag3 = b;
		repaint();
	}

	public final void setFlagD(boolean b) {
		viewState.stereoView = b;
		repaint();
	}

	public final void setFlagE(boolean b) {
		viewState.flag5 = b;
		repaint();
	}

	public final void setFlagF(boolean b) {
		viewState.flag6 = b;
		repaint();
	}

	public final void setFlagG(boolean b) {
		viewState.flag7 = b;
		repaint();
	}

	public final void setFlagH(boolean b) {
		viewState.flag8 = b;
		repaint();
	}

	public final void setFlagI(boolean b) {
		viewState.flag9 = b;
		repaint();
	}

	public final void setFlagJ(boolean b) {
		viewState.flag10 = b;
		repaint();
	}

	public final void setFlagK(boolean b) {
		viewState.flag11 = b;
		repaint();
	}

	public final void setFlagL(boolean b) {
		viewState.flag12 = b;
		repaint();
	}

	public final void setFlagM(boolean b) {
		viewState.flag13 = b;
		repaint();
	}

	public final void setFlagN(boolean b) {
		viewState.flag14 = b;
		repaint();
	}

	public final void setFlagO(boolean b) {
		viewState.flag15 = b;
		repaint();
	}

	public final void setFlagP(boolean b) {
		viewState.flag16 = b;
		repaint();
	}

	public final void setFlagQ(boolean b) {
		viewState.flag17 = b;
		repaint();
	}

	public final void setFlagR(boolean b) {
		viewState.flag18 = b;
		repaint();
	}

	public final void setFlagS(boolean b) {
		viewState.flag19 = b;
		repaint();
	}

	public final void setFlagT(boolean b) {
		viewState.flag20 = b;
		repaint();
	}

	public final void setFlagU(boolean b) {
		viewState.flag21 = b;
		repaint();
	}

	public final void setFlagV(boolean b) {
		viewState.flag22 = b;
		repaint();
	}

	public final void setFlagW(boolean b) {
		viewState.flag23 = b;
		repaint();
	}

	public final void setFlagX(boolean b) {
		viewState.flag24 = b;
		repaint();
	}

	public final void setFlagY(boolean b) {
		viewState.flag27 = b;
		repaint();
	}

	/**
	 * Stored in stepSize, which zoomOut and zoomStep scale.
	 */
	public final void setDistance(double x) {
		viewState.stepSize = x;
		repaint();
	}

	public final void setFlagZ(boolean b) {
		viewState.flag39 = b;
		repaint();
	}

	public final void setFlagUpperA(boolean b) {
		viewState.flag40 = b;
		repaint();
	}

	public final void setFlagUpperB(boolean b) {
		viewState.flag41 = b;
		repaint();
	}

	public final void setFlagUpperC(boolean b) {
		viewState.flag42 = b;
		repaint();
	}

	public final void setFlagUpperD(boolean b) {
		viewState.flag43 = b;
		repaint();
	}

	public final void setFlagUpperE(boolean b) {
		viewState.flag44 = b;
		repaint();
	}

	public final void setFlagUpperF(boolean b) {
		viewState.flag45 = b;
		repaint();
	}

	public final void setFlagUpperG(boolean b) {
		viewState.flag46 = b;
		repaint();
	}

	// delegated view operations:

	public final Position getViewCenter() {
		// A value built from viewState on each call rather than a stored field.
		return viewState.buildState();
	}

	public final double getRotationSpeed() {
		// timeScale times the luminosity of the faintest magnitude set in preferences.
		return viewState.timeScale * Photometry.luminosityFromMagnitude(UserPreferences.getMaxStarMagnitude());
	}

	public final double getZoomSpeed() {
		return viewState.timeScale * Photometry.luminosityFromMagnitude(-1.5);
	}

	public final void zoomIn(int n) {
		// The factor is sensitivity to the power n, so a negative n divides. For example,
		// sensitivity 2 and n = -1 give 0.5; a scale of 10 becomes 5, and with a threshold of 8 it
		// crosses from above (5 < 8 < 10), which shows the warning.
		final double kBA = Math.pow(UserPreferences.getMagnificationSensitivity(), n);
		double scale = viewState.projectionScale * kBA;
		if (scale < UserPreferences.getFisheyeThreshold() && UserPreferences.getFisheyeThreshold() < scale / kBA) {
			AppUtils.showWarningDialog("FisheyeWarning", null);
		}
		setScale(scale);
		// Perspective changes by the square of the factor, so it follows area rather than length.
		setPerspective(viewState.timeScale * kBA * kBA);
		repaint();
	}

	public final void zoomOut(int n) {
		// zoomOut scales both timeScale and stepSize by the brightness sensitivity to the power n,
		// while zoomStep scales stepSize alone.
		final double kBA = Math.pow(UserPreferences.getBrightnessSensitivity(), n);
		setPerspective(viewState.timeScale * kBA);
		setDistance(viewState.stepSize * kBA);
		repaint();
	}

	public final void zoomStep(int n) {
		final double kBA = Math.pow(UserPreferences.getBrightnessSensitivity(), n);
		setDistance(viewState.stepSize * kBA);
		repaint();
	}

	// status bar text:

	public final String formatA(StringBuilder buffer) {
		// Each status field pairs a text builder from formatter with a heading string, which
		// TripleLabelPanel presumably shows side by side.
		return formatter.describeFixedObject(buffer);
	}

	public final String getFormatHeader() {
		return MeasurementTool.fixedDescription();
	}

	public final String formatB(StringBuilder buffer) {
		return formatter.describeViewpoint(buffer);
	}
	
	public final String getFormatB() {
		return formatter.viewpointDescription();
	}
	
	public final String formatC(StringBuilder buffer) {
		return formatter.describeFieldOfView(buffer);
	}

	public final String getFormatC() {
		return MeasurementTool.fieldOfViewDescription();
	}

	final boolean hasFocusWindow() {
		// Returns true only when the parent frame is a DocumentWindow in full-screen mode;
		// askReleaseFixed skips its dialog then.
		DocumentWindow parent = (DocumentWindow)AppUtils.getParentFrame(this);
		if (parent != null && parent.isFullScreen()) {
			return true;
		}
		return false;
	}

	private static Cursor[] createCursors(String name, Point hotSpot) {
		// Two variants of each cursor share one hot spot and one label from the bundle, differing
		// only in the image suffix _W or _B.
		Cursor[] cursors = new Cursor[2];

		Image white = AppUtils.loadImageIcon(
			"Cursors/" + name + "_W.gif").getImage();
		cursors[0] = Toolkit.getDefaultToolkit().createCustomCursor(
			white, hotSpot,
			AppUtils.getBundleText(
				"Resources/Bundles/Label/Label", name));

		Image black = AppUtils.loadImageIcon(
			"Cursors/" + name + "_B.gif").getImage();
		cursors[1] = Toolkit.getDefaultToolkit().createCustomCursor(
			black, hotSpot,
			AppUtils.getBundleText(
				"Resources/Bundles/Label/Label", name));

		return cursors;
	}

	private static Intensity createProjection(boolean nightVision) {
		// note: Intensity never 'null' in current implementation
		boolean perspective = nightVision;
		// true gives an exponent of 0.5 and false gives 20.0, so a projection is always built.
		return new PowerLawCurve(perspective? 0.5F: 20.0F);
	}
	
	private void setRotation(RotationMatrix rotation) {
		// can't call setViewMatrix() with this as the translation must be preserved.
		viewState.viewMatrix.applyRotation(rotation);
	}

	private void setTranslation(Vector33 t) {
		// Applied to the existing matrix so that its rotation is kept, in the same way setRotation
		// keeps the translation.
		viewState.viewMatrix.applyTranslation(t);
	}
	
	final void alignView() {
		// alignView does nothing while layerC is empty. It first moves the followed bodies to the
		// origin, then rotates so the layerB centre lies along viewCenter's old direction; the
		// translation must come first so transformCenter sees the moved matrix.
		IntHashSet selection = viewState.layerC;
		if (!selection.isEmpty()) {
			
			// get location:
			
			ObjectList bodies = bodiesOf(selection);
			if (!bodies.isEmpty()) {
				
				// get and recentre:

				Position centre = projectBody(bodies);
				setTranslation(new Vector33(-centre.getX(), -centre.getY(), -centre.getZ()));

				// get rotation:
				
				Position direction = transformCenter(new Vector3d());
				RotationMatrix viewRotation = formatter.solveBetween(direction, viewCenter);
				setRotation(viewRotation);
			}
			
			// The velocity is transformed even when no key in layerC matched a family, using the
			// motion of an empty list.
			viewState.cellSettings.transform((Object)bodies.getMotion());
		}
	}

	final CelestialBody findObject(int key) {
		CelestialBody properties;
		// Returns null when no family has the key, and every caller checks for that.
		FamilyNode node = document.particles.getFamilyByKey(key);
		if (node != null) {
			properties = node.getProperties();
		}
		else {
			properties = null;
		}
		return properties;
	}

	private ObjectList bodiesOf(ObservableIntSet x) {
		ObjectList bodies = new ObjectList();
		// Keys without a family are dropped, so the list can be shorter than the set or empty.
		for (Integer key : x) {
			CelestialBody localProperties = findObject(key);
			if (localProperties != null) {
				bodies.add(localProperties);
			}
		}
		return bodies;
	}

	private Position projectBody(CelestialObject bodyState) {
		// project body:
		assert bodyState != null;
		// Works on a clone of the location so the body's own position is not changed by the visit.
		Position position = (Position)bodyState.getLocation().clone();
		position.visit(viewState.viewMatrix);
		return position;
	}

	private Position centerOfMass(Position m) {
		// The result is written into m and returned. For example, masses 1 and 3 at x = 0 and x =
		// 4 give (0 + 12) / 4 = 3.
		ObservableIntSet u = viewState.layerB;
		Position centroid = m;
		centroid.setZero();
		double totalMass = 0;
		for (Integer key : u) {
			CelestialBody localProperties = findObject(key);
			if (localProperties != null) {
				double mass = localProperties.getMass();
				Position position = localProperties.getLocation();
				centroid.addComponents(
					mass * position.getX(),
					mass * position.getY(),
					mass * position.getZ());
				totalMass += mass;
			}
		}
		// When the total mass is not positive, for example for massless bodies, the plain mean of
		// positions is used instead.
		if (totalMass > 0.0) {
			centroid.scale(1.0 / totalMass);
		}
		else {
			// no mass: use plain mean position
			centroid.setZero();
			int particleCount = 0;
			for (Integer key : u) {
				CelestialBody localProperties = findObject(key);
				if (localProperties != null) {
					Position position = localProperties.getLocation();
					centroid.addComponents(
						position.getX(), position.getY(), position.getZ());
					particleCount++;
				}
			}
			if (particleCount > 0) {
				centroid.scale(1.0 / particleCount);
			}
			else {
				centroid = null;
			}
		}
		// If no layerB key resolves, including when layerB is empty, the centre becomes the root's
		// orbit transform, or zero when there is no root.
		if (centroid == null) {
			FamilyNode root = document.particles.getRoot();
			if (root == null) {
				// no particles
				centroid = m;
				centroid.setZero();
			}
			else {
				centroid = m;
				centroid.transform((Object)root.getOrbit());
			}
		}
		return centroid;
	}

	private Position transformCenter(Position translation) {
		// project mass centre:
		
		centerOfMass(translation);

		// The world centre is turned into view coordinates, which familyChanged and alignView
		// compare.
		translation.visit(viewState.viewMatrix);
		return translation;
	}
	
	private void clearSelectionSet() {
		// clearSelectionSet empties layerA, selectHover empties layerB, and clearHover empties
		// layerC and also zeroes the view velocity in cellSettings.
		clearIntSet(viewState.layerA);
	}
	
	final void selectHover() {
		clearIntSet(viewState.layerB);
	}

	final void clearHover() {
		clearIntSet(viewState.layerC);
		viewState.cellSettings.setZero();
	}

	private void clearIntSet(IntHashSet x) {
		// Repaints only when something was removed, so clearing an empty set costs nothing.
		if (!x.isEmpty()) {
			x.clearAll();
			repaint();
		}
	}

	private void selectOnly(IntHashSet x, int key) {
		// Leaves layerA, layerB or layerC holding exactly key, and repaints only if the set
		// changed.
		if (x.isEmpty()) {
			x.add(key);
			repaint();
		}
		else if (x.singleElement() != key) {
			x.clearAll();
			x.add(key);
			repaint();
		}
	}

	// asks whether to release the fixed object; returns true if nothing is fixed
	final boolean askReleaseFixed(String messageKey) {
		// Stops at the first key that resolves and returns false even when the user confirms. It
		// returns true only when no key in layerC resolves, including when layerC is empty.
		for (Integer key : viewState.layerC) {
			CelestialBody properties = findObject(key);
			if (properties != null) {
				if (!hasFocusWindow()) {
					String name = properties.getName();
					if (AppUtils.confirmDialog(messageKey, this, name)) {
						clearHover();
					}
				}
				return false;
			}
		}
		return true;
	}

	// splits the panel area into tiles, each with its own renderer
	final void rebuildTiles() {
		// The array is sized from tileCount before the positive-count check below.
		tiles = new OrbitRenderer[tileCount];
		RectangleSplitter layout = new RectangleSplitter();
		Rectangle area = new Rectangle(0, 0, getWidth(), getHeight());
		int count = tileCount;
		if (count <= 0) {
			throw new IllegalArgumentException();
		}
		layout.rectangles.clear();
		layout.splitInto(area, count);
		Rectangle[] rectangles = (Rectangle[])layout.rectangles.toArray(new Rectangle[count]);
		int kF = rectangles.length;
		while (--kF >= 0) {
			Rectangle bounds = rectangles[kF];
			// Each rectangle grows by one pixel in width or height when MathUtil.needsPadding
			// holds for the panel's size.
			if (MathUtil.needsPadding(getWidth())) {
				bounds.width++;
			}
			if (MathUtil.needsPadding(getHeight())) {
				bounds.height++;
			}
			// Rectangles with no area get no renderer, and paintComponent and renderPass skip
			// those null entries.
			if (bounds.width > 0 && bounds.height > 0) {
				tiles[kF] = new OrbitRenderer(document, settings, viewState, depthSorter, labelRenderer, bounds);
				continue;
			}
			tiles[kF] = null;
		}
	}

	final void applyCursor(Cursor[] cursors) {
		// flag5 picks the _B variant at index 1; otherwise the _W variant at index 0 is used.
		setCursor(viewState.flag5 ? cursors[1] : cursors[0]);
	}

	final DocumentWindow getParentWindow() {
		return (DocumentWindow)AppUtils.getParentFrame(this);
	}

	final void selectGroup(int key) {
		selectOnly(viewState.layerB, key);
	}

	final void fixObject(int key) {
		selectOnly(viewState.layerC, key);
		// When layerB holds the same single key as layerC and a root exists, layerB is cleared
		// before alignView runs.
		if (viewState.layerB.equals(viewState.layerC) && document.particles.getRoot() != null) {
			selectHover();
		}
		alignView();
		repaint();
	}

	final double getDiagonal() {
		// Panel diagonal in pixels; for example, 800 × 600 gives 1000.
		return Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
	}
}
