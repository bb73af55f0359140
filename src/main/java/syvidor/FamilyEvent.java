package syvidor;

import java.util.EventObject;

/** Represents a change in a family set.
*/

public final
        class FamilyEvent
        extends EventObject
        {

//------------------------------------------------ instance fields

    private int kind;

//-------------------------------------- constructors/finalize

    public
    FamilyEvent
            ( Object source, int kind )

    {
        super(source);
        this.kind = kind;
    }

    @Override
    protected final
    void
    finalize
            ()
            throws Throwable
    {
        super.finalize();
    }

//------------------------------------------------- public methods

/** Returns the family set that is the source of this event.
* @return             the family set that is the source of this object
*/

    public final
    FamilySet
    getFamilySet
            ()

    {
        if (source instanceof FamilySet)
            return (FamilySet)source;
        else
            return null;
    }

    public final
    int
    getKind
            ()

    {
        return kind;
    }

}
