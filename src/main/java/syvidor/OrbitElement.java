package syvidor;

/*
	Interface OrbitElement describes a numeric orbit parameter.
*/
public interface OrbitElement extends Assignable
{
	// Gets the numeric value of the element.
	public double																	getValue();
	
	// Assigns a new value to an element.
	public void																		setValue( final double value );
	
	// Resets the element.
	public void																		reset();
	
	// Assigns a factor with which to scale the value of this element.
	public void																		add( final double value );
	
	// Assigns an offset with which to shift the value of this element.
	public void																		subtract( final double value );
	
	// Copies all values from another element to this one.
	public void																		add( final OrbitElement src );
}
