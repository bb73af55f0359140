package syvidor;

/**
 * <p>A {@link PairInteraction} implementation that advances a pair of elements
 * along the trajectory predicted by an ideal two-body Keplerian model.</p>
 * 
 */
public final class KeplerInteraction extends PairInteraction {
  
  /** 
   * <p>Place-holder for the position and velocity changes reported by the
   * {@link #evaluate evaluate} method.</p>
   */
  private Impulse result = new Impulse();
  
  /** 
   * <p>Indicates whether the values reported in the last run of the
   * {@link #evaluate evaluate} method are meaningful.</p>
   * 
   * <p>If a pair of bodies has a zero total mass, the
   * {@link #evaluate evaluate} method reports zero changes since there is no
   * interaction for it to compute, and sets this flag to <code>false</code>.
   * This flag is reported by the {@link #isDissipative isDissipative}
   * method.</p>
   */
  private boolean valid;
  
  /**
   * <p>Square root of one-half rounded to the double precision floating point
   * format.</p>
   */
  private static final double SQRT_HALF = Math.sqrt(0.5);
  
  /** 
   * <p>Creates a new solver using the index <code>0</code>.</p>
   */
  public KeplerInteraction() {
    this(0);
  }
  
  /**
   * <p>Creates a new solver.</p>
   *  
   * @param threadIndex the index passed on to the superclass constructor.
   */
  public KeplerInteraction(int threadIndex) {
    super(threadIndex);
  }
  
  /** 
   * {@inheritDoc}
   * 
   * @return <code>true</code>
   */
  @Override
  public final boolean isSymmetric() {
    return true;
  }
  
  /** 
   * {@inheritDoc}
   * 
   * @return <code>true</code> if the last evaluated pair had a non-zero total
   * mass, <code>false</code> otherwise.
   */
  @Override
  public final boolean isDissipative() {
    return valid;
  }
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public final Impulse evaluate(Particle first, Particle second, double time) {
    // Step 1: Extract the input data from the object parameters.
    double m = first.mass + second.mass; // Binary mass.
    double r = first.radius + second.radius; // Distance of closest approach.
    double x = second.x - first.x; // Relative x-position.
    double y = second.y - first.y; // Relative y-position.
    double z = second.z - first.z; // Relative z-position.
    double vx = second.vx - first.vx; // Relative x-velocity.
    double vy = second.vy - first.vy; // Relative y-velocity.
    double vz = second.vz - first.vz; // Relative z-velocity.
    
    assert first != second;
    assert m >= 0;
    assert r >= 0;
    assert x != 0 || y != 0 || z != 0;
    assert time >= 0;
    
    // Step 2: Report no change if this is an impossible interaction.
    if (m == 0) {
      result.dx = 0;
      result.dy = 0;
      result.dz = 0;
      result.dvx = 0;
      result.dvy = 0;
      result.dvz = 0;
      valid = false;
      return result;
    }
        
    // Step 3: Keep the orbit away from the parabolic case.
    /*
     * While the orbit is nearly parabolic, the velocity is pushed along the
     * angular momentum direction by a growing amount until the parabolic
     * measure leaves the small interval around zero.
     */
    double phi = 1;
    
    double lx;
    double ly;
    double lz;
    double l2;
    double l;
    double lXY;
    double r2;
    double v2;
    double dist;
    double e;
    double e2;
    
    while (true) {      
      // Calculate the specific orbital angular momentum.
      // l = r ^ v
      lx = y * vz - z * vy;
      ly = z * vx - x * vz;
      lz = x * vy - y * vx;
      
      // Calculate its square magnitude, then its magnitude.
      l2 = lx * lx + ly * ly + lz * lz;
      l = Math.sqrt(l2);
      
      // Magnitude of the x-y plane projection of the angular momentum.
      lXY = Math.sqrt(lx * lx + ly * ly);
      
      // Square magnitudes of the relative position and velocity.
      r2 = x * x + y * y + z * z;
      v2 = vx * vx + vy * vy + vz * vz;
      
      // Twice the specific energy times the distance.
      dist = Math.sqrt(r2);
      e = dist * v2 - 2 * m;
      
      // Square of the eccentricity minus one.
      e2 = l2 * e / (m * m * dist);
      
      if (-1e-10 < e2 && e2 < 1e-10) {
        // Check for a zero angular momentum.
        if (l == 0) {
          // Select a vector perpendicular to the position.
          lx = y;
          ly = -x;
          lz = 0;
          
          l2 = lx * lx + ly * ly + lz * lz;
          
          // The position lies on the z axis, so use the x axis instead.
          if (l2 == 0) {
            lx = 1;
            ly = 0;
            
            l2 = 1;
          }
          
          l = Math.sqrt(l2);
        }
        
        double velocityChange = phi * Math.sqrt(m * 1e-10 / dist) / l;
        
        vx += velocityChange * lx;
        vy += velocityChange * ly;
        vz += velocityChange * lz;
        
        // Increase phi for the next step.
        phi *= 1.1;
      }
      else {
        break;
      }
    }
    
    // Dot product of the relative position and velocity.
    double s = x * vx + y * vy + z * vz;    
    
    assert nearlyEqual(r2 * v2, l2 + s * s, 10) : r2 * v2 
        + " : " + (l2 + s * s);
    
    // Whether the elements are not moving apart.
    int inbound = s <= 0 ? 1 : 0;
    
    // Step 4: Find the orientation of the orbital plane.
    double notR = 1 / dist;
    double notL = 1 / l;
    double lzDirect = lz * notL;
    double l2XY = lXY * notL;
    
    assert isOnUnitCircle(Double.NaN, lzDirect, l2XY, 1e-15);
    
    // Direction of the ascending node in the x-y plane.
    double lxDirect;
    double lyDirect;
    
    // Direction of the initial position within the orbital plane, measured
    // from the ascending node.
    double uxDirect;
    double uyDirect;
    
    if (lXY == 0) {
      // The orbit lies in the x-y plane.
      lxDirect = 1;
      lyDirect = 0;
      
      assert isOnUnitCircle(Double.NaN, 1, 0, 1e-15);
      
      uxDirect = x * notR;
      uyDirect = y * notR;
      if (lz < 0) {
        uyDirect = -uyDirect;
      }
      
      assert isOnUnitCircle(Double.NaN, uxDirect, uyDirect, 1e-15);
    }
    else {
      double notL2 = 1 / lXY;
      
      lxDirect = -ly * notL2;
      lyDirect = lx * notL2;
      
      assert isOnUnitCircle(Double.NaN, lxDirect, lyDirect, 1e-15);
      
      // Use whichever of the sine or cosine is better conditioned.
      uyDirect = l * z * notL2 * notR;
      
      if (Math.abs(uyDirect) < SQRT_HALF) {
        uxDirect = Math.sqrt(1 - uyDirect * uyDirect);
        
        if (x * lxDirect + y * lyDirect < 0) {
          uxDirect = -uxDirect;
        }
      }
      else {
        uxDirect = (x * lxDirect + y * lyDirect) * notR;
        uyDirect = Math.sqrt(1 - uxDirect * uxDirect);
        
        if (z < 0) {
          uyDirect = -uyDirect;
        }
      }
      
      assert isOnUnitCircle(Double.NaN, uxDirect, uyDirect, 1e-15);
    }
    
    double xDirect = lxDirect * lzDirect;
    double yDirect = lyDirect * lzDirect;
    
    // Step 5: Advance the orbit along the true anomaly.
    if (e2 < -1) {
      e2 = -1;
    }
    
    double ecc = Math.sqrt(e2 + 1); // Eccentricity.
    double h = m * notL;
    
    boolean inRange = false;
    double tImpact = Double.NaN;
    
    double radiusEnd; // Distance at the end of the interval.
    double sinNu0; // Sine of the initial true anomaly.
    double cosNu0; // Cosine of the initial true anomaly.
    double sinNu1; // Sine of the final true anomaly.
    double cosNu1; // Cosine of the final true anomaly.
    
    if (ecc == 0) {
      // A circular orbit: the true anomaly advances uniformly.
      double sweep = h * h * notL * time;
      
      radiusEnd = dist;
      sinNu0 = 0;
      cosNu0 = 1;
      sinNu1 = Math.sin(sweep);
      cosNu1 = Math.cos(sweep);
      
      inRange = checkCollisions && !first.active && !second.active 
          && dist < r;
      if (inRange) {
        tImpact = 0;
      }
    }
    else if (e2 < 0) {
      // An elliptical orbit.
      double aOverDist = -m / e;
      double a = aOverDist * dist; // Semi-major axis.
      double ae = a * ecc;
      double sqrtE2 = Math.sqrt(-e2);
      
      // Initial eccentric anomaly.
      double sinE0 = s * sqrtE2 / (l * ecc);
      double cosE0;
      
      if (Math.abs(sinE0) < SQRT_HALF) {
        cosE0 = Math.sqrt(1 - sinE0 * sinE0);
        if (m + e < 0) {
          cosE0 = -cosE0;
        }
      }
      else {
        cosE0 = MathUtil.clampToUnit((m + e) / (m * ecc));
        sinE0 = Math.sqrt(1 - cosE0 * cosE0);
        if (inbound != 0) {
          sinE0 = -sinE0;
        }
      }
      
      assert isOnUnitCircle(ecc, cosE0, sinE0, 1e-15);
      
      double eccAnomaly0 = cosE0 > SQRT_HALF ? Math.asin(sinE0) : (
          cosE0 > -SQRT_HALF ? (
              sinE0 >= 0 ? Math.acos(cosE0) : -Math.acos(cosE0)
          )
          : (
              sinE0 >= 0 ? (Math.PI - Math.asin(sinE0)) 
                  : (-Math.PI - Math.asin(sinE0))
          )
      );
      
      // Initial mean anomaly.
      double meanAnomaly0;
      if (ecc < 0.5) {
        meanAnomaly0 = eccAnomaly0 - ecc * sinE0;
      }
      else {
        meanAnomaly0 = EllipticKepler.meanFromEccentric(eccAnomaly0, ecc);
      }
      
      double meanMotion = h * h * notL * -e2 * sqrtE2;
      double meanAnomaly1 = meanAnomaly0 + meanMotion * time;
      
      assert meanAnomaly1 >= -Math.PI : meanAnomaly1;
      
      // Bring the final mean anomaly into the principal range, then solve
      // the Kepler equation. 9.42477796076938 is three times pi.
      double eccAnomaly1 = EllipticKepler.solveKepler(
          meanAnomaly1 <= Math.PI ? meanAnomaly1 : (
              meanAnomaly1 <= 9.42477796076938 ? meanAnomaly1 - 2 * Math.PI
                  : MathUtil.wrapSymmetric(meanAnomaly1)
          ), 
          ecc
      );
      double absAnomaly1 = eccAnomaly1 >= 0 ? eccAnomaly1 : -eccAnomaly1;
      
      double sinE1;
      double cosE1;
      
      // 2.356194490192345 is three quarters of pi.
      if (absAnomaly1 <= Math.PI / 4) {
        sinE1 = Math.sin(eccAnomaly1);
        cosE1 = Math.sqrt(1 - sinE1 * sinE1);

        assert nearlyEqual(cosE1, Math.cos(eccAnomaly1), 2) : cosE1 
        + " : " + Math.cos(eccAnomaly1);
      }
      else if (absAnomaly1 <= 2.356194490192345) {
        cosE1 = Math.cos(eccAnomaly1);
        sinE1 = Math.sqrt(1 - cosE1 * cosE1);
        if (eccAnomaly1 < 0) {
          sinE1 = -sinE1;
        }

        assert nearlyEqual(sinE1, Math.sin(eccAnomaly1), 2) : sinE1 
        + " : " + Math.sin(eccAnomaly1);
      }
      else {
        sinE1 = Math.sin(eccAnomaly1);
        cosE1 = -Math.sqrt(1 - sinE1 * sinE1);

        assert nearlyEqual(cosE1, Math.cos(eccAnomaly1), 2) : cosE1 
        + " : " + Math.cos(eccAnomaly1);
      }
      
      radiusEnd = a - ae * cosE1;
      double aOverRadius = a / radiusEnd;
      
      // Initial true anomaly.
      sinNu0 = aOverDist * sqrtE2 * sinE0;
      if (Math.abs(sinNu0) < SQRT_HALF) {
        cosNu0 = Math.sqrt(1 - sinNu0 * sinNu0);
        if (cosE0 < ecc) {
          cosNu0 = -cosNu0;
        }
      }
      else {
        cosNu0 = (l2 - m * dist) / (m * dist * ecc);
        sinNu0 = Math.sqrt(1 - cosNu0 * cosNu0);
        if (sinE0 < 0) {
          sinNu0 = -sinNu0;
        }
      }
      
      assert isOnUnitCircle(ecc, cosNu0, sinNu0, 1e-15);
      
      // Final true anomaly.
      sinNu1 = aOverRadius * sqrtE2 * sinE1;
      if (Math.abs(sinNu1) < SQRT_HALF) {
        cosNu1 = Math.sqrt(1 - sinNu1 * sinNu1);
        if (l2 < m * radiusEnd) {
          cosNu1 = -cosNu1;
        }
      }
      else {
        cosNu1 = (l2 - m * radiusEnd) / (m * radiusEnd * ecc);
        sinNu1 = Math.sqrt(1 - cosNu1 * cosNu1);
        if (sinE1 < 0) {
          sinNu1 = -sinNu1;
        }
      }
      
      assert isOnUnitCircle(ecc, cosNu1, sinNu1, 1e-15);
      
      // Collision detection: only possible if the pericentre is closer than
      // the contact distance.
      if (checkCollisions && !first.active && !second.active && a - ae < r) {
        if (meanAnomaly0 < 0) {
          if (meanAnomaly1 < 0) {
            inRange = radiusEnd < r;
          }
          else {
            inRange = true;
          }
        }
        else if (meanAnomaly1 <= Math.PI) {
          inRange = false;
        }
        else if (meanAnomaly1 < 2 * Math.PI) {
          inRange = radiusEnd < r;
        }
        else {
          inRange = true;
        }
        
        if (inRange) {
          if (meanAnomaly0 < 0 && dist < r) {
            // Already in contact.
            tImpact = 0;
          }
          else if (a + ae <= r) {
            // The whole orbit lies within the contact distance.
            if (meanAnomaly0 < 0) {
              tImpact = 0;
            }
            else {
              assert meanAnomaly0 <= Math.PI && Math.PI <= meanAnomaly1 
                  : meanAnomaly0 + " : 3.141592653589793 : " + meanAnomaly1;
              
              tImpact = (Math.PI - meanAnomaly0) / meanMotion;
            }
          }
          else {
            // Find the eccentric anomaly at which the distance equals r.
            double cosImpact = (a - r) / ae;
            if (cosImpact > 1) {
              cosImpact = 1;
            }
            else if (cosImpact < -1) {
              cosImpact = -1;
            }
            
            double meanImpact = EllipticKepler.meanFromEccentric(
                -Math.acos(cosImpact), 
                ecc
            );
            if (meanAnomaly0 >= 0) {
              meanImpact += 2 * Math.PI;
            }
            
            assert meanAnomaly0 <= meanImpact && meanImpact <= meanAnomaly1 
                : meanAnomaly0 + " : " + meanImpact + " : " + meanAnomaly1;
            
            tImpact = (meanImpact - meanAnomaly0) / meanMotion;
          }
          
          assert 0 <= tImpact && tImpact <= time;
        }
      }
    }
    else {
      // A hyperbolic orbit.
      double aOverDist = m / e;
      double a = aOverDist * dist; // Semi-major axis.
      double ae = a * ecc;
      double sqrtE2 = Math.sqrt(e2);
      
      // Initial hyperbolic anomaly.
      double sinhH0 = s * sqrtE2 / (l * ecc);
      double hypAnomaly0 = MathUtil.asinh(sinhH0);
      
      double meanAnomaly0;
      if (ecc > 2) {
        meanAnomaly0 = ecc * sinhH0 - hypAnomaly0;
      }
      else {
        meanAnomaly0 = Kepler.hyperbolicSeries(hypAnomaly0, ecc);
      }
      
      double meanMotion = h * h * notL * e2 * sqrtE2;
      double meanAnomaly1 = meanAnomaly0 + meanMotion * time;
      double hypAnomaly1 = Kepler.solveHyperbolic(meanAnomaly1, ecc);
      
      double sinhH1 = Math.sinh(hypAnomaly1);
      double coshH1 = Math.sqrt(sinhH1 * sinhH1 + 1);
      if (coshH1 == Double.POSITIVE_INFINITY) {
        coshH1 = Math.cosh(hypAnomaly1);
      }
      
      assert nearlyEqual(coshH1, Math.cosh(hypAnomaly1), 3) : coshH1 
          + " : " + Math.cosh(hypAnomaly1);
      
      radiusEnd = ae * coshH1 - a;
      double aOverRadius = a / radiusEnd;
      
      // Initial true anomaly.
      sinNu0 = aOverDist * sqrtE2 * sinhH0;
      if (Math.abs(sinNu0) < SQRT_HALF) {
        cosNu0 = Math.sqrt(1 - sinNu0 * sinNu0);
        if (sinhH0 * sinhH0 > e2) {
          cosNu0 = -cosNu0;
        }
      }
      else {
        cosNu0 = (l2 - m * dist) / (m * dist * ecc);
        sinNu0 = Math.sqrt(1 - cosNu0 * cosNu0);
        if (sinhH0 < 0) {
          sinNu0 = -sinNu0;
        }
      }
      
      assert isOnUnitCircle(ecc, cosNu0, sinNu0, 1e-15);
      
      // Final true anomaly.
      sinNu1 = aOverRadius * sqrtE2 * sinhH1;
      if (Math.abs(sinNu1) < SQRT_HALF) {
        cosNu1 = Math.sqrt(1 - sinNu1 * sinNu1);
        if (l2 < m * radiusEnd) {
          cosNu1 = -cosNu1;
        }
      }
      else {
        cosNu1 = (l2 - m * radiusEnd) / (m * radiusEnd * ecc);
        sinNu1 = Math.sqrt(1 - cosNu1 * cosNu1);
        if (sinhH1 < 0) {
          sinNu1 = -sinNu1;
        }
      }
      
      assert isOnUnitCircle(ecc, cosNu1, sinNu1, 1e-15);
      
      // Collision detection: only possible before the pericentre passage.
      if (checkCollisions && !first.active && !second.active && ae - a < r) {
        if (meanAnomaly0 < 0) {
          if (meanAnomaly1 < 0) {
            inRange = radiusEnd < r;
          }
          else {
            inRange = true;
          }
        }
        else {
          inRange = false;
        }
        
        if (inRange) {
          if (meanAnomaly0 < 0 && dist < r) {
            // Already in contact.
            tImpact = 0;
          }
          else {
            // Find the hyperbolic anomaly at which the distance equals r.
            double coshImpact = (a + r) / ae;
            if (coshImpact < 1) {
              coshImpact = 1;
            }
            
            double meanImpact = Kepler.hyperbolicSeries(
                -MathUtil.acosh(coshImpact), 
                ecc
            );
            
            assert meanAnomaly0 <= meanImpact && meanImpact <= meanAnomaly1 
                : meanAnomaly0 + " : " + meanImpact + " : " + meanAnomaly1;
            
            tImpact = (meanImpact - meanAnomaly0) / meanMotion;
          }
          
          assert 0 <= tImpact && tImpact <= time;
        }
      }
    }
    
    // Step 6: Rotate back into spatial coordinates.
    // Direction of the pericentre within the orbital plane.
    double px = uxDirect * cosNu0 + uyDirect * sinNu0;
    double py = uyDirect * cosNu0 - uxDirect * sinNu0;
    
    assert isOnUnitCircle(ecc, px, py, 1e-15);
    
    // Direction of the final position within the orbital plane.
    double qx = px * cosNu1 - py * sinNu1;
    double qy = py * cosNu1 + px * sinNu1;
    
    assert isOnUnitCircle(ecc, qx, qy, 1.4e-15);
    
    double rx = radiusEnd * qx;
    double ry = radiusEnd * qy;
    
    // Report the change relative to straight-line motion.
    result.dx = rx * lxDirect - ry * yDirect - x - vx * time;
    result.dy = rx * lyDirect + ry * xDirect - y - vy * time;
    result.dz = ry * l2XY - z - vz * time;
    
    // Final velocity in the orbital plane.
    double wx = -h * (qy + ecc * py);
    double wy = h * (qx + ecc * px);
    
    result.dvx = wx * lxDirect - wy * yDirect - vx;
    result.dvy = wx * lyDirect + wy * xDirect - vy;
    result.dvz = wy * l2XY - vz;
    
    valid = true;
    
    // Indicate whether a collision has occured and when.
    if (checkCollisions && !first.active && !second.active) {
      result.collides = inRange;
      result.collisionTime = tImpact;
    }
    else {
      result.collides = false;
    }
    
    return result;
  }
  
  /** 
   * <p>Verifies whether the supplied values are equal within a given number
   * of units in the last place.</p>
   *  
   * @param a the first value to be compared to the second.
   * @param b the second value to be compared to the first.
   * @param ulps the allowed difference, in units of
   * {@linkplain Math#ulp Math.ulp()} of either value.
   * @return <code>true</code> if <code>b</code> lies within <code>ulps</code>
   * ulps of <code>a</code>, or <code>a</code> within <code>ulps</code> ulps of
   * <code>b</code>.
   * 
   * @throws AssertionError if <code>ulps</code> is negative.
   */
  private static boolean nearlyEqual(double a, double b, int ulps) {
    assert ulps >= 0;
    
    double impA = ulps * Math.ulp(a);
    double impB = ulps * Math.ulp(b);

    return (a - impA <= b && b <= a + impA)
        || (b - impB <= a && a <= b + impB);
  } 
  
  /** 
   * <p>Tests whether the point <code>(x, y)</code> lies on the unit circle
   * within the given tolerance, printing diagnostic values if it does
   * not.</p>
   * 
   * @param value a value printed along with the diagnostics.
   * @param x the x-position of the test point.
   * @param y the y-position of the test point.
   * @param tol the allowed deviation of <code>x * x + y * y</code> from one.
   * @return <code>true</code> if the point is on the unit circle within the
   * tolerance, <code>false</code> otherwise.
   */
  private static boolean isOnUnitCircle(double value, 
      double x, double y, double tol) {
    boolean ok = false;
    
    ok = Math.abs(x * x + y * y - 1) < tol;
    
    if (!ok) {
      double z = Math.sqrt(1 - x * x);
      System.out.println(
          "e=" + value + " : " + Math.abs(x * x + y * y - 1)
          + " : " + x + " : " + y + " : " + z + " : "
          + (Math.abs(x * x + z * z - 1))
      );
    }
    
    return ok;
  } 
}
