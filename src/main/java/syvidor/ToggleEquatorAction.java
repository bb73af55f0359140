package syvidor;

/**
*   Show or hide the celestial equator in a view window (flag UpperF of the viewer panel).
*/
public class ToggleEquatorAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleEquatorAction ()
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
            ((ViewerPanel)content).setFlagUpperF(!((ViewerPanel)content).isFlagUpperF());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}
