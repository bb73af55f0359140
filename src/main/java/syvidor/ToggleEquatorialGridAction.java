package syvidor;

/**
*   Show or hide the equatorial grid in a view window (flag UpperE of the viewer panel).
*/
public class ToggleEquatorialGridAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleEquatorialGridAction ()
    {
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
    
    
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public final void apply (DocumentWindow window)
    {
        SceneObject content;
        
        
        if ((content = window.getContent()) instanceof ViewerPanel)
        {
            ((ViewerPanel)content).setFlagUpperE(!((ViewerPanel)content).isFlagUpperE());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
