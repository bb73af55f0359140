/*
 * Flips flag E on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagE back through setFlagE. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag E.
*/
public class ToggleFlagE extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagE ()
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
            ((ViewerPanel)content).setFlagE(!((ViewerPanel)content).isFlagE());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
