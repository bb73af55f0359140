/*
 * Turns mouse input on the view panel into selection, view rotation, system rotation, panning,
 * wheel travel and tooltips. Every handler converts event coordinates to offsets from the panel
 * center, so press, click and drag points share one frame. mousePressed calls recordPress, as does
 * a drag whose modifiers change; recordPress stores the modifiers, the press point, the view
 * vector and a new relative rotation and offset. Each later drag event undoes the last relative
 * change and applies a new one computed from that press. Each click leaves its point in lastPoint
 * as the anchor for a later shift click, and drags and wheel moves clear it.
 */
package syvidor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;

final class MouseController
    implements MouseListener, MouseMotionListener, MouseWheelListener
{

    private ViewPanel view;

    /**
     * META_DOWN_MASK when the toolkit's menu shortcut key is Meta, otherwise CTRL_DOWN_MASK; it
     * stands for the platform's command key in every modifier test below.
     */
    private final int shortcutMask;

    // INSTANCE

    /**
     * Holds point of last press to use if drag does not occur.
     */
    private int pressX, pressY;

    /**
     * Last point clicked.
     */
    private Point lastPoint;

    /**
     * Modifiers currently down.
     */
    private int modifiers;

    /**
     * View vector on mouse button press.
     */
    private MutableVector pressViewVector;

    /**
     * Relative, cumulative view rotation since mouse down.
     */
    private Matrix3x3 orientation;

    /**
     * Relative, cumulative system offset since mouse down.
     */
    private Translation offset;

    // CONSTRUCTORS

    public MouseController(ViewPanel view)
    {
        super();
        this.view = view;
        this.modifiers = 0;
        this.pressViewVector = new Vector3d();
        this.shortcutMask = ((view.getToolkit().getMenuShortcutKeyMask() == KeyEvent.META_MASK)?
            KeyEvent.META_DOWN_MASK:KeyEvent.CTRL_DOWN_MASK);
    }

    /**
     * No resources to finalize.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    // PUBLIC METHODS

    /**
     * Issues a request for focus if necessary.
     */
    @Override
    public final void mousePressed(MouseEvent event)
    {
        // Focus is never requested in full screen mode.
        if (!(view.isFocusOwner()) &&
            !(view.isFullScreen()))
        {
            view.requestFocusInWindow();
        }
        // Runs on every press, so mouseClicked and mouseReleased later test the modifiers saved
        // here rather than those of their own events.
        recordPress(event);
    }

    /**
     * Does nothing.
     */
    @Override
    public final void mouseEntered(MouseEvent event)
    {
        event.getX();
        view.getWidth();
        event.getY();
        view.getHeight();
    }

    /**
     * Does nothing.
     */
    @Override
    public final void mouseExited(MouseEvent event)
    {
        event.getX();
        view.getWidth();
        event.getY();
        view.getHeight();
    }

    /**
     * If the angle modifiers are held and the mouse moved since the press, draws an angle
     * indicator; otherwise resets the cursor.
     */
    @Override
    public final void mouseReleased(MouseEvent event)
    {
        // The release point is taken relative to the panel center, the same frame as pressX and
        // pressY, so a click without movement compares equal.
        int cx = view.getWidth() >> 1;
        int cy = view.getHeight() >> 1;
        int mX = event.getX() - cx;
        int mY = event.getY() - cy;
        int angleMask = KeyEvent.BUTTON1_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK | shortcutMask;
        // modifiers still holds the flags saved at press, including BUTTON1_DOWN, which is why the
        // button bit can match on release. Left button plus shift plus command, with at least one
        // pixel of movement, is the angle measuring gesture.
        if (((modifiers & angleMask) == angleMask) && ((mX != pressX) || (mY != pressY)))
        {
            // The line is drawn straight onto the component's graphics instead of through repaint,
            // so it and its label last only until the panel next repaints.
            Graphics g = view.getGraphics();
            // Moves the origin to the panel center so the center-relative press and release points
            // draw in place.
            g.translate(view.viewState.width >>> 1, view.viewState.height >>> 1);
            ViewUtils labeler = view.viewUtils;
            float x0 = pressX;
            float y0 = pressY;
            float x1 = mX;
            float y1 = mY;
            Graphics2D g2 = (Graphics2D)g;
            ViewUtils.applyRenderingHints(g2);
            TextStyle style = AppSettings.getAngleStyle();
            g2.setColor(style.color.darker().darker());
            g2.draw(new Line2D.Float(x0, y0, x1, y1));
            g2.setColor(style.color);
            g2.setFont(style.font);
            // The label sits at the midpoint of the line; formatSeparation gets both endpoints in
            // center-relative pixels.
            ViewUtils.drawCenteredString(g, 0.5F * (x0 + x1), 0.5F * (y0 + y1), labeler.formatSeparation(x0, y0, x1, y1));
            g.dispose();
        }
        else
        {
            // Any other release returns to the plain selection cursor.
            view.setModeCursor(view.selectCursors);
        }
    }

    /**
     * Selects the object under the cursor (the shortcut key toggles it), and on double click opens
     * its editor (with alt) or its panel. Shift toggles all objects in the rectangle between the
     * last click and this one. With rotate or pan modifiers and alt, fixes or views from the object.
     */
    @Override
    public final void mouseClicked(MouseEvent event)
    {
        int cx = view.getWidth() >> 1;
        int cy = view.getHeight() >> 1;
        int mX = event.getX() - cx;
        int mY = event.getY() - cy;
        // Alt combined with rotate or pan modifiers goes to the fix and view-from branches below;
        // every other click is a selection click.
        if (!isAltRotate() &&
            !isAltPan())
        {
            // Select.
            SingleBody object = view.viewUtils.nearestObjectAt(mX, mY);
            IdSelection selection = view.viewState.selection;
            boolean alt = ((modifiers & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK);
            boolean shift = ((modifiers & KeyEvent.SHIFT_DOWN_MASK) == KeyEvent.SHIFT_DOWN_MASK);
            boolean command = ((modifiers & shortcutMask) == shortcutMask);
            // Shift is tested before the object under the cursor, so a shift click never makes a
            // single selection; with no earlier click stored in lastPoint it does nothing.
            if (shift)
            {
                // Rectangular selection.
                if (lastPoint != null)
                {
                    ViewUtils labeler = view.viewUtils;
                    double x0 = lastPoint.x;
                    double y0 = lastPoint.y;
                    double x1 = mX;
                    double y1 = mY;
                    double minX = Math.min(x0, x1);
                    double maxX = Math.max(x0, x1);
                    double minY = Math.min(y0, y1);
                    double maxY = Math.max(y0, y1);
                    IdSelection insideIds = new IdSelection();
                    // Walks the overlay's body states from last to first and keeps those whose
                    // screen position lies inside the rectangle, edges included.
                    int index = labeler.overlay.items.size();
                    while (--index >= 0)
                    {
                        BodyState state = labeler.overlay.get(index);
                        float sx = state.screenX;
                        float sy = state.screenY;
                        if ((minX <= sx) && (sx <= maxX) && (minY <= sy) && (sy <= maxY))
                        {
                            insideIds.addId(state.body.state.number);
                        }
                    }
                    // The body nearest the previous click is the anchor and is left out of the
                    // toggle, so it keeps its state. Example: inside ids {1,2,3}, anchor 1,
                    // selection {1,2}: id 2 goes to subtraction and id 3 to insertion, giving
                    // {1,3}.
                    SingleBody sourceBody = view.viewUtils.nearestObjectAt(lastPoint.x, lastPoint.y);
                    int sourceId = (sourceBody == null)?
                        -1:sourceBody.number;
                    IdSelection subtraction = new IdSelection();
                    IdSelection insertion = new IdSelection();
                    for (Integer id : (Iterable<Integer>)insideIds)
                    {
                        if (id.intValue() != sourceId)
                        {
                            if (selection.containsId(id))
                            {
                                subtraction.addId(id);
                                continue;
                            }
                            insertion.addId(id);
                        }
                    }
                    // fireChanged is sent only when removeAll changed the set; insertions go
                    // through addAllIds.
                    if (selection.ids.removeAll(subtraction.ids))
                    {
                        selection.fireChanged();
                    }
                    selection.addAllIds(insertion);
                    view.repaint();
                }
            }
            else
            if (object != null)
            {
                // Toggle or clear selection and select.
                int id = object.number;
                // Command toggles the clicked id in the selection; without command, setId replaces
                // the whole selection with it.
                if (command)
                {
                    if (selection.containsId(id))
                    {
                        selection.removeId(id);
                    }
                    else
                    {
                        selection.addId(id);
                    }
                }
                else
                {
                    selection.setId(id);
                }
                // A double click opens the object editor with alt, otherwise an object frame tied
                // to this panel; a command double click only toggles, and full screen mode never
                // opens windows.
                if ((event.getClickCount() == 2) &&
                    !command &&
                    !(view.isFullScreen()))
                {
                    if (alt)
                    {
                        ObjectEditor.editObject((AppFrame) AppUtils.getParentFrame(view), id);
                    }
                    else
                    {
                        ((ObjectPanel)(((AppFrame) AppUtils.getParentFrame(view)).document.createFrame(id).view)).setSelectedView(view);
                    }
                }
                view.repaint();
            }
            else
            {
                // Nearest planet, if any.
                Star planet;
                // A double click on empty space views from the nearest planet, and only when
                // planet picking is enabled; with Alt it opens the star's information window.
                if (view.viewState.planetPicking &&
                    (event.getClickCount() == 2) &&
                    !(view.isFullScreen()) &&
                    ((planet = view.viewUtils.findNearestStar(mX, mY)) != null))
                {
                    if (alt) view.openStarWindow(planet); else
                    view.viewFrom(planet);
                }
            }
        }
        else
        if (isAltRotate())
        {
            // Falls back to the nearest star only when planet picking is on; the target can still
            // be null and is passed to fixTarget as it is.
            ViewTarget target = view.viewUtils.nearestObjectAt(mX, mY);
            if ((target == null) &&
                view.viewState.planetPicking)
            {
                target = view.viewUtils.findNearestStar(mX, mY);
            }
            view.fixTarget(target);
        }
        else
        if (isAltPan())
        {
            // Same lookup as the fix branch, but the result is handed to viewFrom.
            ViewTarget target = view.viewUtils.nearestObjectAt(mX, mY);
            if ((target == null) &&
                view.viewState.planetPicking)
            {
                target = view.viewUtils.findNearestStar(mX, mY);
            }
            view.viewFrom(target);
        }
        // Every click, whichever branch ran, becomes the anchor for the next shift click.
        lastPoint = new Point(mX, mY);
    }

    @Override
    public final void mouseDragged(MouseEvent event)
    {
        // Pick up release/press of an intermediate modifier.
        if (this.modifiers != event.getModifiersEx())
        {
            // A modifier pressed or released mid-drag restarts the gesture here: what was already
            // applied stays, and later steps are measured from this point.
            recordPress(event);
        }

        int width = view.getWidth();
        int cx = width >> 1;
        int height = view.getHeight();
        int cy = height >> 1;
        int mX = event.getX() - cx;
        int mY = event.getY() - cy;
        int dX = mX - pressX;
        int dY = mY - pressY;
        // Only the left button, without shift, command or the right button, means look around; alt
        // is outside the mask and picks the sub-mode.
        if (((modifiers & (KeyEvent.BUTTON1_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK | shortcutMask | KeyEvent.BUTTON3_DOWN_MASK)) == KeyEvent.BUTTON1_DOWN_MASK))
        {
            // Look around: rotate the view.
            Matrix3x3 transform;
            if ((modifiers & KeyEvent.ALT_DOWN_MASK) == 0)
            {
                view.setModeCursor(view.lookAroundCursors);

                float scale = AppSettings.getRotationSensitivity();
                // The angle is the angular distance from press to cursor times the sensitivity; dY
                // is negated because screen y grows downward.
                double distance = view.viewUtils.angularDistance(pressX, pressY, mX, mY);
                double axis = MathUtil.angleOf(dX, -dY);
                transform = new Matrix3x3(axis, -scale * distance, -axis);
            }
            else
            {
                view.setModeCursor(view.rotateViewCursors);

                // With alt, the view turns about axis 2 by the change in the cursor's polar angle
                // around the panel center since the press.
                double pressAxis = MathUtil.angleOf(pressX, pressY);
                double axis = MathUtil.angleOf(mX, mY);
                transform = new Matrix3x3(axis - pressAxis, 2);
            }
            // Undoing the previous event's relative rotation before applying the new one makes
            // each event set the total rotation since the press instead of stacking increments.
            view.rotateView(orientation.transpose());
            view.rotateView(transform);
            this.orientation = transform;

            // Keeps lightDirection in step with the new view vector; the wheel handler moves along
            // it.
            view.getViewVector(view.lightDirection);
            view.repaint();
        }
        else
        if (isRotateModifier())
        {
            // Rotate system around view axis.
            double radius = dX * dX + dY * dY;
            if ((view.getTarget() == null) ||
                ((radius > 100.0d) && view.confirmClearViewpoint("?RotateSystem")))
            {
                view.setModeCursor(view.rotateSystemCursors);

                // Rotate.
                float scale = AppSettings.getRotationSensitivity();
                // Dragging the length of the panel diagonal gives PI before sensitivity; with a
                // diagonal of 1000 pixels, a 250-pixel drag gives PI/4 times the sensitivity. The
                // sign is opposite to look around.
                double distance = Math.sqrt(radius) * Math.PI /
                    view.getDiagonal();
                double axis = MathUtil.angleOf(dX, -dY);
                Matrix3x3 transform = new Matrix3x3(axis, scale * distance, -axis);

                // Translate the system by the negated view vector, rotate, then translate back.
                Translation mBuffer = new Translation(-pressViewVector.getX(), -pressViewVector.getY(), -pressViewVector.getZ());
                // Rotates about the point given by the press-time view vector: shift that point to
                // the origin, undo the last relative rotation, apply the new one, then shift back.
                view.translateSystem(mBuffer);
                view.rotateView(orientation.transpose());
                view.rotateView(transform);
                view.translateSystem(mBuffer.negate());
                this.orientation = transform;

                view.getViewVector(view.lightDirection);
                view.repaint();
            }
        }
        else
        if (isPanModifier())
        {
            // Pan: translate view.
            if ((view.getTarget() == null) ||
                ((dX * dX + dY * dY > 100.0d) && view.confirmClearViewpoint("?MoveToFrom")))
            {
                view.setModeCursor(view.moveToFromCursors);

                // Translate system.
                float scale = AppSettings.getTranslationSensitivity();
                // The drag is projected onto the up-right diagonal, divided by half the panel
                // diagonal and mapped through exp(-scale*d)-1 to a fraction of the press view
                // vector. Example: half diagonal 500, sensitivity 1, drag 500 right and 500 up: d
                // = 1000*0.7071/500 = 1.414 and the factor is about -0.757. The factor stays above
                // -1 however far the drag goes up-right, but grows without limit down-left.
                double dLY = mX - pressX;
                double dRO = pressY - mY;
                double distance = (dLY + dRO) * Math.sqrt(0.5);
                distance /= (0.5d * view.getDiagonal());
                distance = Math.exp(-scale * distance) - 1.0d;
                Translation mBuffer = new Translation(distance * pressViewVector.getX(), distance * pressViewVector.getY(), distance * pressViewVector.getZ());
                // Removes the offset applied by the previous drag event before applying the new
                // one, so the total matches the drag since the press.
                view.translateSystem(this.offset.negate());
                view.translateSystem(mBuffer);
                this.offset = mBuffer;

                view.getViewVector(view.lightDirection);
                view.repaint();
            }
        }
        // Any drag clears the shift-selection anchor.
        lastPoint = null;
    }

    /**
     * Updates the tooltip for the body or planet under the cursor.
     */
    @Override
    public final void mouseMoved(MouseEvent event)
    {
        // Center-relative, like the coordinates the overlay lookups use.
        int mx = event.getX() - (this.view.getWidth() >> 1);
        int my = event.getY() - (this.view.getHeight() >> 1);

        String text = null;
        Body entry;
        ViewUtils viewUtils = this.view.viewUtils;
        // Body tips take precedence; star tips are tried only when no body entry is found or body
        // tips are off.
        if ((viewUtils.viewSettings.showBodyTips || viewUtils.viewSettings.showEntryTips) &&
            ((entry = viewUtils.findNearestEntry(mx, my)) != null))
        {
            // Build body tip.
            TooltipBuilder tipBuilder = new TooltipBuilder();
            SingleBody planet = entry.state;
            // A luminous body gets a direct-sight magnitude; any other body gets a magnitude from
            // the irradiance summed over every luminous body in the model.
            if (planet.luminosity > 0.0d)
            {
                // Emitter: direct sight.
                BodyView tipBody = new BodyView(planet);
                tipBody.position = viewUtils.viewSettings.getViewPoint();
                tipBody.velocity = viewUtils.viewSettings.viewpointVelocity;
                tipBody.lightTimeCorrected = viewUtils.viewSettings.lightTimeCorrected;
                tipBuilder.addLabelLine("Name", planet.name);
                tipBuilder.addLabelValue("Distance", viewUtils.units.getFormat(FormatKey.DISTANCE), Math.sqrt(tipBody.getDistanceSquared()), 4);
                tipBuilder.addLabelValue("Speed", viewUtils.units.getFormat(FormatKey.SPEED), tipBody.getRelativeSpeed(), 4);
                tipBuilder.addLabelLine("Magnitude", String.format("%1$.3f", Double.valueOf(tipBody.getMagnitude())));
            }
            else
            {
                // Non-emitter: sum irradiance from all emitters, phase from the brightest one.
                Irradiance tipBody = new Irradiance(planet);
                tipBody.position = viewUtils.viewSettings.getViewPoint();
                tipBody.velocity = viewUtils.viewSettings.viewpointVelocity;
                tipBody.lightTimeCorrected = viewUtils.viewSettings.lightTimeCorrected;
                tipBody.accountForShadow = true;
                double totalFlux = 0.0d;
                double irradiance = 0.0d;
                double peakAbsoluteIrradiance = 0.0d;
                double peakPhase = 0.0d;
                Model tree = viewUtils.scene.familyTree;
                for (int index = tree.families.size(); --index >= 0;)
                {
                    SingleBody source = tree.getFamily(index).state;
                    if (source.luminosity > 0.0d)
                    {
                        // Each luminous body becomes the primary in turn. The strict comparison
                        // keeps the first of equal peaks, and the phase shown comes from that
                        // source. With no luminous body, both irradiance and phase stay 0.
                        tipBody.primary = source;
                        double sourceIrradiance = tipBody.irradianceFromBody();
                        irradiance += sourceIrradiance;
                        if (peakAbsoluteIrradiance < sourceIrradiance)
                        {
                            peakAbsoluteIrradiance = sourceIrradiance;
                            peakPhase = tipBody.getIlluminatedFraction();
                        }
                        // For comets, the flux from each source at the comet's distance from it is
                        // also summed for the extra term added after the loop.
                        if (BodyType.fromId(planet.type).isDescendantOf(BodyType.COMET))
                        {
                            totalFlux += source.luminosity / (4.0d * Math.PI * tipBody.getSquaredDistanceFromPrimary());
                        }
                    }
                }
                if (BodyType.fromId(planet.type).isDescendantOf(BodyType.COMET))
                {
                    // That flux, passed through Photometry.irradiance with the comet's radius, is
                    // spread over a sphere at the viewer distance and added to the reflected
                    // light.
                    irradiance += (Photometry.irradiance(planet.radius, totalFlux) / (4.0d * Math.PI * tipBody.getDistanceSquared()));
                }
                tipBuilder.addLabelLine("Name", planet.name);
                tipBuilder.addLabelValue("Distance", viewUtils.units.getFormat(FormatKey.DISTANCE), Math.sqrt(tipBody.getDistanceSquared()), 4);
                tipBuilder.addLabelValue("Speed", viewUtils.units.getFormat(FormatKey.SPEED), tipBody.getRelativeSpeed(), 4);
                tipBuilder.addLabelLine("Magnitude", String.format("%1$.3f", Double.valueOf(Photometry.absoluteMagnitude(irradiance))));
                tipBuilder.addLabelValue("Phase", viewUtils.units.getFormat(FormatKey.PHASE), peakPhase, 4);
            }
            text = tipBuilder.toString();
        }
        else
        {
            Star planet;
            if ((viewUtils.viewSettings.planetPicking || viewUtils.viewSettings.showPlanetLabels) &&
                ((planet = viewUtils.findNearestStar(mx, my)) != null))
            {
                TooltipBuilder tipBuilder = new TooltipBuilder();
                // The star is cloned before its position is advanced by velocity times model time,
                // so the shared star keeps its stored position.
                Star tipBuffer = (Star)(planet.clone());
                tipBuffer.getPosition().addScaled(tipBuffer.getVelocity(), viewUtils.scene.familyTree.time);
                BodyView tipBody = new BodyView(tipBuffer);
                tipBody.position = viewUtils.viewSettings.getViewPoint();
                tipBody.velocity = viewUtils.viewSettings.viewpointVelocity;
                tipBuilder.addLabelLine("Name", tipBuffer.name);
                // Star tips use the fixed default distance format and three digits, where body
                // tips use the unit settings and four.
                tipBuilder.addLabelValue("Distance", DefaultUnits.DISTANCE_FORMAT, Math.sqrt(tipBody.getDistanceSquared()), 3);
                tipBuilder.addLabelValue("Speed", viewUtils.units.getFormat(FormatKey.SPEED), tipBody.getRelativeSpeed(), 3);
                tipBuilder.addLabelLine("Magnitude", String.format("%1$.3f", Double.valueOf(tipBody.getMagnitude())));
                text = tipBuilder.toString();
            }
        }
        // A null text, meaning nothing is near the cursor, switches the tooltip off.
        this.view.setToolTipText(text);
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent event)
    {
        // With a target set, a single-unit scroll is ignored and larger ones need confirmation.
        if (this.view.getTarget() == null ||
            ((Math.abs(event.getUnitsToScroll()) > 1) && this.view.confirmClearViewpoint("?MoveToFrom")))
        {
            this.view.setModeCursor(this.view.moveToFromCursors);

            // Advance (or retreat).
            double distance = AppSettings.getMouseWheelSensitivity() * event.getUnitsToScroll();
            Translation buffer = new Translation(distance * this.view.lightDirection.getX(), distance * this.view.lightDirection.getY(), distance * this.view.lightDirection.getZ());
            this.view.translateSystem(buffer);
            this.view.repaint();
        }
        // Clears the shift-selection anchor, as a drag does.
        this.lastPoint = null;
    }

    // PRIVATE METHODS

    /**
     * Records mouse cursor position and view vector and initializes container fields for potential
     * drag.
     *
     * @param event describes press.
     */
    private void recordPress(MouseEvent event)
    {
        // Positions are stored relative to the panel center, the frame every handler uses.
        this.modifiers = event.getModifiersEx();
        this.pressX = event.getX() - (this.view.getWidth() >> 1);
        this.pressY = event.getY() - (this.view.getHeight() >> 1);

        // The view vector is copied into the reused pressViewVector. orientation and offset start
        // over, so later drag events undo only changes made after this press.
        this.view.getViewVector(this.pressViewVector);
        this.orientation = new Matrix3x3();
        this.offset = new Translation();
    }

    /**
     * @return <code>true</code> if the modifiers signal a rotation of the system.
     */
    private boolean isRotateModifier()
    {
        // Left plus shift without command, or, when right-button navigation is on, right button
        // without left or meta. Alt is not in the masks, so alt variants match too, which
        // isAltRotate relies on.
        return (((this.modifiers & (KeyEvent.BUTTON1_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK | shortcutMask)) == (KeyEvent.BUTTON1_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK)) ||
            ((AppSettings.isUseRightButtonForNavigation()) &&
            ((this.modifiers & (KeyEvent.BUTTON3_DOWN_MASK | KeyEvent.BUTTON1_DOWN_MASK | KeyEvent.META_DOWN_MASK)) == KeyEvent.BUTTON3_DOWN_MASK)));
    }

    /**
     * @return <code>true</code> if the modifiers signal a translate/viewFrom action.
     */
    private boolean isPanModifier()
    {
        // Left plus command without shift, middle button without meta, or right plus left without
        // meta; the last two apply whatever the right-button setting. Left plus shift plus command
        // matches neither this test nor isRotateModifier and is left to the angle gesture.
        return (((this.modifiers & (KeyEvent.BUTTON1_DOWN_MASK | shortcutMask | KeyEvent.SHIFT_DOWN_MASK)) == (KeyEvent.BUTTON1_DOWN_MASK | shortcutMask)) ||
            ((this.modifiers & (KeyEvent.BUTTON2_DOWN_MASK | KeyEvent.META_DOWN_MASK)) == KeyEvent.BUTTON2_DOWN_MASK) ||
            ((this.modifiers & (KeyEvent.BUTTON3_DOWN_MASK | KeyEvent.BUTTON1_DOWN_MASK | KeyEvent.META_DOWN_MASK)) == (KeyEvent.BUTTON3_DOWN_MASK | KeyEvent.BUTTON1_DOWN_MASK)));
    }

    /**
     * Alt together with rotate or pan modifiers turns a click into fix or view-from instead of
     * selection.
     */
    private boolean isAltRotate()
    {
        return ((this.modifiers & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK) && isRotateModifier();
    }

    private boolean isAltPan()
    {
        return ((this.modifiers & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK) && isPanModifier();
    }

}
