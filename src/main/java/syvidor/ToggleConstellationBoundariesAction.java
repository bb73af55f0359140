package syvidor;

/**
*   Show or hide the constellation boundaries in a view window (flag UpperA of the viewer panel).
*/
public class ToggleConstellationBoundariesAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleConstellationBoundariesAction ()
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
            ((ViewerPanel)content).setFlagUpperA(!((ViewerPanel)content).isFlagUpperA());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
