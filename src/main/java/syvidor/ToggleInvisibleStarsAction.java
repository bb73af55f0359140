package syvidor;

/**
*   Show or hide the stars too faint to see in a view window (flag Y of the viewer panel).
*/
public class ToggleInvisibleStarsAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleInvisibleStarsAction ()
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
            ((ViewerPanel)content).setFlagY(!((ViewerPanel)content).isFlagY());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
