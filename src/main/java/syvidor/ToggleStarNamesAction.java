package syvidor;

/**
*   Show or hide the star names in a view window (flag X of the viewer panel).
*/
public class ToggleStarNamesAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleStarNamesAction ()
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
            ((ViewerPanel)content).setFlagX(!((ViewerPanel)content).isFlagX());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
