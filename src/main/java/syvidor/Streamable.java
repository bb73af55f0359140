/*
 * Declares a contract for types that read their state from a DataInput and write it to a
 * DataOutput.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Streamable
  {
    public abstract void read(DataInput in)
      throws IOException;

    public abstract void write(DataOutput out)
      throws IOException;
  }
