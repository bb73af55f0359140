package syvidor;

/**
 * An applicator that toggles a boolean option of the viewer panel. 
 */
public class ToggleOptionT extends Applicator {

    public ToggleOptionT() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        final SceneObject front;
        if ((front = spawningWindow.getContent()) instanceof ViewerPanel) {
            final ViewerPanel modelView = (ViewerPanel) front;
            modelView.setOptionT(!modelView.isOptionT());
        }
    }
}
