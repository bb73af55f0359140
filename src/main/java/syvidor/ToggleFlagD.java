/*
 * Flips flag D on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagD back through setFlagD. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag D.
*/
public class ToggleFlagD extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagD ()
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
            ((ViewerPanel)content).setFlagD(!((ViewerPanel)content).isFlagD());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
