/*
 * Holds a tick layout: a number of divisions, a group count and a count of decimals. The shorter
 * constructors set every omitted value to zero.
 */
package syvidor;

final 
class TickSpec {

    long divisions;
    int groups;
    int decimals;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        return "divisions = " + divisions + ", groups = " + groups + ", decimals = " + decimals;
    }

    public 
    TickSpec() {
        this(0, 0);
    }

    public 
    TickSpec(long grid, int repeat) {
        this(grid, repeat, 0);
    }

    public 
    TickSpec(long grid, int repeat, int decimals) {
        this.divisions = grid;
        this.groups = repeat;
        this.decimals = decimals;
    }

}
