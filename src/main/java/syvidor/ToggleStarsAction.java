package syvidor;

/**
*   Show or hide the stars in a view window (flag W of the viewer panel).
*/
public class ToggleStarsAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleStarsAction ()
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
            ((ViewerPanel)content).setFlagW(!((ViewerPanel)content).isFlagW());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
