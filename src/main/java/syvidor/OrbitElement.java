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
	
	// Adds a value to this element.
	public void																		add( final double value );
	
	// Subtracts a value from this element.
	public void																		subtract( final double value );
	
	// Adds the value of another element to this one.
	public void																		add( final OrbitElement src );
}
