package syvidor;

/**
*   Increase the step by one, clamping the value to a lower limit.
*/
public class IncreaseStepAction extends Applicator
{
    //-----------------------------------------------------------------------------------------------------------------
    /**
    *   Construct an instance of this action applicator class.
    */
    public        IncreaseStepAction ()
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
            
            // Step up by one.
            vpan.zoomStep(1);
            // If the value fell below the limit, clamp it and step again.
            double rotSpeed = vpan.getRotationSpeed();
            if (vpan.getDistance() < rotSpeed)
            {
                vpan.setDistance(rotSpeed);
                vpan.zoomStep(1);
            }
            window.updateMenus();
        }
        
        return;
    }
    //-----------------------------------------------------------------------------------------------------------------
}


// end of file
