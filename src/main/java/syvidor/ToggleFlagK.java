/*
 * Flips flag K on the window's content when that content is a ViewerPanel, writing the negation of
 * isFlagK back through setFlagK. It then refreshes the window's menus.
 */
package syvidor;

/**
*   Toggle the flag K.
*/
public class ToggleFlagK extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        ToggleFlagK ()
    {
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
    
    
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    public final void apply (DocumentWindow window)
    {
        SceneObject content;
        
        
        // Null or non-ViewerPanel content skips both the toggle and the menu refresh.
        if ((content = window.getContent()) instanceof ViewerPanel)
        {
            ((ViewerPanel)content).setFlagK(!((ViewerPanel)content).isFlagK());
            // The refresh runs only after the flag has been changed.
            window.updateMenus();
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
