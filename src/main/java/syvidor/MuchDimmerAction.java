/*
 * Calls zoomOut(-10) on the window's content when it is a ViewerPanel, the largest negative step
 * of the brightness actions; other content is left alone.
 */
package syvidor;

public class MuchDimmerAction extends Applicator {

    @Override
    public final void apply(DocumentWindow window) {
        SceneObject sceneObject = window.getContent();
        if (sceneObject instanceof ViewerPanel) ((ViewerPanel)sceneObject).zoomOut(-10);
    }

}
