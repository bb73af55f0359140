package syvidor;

/**
*   Show or hide the constellation figures in a view window (flag UpperB of the viewer panel).
*/
public class ToggleConstellationSkeletonsAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleConstellationSkeletonsAction ()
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
            ((ViewerPanel)content).setFlagUpperB(!((ViewerPanel)content).isFlagUpperB());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
