/*
 * Declares the read accessors for one star record, adding catalog identity, spectral, magnitude
 * and flag values to the BinaryData, PhysicalBody and ViewTarget contracts.
 */
package syvidor;

/**
 * Data for a single star entry in a {@link StarCatalog}.
 */
public interface StarData extends BinaryData, PhysicalBody, ViewTarget
{
	public short getColorIndex();
	
	public short getSpectralIndex();
	
	public String getSpectralType();
	
	public String getCatalogName();
	
	public String getDesignation();
	
	public String getConstellation();
	
	public int getRecordNumber();
	public int getCatalogNumber();
	
	public short getLuminosityClass();
	public short getSizeCode();
	public byte getFlags2();
	public float getMagnitude();

	/**
	 * Redeclaring clone as public lets callers copy through the interface type.
	 */
	public Object clone();
}
