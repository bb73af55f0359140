/*
 * Contract for a pluggable integrator; SimSettings tells instances apart by getTypeId and calls
 * cleanup on one it replaces.
 */
package syvidor;

public interface Evolver {
  byte getTypeId();
  String getLabel();
  
  int getSize();
  
  Class getBodyClass();
  
  double getStepSize();
  void setStepSize(double stepSize);
  
  void applyConfig(SimSettings settings);
  
  void setState(Cluster state);
  
  void prepare();
  void cleanup();
}
