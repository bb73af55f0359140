/*
 * Flips flag F on the window's content when that content is a ViewerPanel. It writes the negation
 * of isFlagF back through setFlagF. Other content types make apply do nothing.
 */
package syvidor;

/**
*   Toggle the flag F.
*/
public class ToggleFlagF extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagF ()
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
            ((ViewerPanel)content).setFlagF(!((ViewerPanel)content).isFlagF());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
