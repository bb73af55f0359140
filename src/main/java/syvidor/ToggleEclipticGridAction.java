package syvidor;

/**
*   Show or hide the ecliptic grid in a view window (flag UpperC of the viewer panel).
*/
public class ToggleEclipticGridAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleEclipticGridAction ()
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
            ((ViewerPanel)content).setFlagUpperC(!((ViewerPanel)content).isFlagUpperC());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
