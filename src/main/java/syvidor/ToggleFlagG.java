/*
 * Flips flag G on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagG back through setFlagG. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag G.
*/
public class ToggleFlagG extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagG ()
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
            ((ViewerPanel)content).setFlagG(!((ViewerPanel)content).isFlagG());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
