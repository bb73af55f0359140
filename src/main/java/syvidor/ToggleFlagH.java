/*
 * Flips flag H on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagH back through setFlagH. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag H.
*/
public class ToggleFlagH extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagH ()
    {
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
    
    
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public final void apply (DocumentWindow window)
    {
        SceneObject content;
        
        
        // A null content also fails instanceof, so a window showing nothing is skipped without
        // error.
        if ((content = window.getContent()) instanceof ViewerPanel)
        {
            ((ViewerPanel)content).setFlagH(!((ViewerPanel)content).isFlagH());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
