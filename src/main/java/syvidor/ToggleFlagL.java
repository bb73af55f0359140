/*
 * Flips flag L on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagL back through setFlagL. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag L.
*/
public class ToggleFlagL extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagL ()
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
            ((ViewerPanel)content).setFlagL(!((ViewerPanel)content).isFlagL());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
