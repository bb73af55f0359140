/*
 * Holds one constellation read from a binary record: a code, two names, a center point, a boundary
 * point list and an int skeleton array. The constructor fills every field through read, and write
 * emits the same layout, so records written here can be read back. Equality depends on the code
 * alone.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Constellation implements Streamable {

    /**
     * code of the constellation
     */
    String code;

    /**
     * name of the constellation
     */
    public String name;

    /**
     * full name of the constellation
     */
    public String fullName;

    /**
     * the center of the constellation
     */
    public SphericalCoords center;

    /**
     * the boundary points of the constellation
     */
    public SphericalCoords[] boundary;

    /**
     * the skeleton of the constellation
     */
    public int[] skeleton;

    /**
     * reads a <b>Constellation</b> from a DataInput stream.
     * 
     * @param dataInput
     *            the source of the input
     * 
     * @throws IOException
     *             if a fatal I/O error occurs during the operation
     */
    public Constellation(DataInput dataInput) throws IOException {
        // No instance is returned without data: if the record is cut short or has another type,
        // the exception leaves the constructor.
        read(dataInput);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final boolean equals(Object other) {
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        else {
            Constellation b = (Constellation) other;
            // Names, center, boundary and skeleton are not compared, so two records sharing a code
            // are equal even if their points differ.
            return code.equals(b.code);
        }
    }

    public final String toString() {
        StringBuilder s = new StringBuilder();

        s.append(name);
        s.append(", boundary.length=").append(boundary.length);
        s.append(", skeleton.length=").append(skeleton.length);

        return s.toString();
    }

    public final void read(DataInput dataInput) throws IOException {
        byte recordType = dataInput.readByte();

        // Type 1 is the only layout read here; any other leading byte raises
        // UnknownRecordException before further bytes are consumed.
        if (recordType == 1) {

            code = dataInput.readUTF();
            name = dataInput.readUTF();
            fullName = dataInput.readUTF();
            center = new SphericalPoint(dataInput);
            boundary = new SphericalCoords[dataInput.readInt()];
            // Elements are filled from the last index down, and write also sends the last element
            // first, so a round trip keeps the order; with 3 points, the first stored point lands
            // in boundary[2].
            for (int i = boundary.length; --i >= 0;) {
                boundary[i] = new SphericalPoint(dataInput);
            }
            skeleton = new int[dataInput.readInt()];
            for (int i = skeleton.length; --i >= 0;) {
                skeleton[i] = dataInput.readInt();
            }
        }
        else {
            throw new UnknownRecordException(recordType);
        }
    }

    public final void write(DataOutput dataOutput) throws IOException {
        dataOutput.writeByte(1);

        dataOutput.writeUTF(code);
        dataOutput.writeUTF(name);
        dataOutput.writeUTF(fullName);
        center.write(dataOutput);

        dataOutput.writeInt(boundary.length);
        for (int i = boundary.length; --i >= 0;) {
            boundary[i].write(dataOutput);
        }

        dataOutput.writeInt(skeleton.length);
        for (int i = skeleton.length; --i >= 0;) {
            dataOutput.writeInt(skeleton[i]);
        }
    }

}
