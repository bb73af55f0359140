/*
 * Flattens a body's child list one level deep, in the same way as BodyCursor. It adds startFrom,
 * which lets a second iterator begin after another's current top-level entry so that pair loops
 * can visit each unordered pair once.
 */
package syvidor;

final class BodyIterator {

    private PointMass current;
    private Body parent;
    private PointMass child;

    protected final void finalize() throws Throwable {

        super.finalize();

    }

    public final PointMass start(Body body) {

        this.current = body.getChildren();
        this.parent = null;
        this.child = null;
        return this.next();

    }

    /**
     * Copies only the other iterator's top-level position and not its member position. The first
     * node returned therefore lies after that whole top-level entry, and when the copy sits inside
     * a group, none of that group's members come back.
     */
    public final PointMass startFrom(BodyIterator copy) {

        this.current = copy.current;
        this.parent = null;
        this.child = null;
        return this.next();

    }

    public final PointMass next() {

        for (;;) {

            if (this.parent == null) {

                this.current = this.current.next;
                if (this.current == null) return null;
                if (!this.current.active) return this.current;
                this.parent = (Body)this.current;
                this.child = this.parent.getChildren().next;
                return this.child;

            }

            this.child = this.child.next;
            if (this.child != null) return this.child;
            this.parent = null;

        }

    }

}
