/*
 * Flips flag B on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagB back through setFlagB. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag B.
*/
public class ToggleFlagB extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagB ()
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
            ((ViewerPanel)content).setFlagB(!((ViewerPanel)content).isFlagB());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
