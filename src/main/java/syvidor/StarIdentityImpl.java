/*
 * Holds one star's catalogue numbers and names and moves them to and from a binary stream.
 * readFrom and writeTo visit the twelve fields in the same order with matching widths, so a record
 * written by one reads back through the other. clone and assign both give a copy whose strings are
 * shared with the source.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The catalogue designations of a star, read and written in the order the StarIdentity getters
 * list them.
 */
public final class StarIdentityImpl implements StarIdentity
{
	private short harvardNumber;
	private short flamsteedNumber;
	/**
	 * The four names start empty rather than null, so a fresh instance can be written at once.
	 * writeUTF gives each name a two-byte length prefix, which limits it to 65535 encoded bytes.
	 */
	private String properName = "";
	private String bayerName = "";
	private String constellation = "";
	private String designation = "";
	private int hdNumber;
	private int hipparcosNumber;
	private short tychoRegion;
	private short tychoNumber;
	private byte tychoComponent;
	private long recordOffset = 0L;
	
	/**
	 * super.clone copies every field shallowly, and a CloneNotSupportedException is turned into an
	 * InternalError.
	 */
	public final Object clone()
	{
		try
		{
			return (super.clone());
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
	
	public final Object assign(Object source)
	{
		// The cast throws ClassCastException for any other type, and returning this lets the call
		// be chained.
		StarIdentityImpl s = (StarIdentityImpl)source;
		
		this.harvardNumber = s.harvardNumber;
		this.flamsteedNumber = s.flamsteedNumber;
		this.properName = s.properName;
		this.bayerName = s.bayerName;
		this.constellation = s.constellation;
		this.designation = s.designation;
		this.hdNumber = s.hdNumber;
		this.hipparcosNumber = s.hipparcosNumber;
		this.tychoRegion = s.tychoRegion;
		this.tychoNumber = s.tychoNumber;
		this.tychoComponent = s.tychoComponent;
		this.recordOffset = s.recordOffset;
		
		return (this);
	}
	
	/**
	 * Must mirror writeTo field for field. A stream that ends early makes the DataInput throw
	 * EOFException, leaving the fields read so far already overwritten.
	 */
	public final void readFrom(DataInput in) throws IOException
	{
		this.harvardNumber = in.readShort();
		this.flamsteedNumber = in.readShort();
		this.properName = in.readUTF();
		this.bayerName = in.readUTF();
		this.constellation = in.readUTF();
		this.designation = in.readUTF();
		this.hdNumber = in.readInt();
		this.hipparcosNumber = in.readInt();
		this.tychoRegion = in.readShort();
		this.tychoNumber = in.readShort();
		this.tychoComponent = in.readByte();
		this.recordOffset = in.readLong();
	}
	
	/**
	 * The fixed-width fields take 25 bytes and each name adds 2 plus its encoded length, so a
	 * record with four empty names is 33 bytes.
	 */
	public final void writeTo(DataOutput out) throws IOException
	{
		out.writeShort(this.harvardNumber);
		out.writeShort(this.flamsteedNumber);
		out.writeUTF(this.properName);
		out.writeUTF(this.bayerName);
		out.writeUTF(this.constellation);
		out.writeUTF(this.designation);
		out.writeInt(this.hdNumber);
		out.writeInt(this.hipparcosNumber);
		out.writeShort(this.tychoRegion);
		out.writeShort(this.tychoNumber);
		out.writeByte(this.tychoComponent);
		out.writeLong(this.recordOffset);
	}
	
	public final short getHarvardNumber()
	{
		return (this.harvardNumber);
	}
	
	public final short getFlamsteedNumber()
	{
		return (this.flamsteedNumber);
	}
	
	public final String getProperName()
	{
		return (this.properName);
	}
	
	public final String getBayerName()
	{
		return (this.bayerName);
	}
	
	public final String getConstellation()
	{
		return (this.constellation);
	}
	
	public final String getDesignation()
	{
		return (this.designation);
	}
	
	public final int getHdNumber()
	{
		return (this.hdNumber);
	}
	
	public final int getHipparcosNumber()
	{
		return (this.hipparcosNumber);
	}
	
	public final short getTychoRegion()
	{
		return (this.tychoRegion);
	}
	
	public final short getTychoNumber()
	{
		return (this.tychoNumber);
	}
	
	public final byte getTychoComponent()
	{
		return (this.tychoComponent);
	}
	
	public final long getRecordOffset()
	{
		return (this.recordOffset);
	}
}
