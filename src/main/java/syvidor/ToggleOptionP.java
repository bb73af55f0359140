package syvidor;

/**
 * An applicator that toggles a boolean option of the viewer panel. 
 */
public class ToggleOptionP extends Applicator {

    public ToggleOptionP() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        final SceneObject front;
        if ((front = spawningWindow.getContent()) instanceof ViewerPanel) {
            final ViewerPanel modelView = (ViewerPanel) front;
            modelView.setOptionP(!modelView.isOptionP());
        }
    }
}
