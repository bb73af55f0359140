/*
 * Resolves contact between two particles, either by merging them into one body or by bouncing them
 * apart. combine picks the heavier particle as the survivor and blends colour by getVolume
 * weights. It sums luminosity, gravitational parameter and mass into the survivor and moves it to
 * the mass-weighted position and velocity. It then empties the lighter particle and unlinks it
 * from the cluster tree. resolveCollision changes only the two velocities, using the restitution,
 * friction and minimum-bounce values held in the public fields. Both methods reject a particle
 * paired with itself, and combine can play a sound after merging.
 */
package syvidor;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Title:        CollisionResolver
 */

public final class CollisionResolver {

    /**
     * When true, combine plays a clip after each merge; the constructor also sets it false.
     */
    public boolean playSounds = false;
    /**
     * Read by resolveCollision: restitution scales the reversed normal relative velocity (1.0
     * keeps its size), friction removes that fraction of the tangential relative velocity (0.0
     * keeps all of it), and minBounceHeight times the smaller radius sets the floor on the normal
     * bounce.
     */
    public double
            coefficientOfRestitution = 1.0,
            coefficientOfFriction = 0.0,
            minBounceHeight = 0.1;

    /** Constructor */
    public CollisionResolver () {
        playSounds = false;
    }

    @Override
    protected final void finalize () throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString () {
        // A new instance prints as the class name followed by ": coefficientOfRestitution=1.0,
        // coefficientOfFriction=0.0, minBounceHeight=0.1".
        final StringBuilder buffer = new StringBuilder(128);
        buffer.append(getClass().getName());
        buffer.append(": coefficientOfRestitution=").append(coefficientOfRestitution);
        buffer.append(", coefficientOfFriction=").append(coefficientOfFriction);
        buffer.append(", minBounceHeight=").append(minBounceHeight);
        return buffer.toString();
    }

    /**
     * <P>Method: combine</P> <P>Purpose: Combine two collided bodies into the
     * more massive one. Its red, green, and blue components are weighted by
     * the weights of the incoming bodies. If both weights are zero, the
     * component intensities are averaged.</P>
     *
     * @param p Particle
     * @param q Particle
     * @param newtonList Cluster
     * @return the remaining body
     */
    public final Particle combine (final Particle p, final Particle q, final Cluster newtonList) {
        // Same-object input is refused because the absorbed body is zeroed below, which would wipe
        // the survivor too.
        if (p == q) throw new IllegalArgumentException();
        final Particle r, s;
        // On equal mass p survives.
        if (p.mass >= q.mass) {
            r = p;
            s = q;
        } else {
            r = q;
            s = p;
        }

        // Colour is weighted by getVolume, not mass, and the 0.5 rounds to nearest: red 200 with
        // weight 3 and red 0 with weight 1 gives 0.5 + 600/4 = 150.5, truncated to 150.
        final double rWeight = r.getVolume();
        final double sWeight = s.getVolume();
        final double rPlusSWeight = rWeight + sWeight;
        if (rPlusSWeight > 0.0) {
            final double inv_rPlusSWeight = 1.0 / rPlusSWeight;
            r.setRed((int)(0.5 + (r.getRed() * rWeight + s.getRed() * sWeight) * inv_rPlusSWeight));
            r.setGreen((int)(0.5 + (r.getGreen() * rWeight + s.getGreen() * sWeight) * inv_rPlusSWeight));
            r.setBlue((int)(0.5 + (r.getBlue() * rWeight + s.getBlue() * sWeight) * inv_rPlusSWeight));
        } else {
            r.setRed((int)(0.5 + (r.getRed() + s.getRed()) * 0.5));
            r.setGreen((int)(0.5 + (r.getGreen() + s.getGreen()) * 0.5));
            r.setBlue((int)(0.5 + (r.getBlue() + s.getBlue()) * 0.5));
        }

        // The new radius comes from MathUtil.cbrt of a fixed factor times the summed getVolume
        // weights, not from the old radii.
        r.radius = MathUtil.cbrt(0.238732414637843 * rPlusSWeight);
        r.luminosity += s.luminosity;
        r.gravParameter += s.gravParameter;
        r.partner = null;

        // Position and velocity become mass-weighted averages, which keeps total momentum; two
        // massless bodies fall back to the plain midpoint and mean velocity. These lines read
        // r.mass before it is overwritten on the next step.
        final double sum_M_R = r.mass + s.mass;
        if (sum_M_R > 0.0) {
            final double inv_M = 1.0 / sum_M_R;
            r.x = (r.x * r.mass + s.x * s.mass) * inv_M;
            r.y = (r.y * r.mass + s.y * s.mass) * inv_M;
            r.z = (r.z * r.mass + s.z * s.mass) * inv_M;
            r.vx = (r.vx * r.mass + s.vx * s.mass) * inv_M;
            r.vy = (r.vy * r.mass + s.vy * s.mass) * inv_M;
            r.vz = (r.vz * r.mass + s.vz * s.mass) * inv_M;
        } else {
            r.x = (r.x + s.x) * 0.5;
            r.y = (r.y + s.y) * 0.5;
            r.z = (r.z + s.z) * 0.5;
            r.vx = (r.vx + s.vx) * 0.5;
            r.vy = (r.vy + s.vy) * 0.5;
            r.vz = (r.vz + s.vz) * 0.5;
        }
        // Must follow the averaging above, which needs r's old mass.
        r.mass = sum_M_R;

        // The absorbed particle is emptied: type UNIVERSE, no colour, light, gravity, size or
        // mass, sitting on the survivor's position and velocity. Its zero mass is what
        // removeFromList asserts.
        s.setType(BodyType.UNIVERSE);
        s.setRed(0);
        s.setGreen(0);
        s.setBlue(0);
        s.luminosity = 0.0;
        s.gravParameter = 0.0;
        s.radius = 0.0;
        s.partner = null;
        s.mass = 0.0;
        s.x = r.x;
        s.y = r.y;
        s.z = r.z;
        s.vx = r.vx;
        s.vy = r.vy;
        s.vz = r.vz;

        // If s is not found in the cluster tree, this throws after both bodies have already been
        // changed.
        if (!removeFromList(newtonList, s)) throw new IllegalArgumentException();

        if (playSounds) {
            // Any failure to load or play the sound, including a missing resource, is swallowed
            // inside playClip.
            final java.net.URL collisionSoundURL = ClassLoader.getSystemResource("Resources/Sounds/Combine.wav");
            playClip(collisionSoundURL);
        }
        return r;
    }

    /**
     * Purpose: Resolve a collision without deformation between two Body objects.
     * @param p A body.
     * @param q A body.
     */
    public final void resolveCollision (final Particle p, final Particle q) {
        if (p == q) throw new IllegalArgumentException();
        // Collision impulse with coefficients of restitution and friction

        // Calculate collision impluse
        final double nx = q.x - p.x;
        final double ny = q.y - p.y;
        final double nz = q.z - p.z;
        final double vx = q.vx - p.vx;
        final double vy = q.vy - p.vy;
        final double vz = q.vz - p.vz;
        // n points from p to q and v is q's velocity relative to p; vProjOntoN times n is v's part
        // along n. Example: n=(2,0,0), v=(-3,1,0) gives -6/4 = -1.5, so with restitution 1 the
        // normal result vI is (3,0,0) and the tangential part vN_F is (0,1,0). Coincident centres
        // make the denominator zero.
        double vProjOntoN = (nx * vx + ny * vy + nz * vz) / (nx * nx + ny * ny + nz * nz);
        double vIx = vProjOntoN * nx * -coefficientOfRestitution;
        double vIy = vProjOntoN * ny * -coefficientOfRestitution;
        double vIz = vProjOntoN * nz * -coefficientOfRestitution;
        final double vN_Fx = vx - vProjOntoN * nx;
        final double vN_Fy = vy - vProjOntoN * ny;
        final double vN_Fz = vz - vProjOntoN * nz;
        // Friction 0 keeps the whole tangential part; 1 removes it.
        final double vF_Fx = (1.0 - coefficientOfFriction) * vN_Fx;
        final double vF_Fy = (1.0 - coefficientOfFriction) * vN_Fy;
        final double vF_Fz = (1.0 - coefficientOfFriction) * vN_Fz;

        // If the normal impulse is not enough, scale it up to the minimum bounce;
        // if it is zero, use one along the normal instead:
        assert p != q;
        final double r = p.radius + q.radius;
        final double minJ_M = minBounceHeight * Math.min(p.radius, q.radius);
        // Floor on the squared outgoing normal relative speed. Example: radii 1 and 1, masses 1
        // and 1, minBounceHeight 0.1 gives minJ_M 0.1, r 2, bound 2*0.1*2/(2*2.1) ≈ 0.0952, so the
        // bounce speed is at least about 0.309.
        final double minJ_SquaredTimes_M_R = 2.0 * minJ_M * (p.mass + q.mass) / (r * (minJ_M + r));
        final double jSq = vIx * vIx + vIy * vIy + vIz * vIz;
        // A zero normal result (e.g. restitution 0 or purely sliding contact) is replaced by one
        // of the minimum size along n, pointing from p towards q so the bodies separate.
        if (jSq == 0.0) {
            double factor = Math.sqrt(minJ_SquaredTimes_M_R / (nx * nx + ny * ny + nz * nz));
            vIx = factor * nx;
            vIy = factor * ny;
            vIz = factor * nz;
        } else if (jSq < minJ_SquaredTimes_M_R) {
            // Scaling keeps the direction and raises the squared size exactly to the floor.
            double factor = Math.sqrt(minJ_SquaredTimes_M_R / jSq);
            vIx *= factor;
            vIy *= factor;
            vIz *= factor;
        }
        // j is the change in relative velocity: the wanted outgoing relative velocity (normal vI
        // plus damped tangential vF) minus the current one.
        final double jx = vIx + vF_Fx - vx;
        final double jy = vIy + vF_Fy - vy;
        final double jz = vIz + vF_Fz - vz;

        // Apply collision impulse
        double M = p.mass;
        double R = q.mass;
        // The change is shared in inverse proportion to mass, so momentum holds: with masses 1 and
        // 3, p changes by -3/4 j and q by +1/4 j, and 1*(-3/4) + 3*(1/4) = 0. A single massless
        // body takes the whole change, and two massless bodies split it in half.
        if (M == 0.0 && R == 0.0) {
            p.vx -= 0.5 * jx;
            p.vy -= 0.5 * jy;
            p.vz -= 0.5 * jz;
            q.vx += 0.5 * jx;
            q.vy += 0.5 * jy;
            q.vz += 0.5 * jz;
        } else if (M == 0.0) {
            p.vx -= jx;
            p.vy -= jy;
            p.vz -= jz;
        } else if (R == 0.0) {
            q.vx += jx;
            q.vy += jy;
            q.vz += jz;
        } else {
            final double inv_Sum_M_R = 1.0 / (M + R);
            p.vx -= inv_Sum_M_R * R * jx;
            p.vy -= inv_Sum_M_R * R * jy;
            p.vz -= inv_Sum_M_R * R * jz;
            q.vx += inv_Sum_M_R * M * jx;
            q.vy += inv_Sum_M_R * M * jy;
            q.vz += inv_Sum_M_R * M * jz;
        }
    }

    // Searches the cluster and its active sub-clusters for the child and unlinks it.
    private boolean removeFromList (final Cluster cluster, final Particle child) {
        // Only bodies already emptied by combine are expected here.
        assert child.mass == 0.0;
        // Depth-first walk of the children after the head sentinel; parent acts as the previous
        // link, and active entries are searched as sub-clusters before moving on.
        PointMass oldChild = cluster.head.next;
        while (oldChild != null) {
            if (oldChild == child) {
                // Unlinking joins the predecessor to the successor; the tail moves back when the
                // last child is removed, and only the cluster that directly holds the child has
                // its size reduced.
                cluster.size--;
                Cluster.link(oldChild.parent, oldChild.next);
                if (oldChild == cluster.tail) cluster.tail = oldChild.parent;
                return true;
            } else if (oldChild.active && removeFromList((Cluster)oldChild, child)) return true;
            else oldChild = oldChild.next;
        }
        return false;
    }

    /**
     * Static and synchronized, so clip setup is serialised across threads; start does not wait, so
     * the sound keeps playing after return.
     */
    private synchronized static void playClip (final java.net.URL path) {
        try {
            final Clip clip = AudioSystem.getClip();
            final AudioInputStream stream = AudioSystem.getAudioInputStream(path);
            try {
                clip.open(stream);
            } finally {
                // Clip.open reads the stream's data into the clip, so the stream can be closed
                // once it has been opened.
                stream.close();
            }
            // Closing on STOP releases the audio line once playback ends.
            clip.addLineListener(new LineListener() {
                @Override
                public void update (final LineEvent event) {
                    if (event.getType() == LineEvent.Type.STOP) clip.close();
                }
            });
            clip.start();
        } catch (Exception ex) {
            // Errors while playing the sound are ignored.
        }
    }
}
