/*
 * Walks a body's child list one level deep, returning in list order each top-level child whose
 * active flag is false and, for each active child, that child's own members in its place. start
 * must run before next.
 */
package syvidor;

final class BodyCursor {

    PointMass current, sibling;
    Body parent;

    public BodyCursor() {

        super();

    }

    protected final void finalize() throws Throwable {

        super.finalize();

    }

    public final PointMass start(Body body) {

        this.current = body.getChildren();
        this.parent = null;
        this.sibling = null;
        return this.next();

    }

    public final PointMass next() {

        for (;;) {

            if (this.parent == null) {

                this.current = this.current.next;
                if (this.current == null) return null;
                // An active child is cast to Body, and its members, from the one after its list
                // head, are returned one by one.
                if (!this.current.active) return this.current;
                this.parent = (Body)this.current;
                this.sibling = this.parent.getChildren().next;
                return this.sibling;

            }

            this.sibling = this.sibling.next;
            if (this.sibling != null) return this.sibling;
            this.parent = null;

        }

    }

}
