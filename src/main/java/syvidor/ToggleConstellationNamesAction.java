package syvidor;

/**
*   Show or hide the constellation names in a view window (flag Z of the viewer panel).
*/
public class ToggleConstellationNamesAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleConstellationNamesAction ()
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
            ((ViewerPanel)content).setFlagZ(!((ViewerPanel)content).isFlagZ());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
