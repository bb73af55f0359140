package syvidor;

/**
*   Show or hide the ecliptic in a view window (flag UpperD of the viewer panel).
*/
public class ToggleEclipticAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleEclipticAction ()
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
            ((ViewerPanel)content).setFlagUpperD(!((ViewerPanel)content).isFlagUpperD());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
