package syvidor;

import java.util.EventListener;

/** Listens to family set changes.
*/

public
interface
        FamilyListener
        extends EventListener
        {

//------------------------------------------------- public methods

    public abstract
    void
    familyChanged
            ( FamilyEvent familyEvent );

}
