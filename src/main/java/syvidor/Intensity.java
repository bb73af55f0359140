package syvidor;

/**
 * Model of intensity decrease with distance.
 */
public abstract class Intensity {


/**
 * Cleans up before deletion by the garbage collector.
 */
protected void finalize() throws Throwable {
	super.finalize();
}


public String toString(){
	StringBuilder b = new StringBuilder(128);
	
	b.append(getClass().getName());
	b.append(", s = ").append(getSlope());
	b.append(", distanceForValueZero = ").append(getDistanceForValueZero());
	b.append(", distanceForIntensityZero = ").append(getDistanceForIntensityZero());
	
	return b.toString();
}


/**
 * Gets the slope value.
 */
abstract public float getSlope();


/**
 * Gets the intensity at the specified distance.
 */
abstract public float getIntensity(float distance);


/**
 * Gets the distance at which the intensity has the specified value.
 */
abstract public float getDistanceForValue(float value);


public float getDistanceForValueZero(){
	return getDistanceForValue(0);
}


public int getIntensityByte(float distance){
	assert distance >= 0 : distance;
	
	if (distance < getDistanceForIntensityZero()){
		return Math.min(255, (int) (256f * getIntensity(distance)));
	}
	else {
		return 0;
	}
}


/**
 * Distance at which the intensity drops below one step of the byte scale.
 */
public float getDistanceForIntensityZero(){
	return getDistanceForValue(1f/512f);
}

} // End of class Intensity
