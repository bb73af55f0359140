package syvidor;

/**
*   Decrease the step by one, clamping the value to an upper limit.
*/
public class DecreaseStepAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        DecreaseStepAction ()
    {
        
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
    
    
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Apply the action to the content of the passed document window.
    */
    @Override
    public final void apply (DocumentWindow window)
    {
        SceneObject content;
        
        
        if ((content = window.getContent()) instanceof ViewerPanel)
        {
            ViewerPanel vpan;
            
            
            vpan = (ViewerPanel)content;
            
            // Step down by one.
            vpan.zoomStep(-1);
            // If the value rose above the limit, clamp it and step again.
            double zoomSpeed = vpan.getZoomSpeed();
            if (vpan.getDistance() > zoomSpeed)
            {
                vpan.setDistance(zoomSpeed);
                vpan.zoomStep(-1);
            }
            window.updateMenus();
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
