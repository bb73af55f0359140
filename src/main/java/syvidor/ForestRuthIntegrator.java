/*
 * Advances the relative motion of one body pair under an inverse-square pull with a fourth-order
 * Forest-Ruth split of four drifts and three kicks. It then stores how the result departs from
 * straight-line motion, so callers can apply it as position and velocity deltas. Its cycle cost
 * per pair is fixed, and higher when the inherited generalRelativity flag is set, and it never
 * reports itself adaptive.
 */
package syvidor;

public final  class ForestRuthIntegrator extends CollisionModel
{
    //--------------------------------------
    // Constants
    //--------------------------------------


    // Overhead (clock cycles) of processing a body pair.
    private final static int PAIR_CYCLES = 98;


    //--------------------------------------
    // Construction
    //--------------------------------------

    public ForestRuthIntegrator()
    {
        this(0);
    }


    public ForestRuthIntegrator(int threadNo)
    {
        super(threadNo);
    }


    //--------------------------------------
    // Collision models only
    //--------------------------------------

    public final boolean isAdaptive()
    {
        return false;
    }


    public final int getPairCost()
    {
        // Cycle estimate that solvers use to size thread splits; the higher figure goes with
        // generalRelativity, which also makes applyImpulse call applyDeflection.
        return generalRelativity ? 156 : PAIR_CYCLES;
    }


    // Fourth-order Forest-Ruth step of the relative motion of a body pair.
    protected final void applyImpulse(PointMass body1, PointMass body2, double timeStep)
    {
        double c, mu;
        double x, y, z;
        double x0, y0, z0;
        double x1, y1, z1;
        double x2, y2, z2;
        double x3, y3, z3;
        double x4, y4, z4;
        double vx, vy, vz;
        double vx0, vy0, vz0;
        double vx1, vy1, vz1;
        double vx2, vy2, vz2;
        double vx3, vy3, vz3;
        double rSq;

        mu = effectiveMass(body1, body2);

        x = body2.x - body1.x;
        y = body2.y - body1.y;
        z = body2.z - body1.z;

        vx = body2.vx - body1.vx;
        vy = body2.vy - body1.vy;
        vz = body2.vz - body1.vz;

        assert body1 != body2;
        assert x != 0 || y != 0 || z != 0; // Bodies must not coincide.
        assert timeStep >= 0; // Fails for NaN too.

        x0 = x;
        y0 = y;
        z0 = z;

        vx0 = vx;
        vy0 = vy;
        vz0 = vz;

        // Negating mu and folding in timeStep makes each kick c = -mu·dt·coefficient/r³, which
        // pulls body2's offset back toward body1.
        mu = -mu;
        mu *= timeStep;

        // Coefficients derive from theta = 1/(2 - 2^(1/3)).
        c = timeStep*0.6756035959798286;
        x1 = x + vx*c;
        y1 = y + vy*c;
        z1 = z + vz*c;
        rSq = x1*x1 + y1*y1 + z1*z1;

        c = mu*1.351207191959657/(Math.sqrt( rSq )*rSq);
        vx1 = vx + c*x1;
        vy1 = vy + c*y1;
        vz1 = vz + c*z1;

        c = timeStep*-0.17560359597982855;
        x2 = x1 + vx1*c;
        y2 = y1 + vy1*c;
        z2 = z1 + vz1*c;
        rSq = x2*x2 + y2*y2 + z2*z2;

        c = mu*-1.7024143839193142/(Math.sqrt( rSq )*rSq);
        vx2 = vx1 + c*x2;
        vy2 = vy1 + c*y2;
        vz2 = vz1 + c*z2;

        c = timeStep*-0.17560359597982855;
        x3 = x2 + vx2*c;
        y3 = y2 + vy2*c;
        z3 = z2 + vz2*c;
        rSq = x3*x3 + y3*y3 + z3*z3;

        c = mu*1.351207191959657/(Math.sqrt( rSq )*rSq);
        vx3 = vx2 + c*x3;
        vy3 = vy2 + c*y3;
        vz3 = vz2 + c*z3;

        c = timeStep*0.6756035959798286;
        x4 = x3 + vx3*c;
        y4 = y3 + vy3*c;
        z4 = z3 + vz3*c;

        // Subtracting the free drift x0 + vx0·dt leaves only the deviation, so adding
        // velocity·timeStep plus state.x gives back x4; state.v holds the total velocity change.
        c = timeStep;
        state.x = x4 - (x0 + vx0*c);
        state.y = y4 - (y0 + vy0*c);
        state.z = z4 - (z0 + vz0*c);

        state.vx = vx3 - vx0;
        state.vy = vy3 - vy0;
        state.vz = vz3 - vz0;

        if (generalRelativity) {
            applyDeflection(body1, body2, timeStep);
        }
    } // applyImpulse()
}
