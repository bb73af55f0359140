package syvidor;

/**
 * An applicator that toggles a boolean option of the viewer panel. 
 */
public class ToggleOptionO extends Applicator {

    public ToggleOptionO() {
    }

    @Override
    public final void apply(final DocumentWindow spawningWindow) {
        final SceneObject front;
        if ((front = spawningWindow.getContent()) instanceof ViewerPanel) {
            final ViewerPanel modelView = (ViewerPanel) front;
            modelView.setOptionO(!modelView.isOptionO());
        }
    }
}
