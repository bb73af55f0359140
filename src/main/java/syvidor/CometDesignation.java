/*
 * Parses a comet designation string into a number, a one-character type code, an optional
 * ProvisionalDesignation and a trailing suffix, and rebuilds the same text in toString. A
 * designation is either numbered (number above zero, no provisional part) or unnumbered (number
 * zero, provisional part present). The fields are written in a versioned binary record that read
 * also accepts in an older layout. compareTo puts numbered designations before unnumbered ones.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * A comet designation.
 */
public final class CometDesignation implements Streamable, Cloneable, Comparable
{
	/**
	 * Above zero only for numbered designations; zero selects the provisional branch in toString,
	 * compareTo and the constructor.
	 */
	private int       number;
	private char      typeCode;
	/**
	 * Null exactly when the designation is numbered; clone copies it so copies do not share it.
	 */
	ProvisionalDesignation provisional;
	private String    suffix;
	/**
	 * Used by compareTo to order suffixes with the default-locale collation rules, not by raw char
	 * values.
	 */
	private Collator  collator = Collator.getInstance();

	public CometDesignation(String string) throws ParseException
	{
		// A positive count means the text starts with digits; the character right after them is
		// the type code.
		int i = AppUtils.measureInteger(string);
		if (i > 0)
		{
			number = Integer.parseInt(string.substring(0, i));
			typeCode = string.charAt(i);
			provisional = null;
			suffix = string.substring(i + 1);
		}
		else
		{
			number = 0;
			typeCode = string.charAt(0);
			// Parsing starts at index 2 to skip the type code and the '/' separator that toString
			// writes there.
			ParsePosition position = new ParsePosition(2);
			provisional = new ProvisionalDesignation(string, position);
			suffix = string.substring(position.getIndex());
		}
		// Checks that parsing and formatting round-trip, so toString reproduces the input exactly.
		assert toString().equals(string) : toString() + " : " + string;
	}

	public CometDesignation(DataInput in) throws IOException
	{
		read(in);
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		StringBuilder b = new StringBuilder(16);
		if (number > 0)
		{
			b.append(number).append(typeCode).append(suffix);
		}
		else
		{
			b.append(typeCode).append('/').append(provisional).append(suffix);
		}
		return b.toString();
	}

	public final Object clone()
	{
		try
		{
			CometDesignation d = (CometDesignation)super.clone();
			if (provisional != null)
			{
				// Without this copy the clone would share and mutate the same provisional object.
				d.provisional = (ProvisionalDesignation)d.provisional.clone();
			}
			return d;
		}
		catch (CloneNotSupportedException ex)
		{
			throw new InternalError();
		}
	}

	public final void read(DataInput in) throws IOException
	{
		byte version = in.readByte();
		if (version == 2)
		{
			number = in.readInt();
			typeCode = in.readChar();
			// A true flag means no provisional part follows, matching what write emits.
			if (in.readBoolean())
			{
				provisional = null;
			}
			else
			{
				provisional = new ProvisionalDesignation(in);
			}
			suffix = in.readUTF();
		}
		else if (version == 1)
		{
			number = in.readInt();
			typeCode = in.readChar();
			// The older layout always stores year and letters, so both are read even when they are
			// ignored.
			int year = in.readInt();
			String letters = in.readUTF();
			if (number > 0)
			{
				provisional = null;
			}
			else
			{
				try
				{
					provisional = new ProvisionalDesignation(year + " " + letters, new ParsePosition(0));
				}
				catch (ParseException ex)
				{
					ex.printStackTrace();
				}
			}
			// The older layout has no suffix field.
			suffix = "";
		}
		else
		{
			throw new UnknownRecordException(version);
		}
	}

	public final void write(DataOutput out) throws IOException
	{
		out.writeByte(2);
		out.writeInt(number);
		out.writeChar(typeCode);
		if (provisional == null)
		{
			out.writeBoolean(true);
		}
		else
		{
			out.writeBoolean(false);
			provisional.write(out);
		}
		out.writeUTF(suffix);
	}

	public final int compareTo(Object obj)
	{
		CometDesignation other = (CometDesignation)obj;
		CometDesignation d1 = this;
		CometDesignation d2 = other;
		// The type code is not compared, so numbered designations with equal number and suffix
		// compare as 0. Example: 2P sorts before 10P, which sorts before any unnumbered
		// designation.
		if (d1.number > 0)
		{
			if (d2.number <= 0)
			{
				return -1;
			}
			else if (d1.number < d2.number)
			{
				return -1;
			}
			else if (d1.number > d2.number)
			{
				return +1;
			}
			else
			{
				return d1.collator.compare(d1.suffix, d2.suffix);
			}
		}
		else
		{
			if (d2.number > 0)
			{
				return +1;
			}
			else
			{
				int c = d1.provisional.compare(d2.provisional);
				if (c != 0)
				{
					return c;
				}
				else
				{
					return d1.collator.compare(d1.suffix, d2.suffix);
				}
			}
		}
	}
}
