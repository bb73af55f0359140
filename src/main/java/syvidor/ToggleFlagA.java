/*
 * Inverts a boolean flag on the window's content when that content is a ViewerPanel. It reads the
 * flag through isFlagA and writes the negation through setFlag. Any other content makes apply do
 * nothing.
 */
package syvidor;

/**
*   Toggle the flag A.
*/
public class ToggleFlagA extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagA ()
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
            ((ViewerPanel)content).setFlag(!((ViewerPanel)content).isFlagA());
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
