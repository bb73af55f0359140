package syvidor;

final 
class TickSpec {

    long divisions;
    int groups;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        return "divisions = " + divisions + ", groups = " + groups + ", decimals = 0";
    }

    public 
    TickSpec() {
        this(0, 0);
    }

    public 
    TickSpec(long grid, int repeat) {
        this.divisions = grid;
        this.groups = repeat;
    }

}
