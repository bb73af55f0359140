/*
 * Flips flag C on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagC back through setFlagC. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag C.
*/
public class ToggleFlagC extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagC ()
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
            ((ViewerPanel)content).setFlagC(!((ViewerPanel)content).isFlagC());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
