/*
 * Contract: an observable int-set selection, select-all, update and a target body.
 */
package syvidor;

public interface Selectable
  {
    public ObservableIntSet getSelection();

    public void selectAll();
  
    public void update();
  
    public void setTarget(CelestialBody target);
  }
