/*
 * Contract for objects that write themselves to binary streams and read back.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface BinaryData
{
	void readFrom(DataInput input) throws IOException;

	void writeTo(DataOutput output) throws IOException;
}
