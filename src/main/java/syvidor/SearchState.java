/*
 * Holds a simulation's find and evolve settings and stores them in a binary stream. writeTo writes
 * a version byte of 1, then every field in a fixed order, then a trailing double. readFrom accepts
 * only version 1, reads the same fields in the same order and discards the double. Any other
 * version byte throws UnknownRecordException before any field is changed. The fields are
 * package-private, so other classes read and set them directly.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SearchState implements BinaryData {
   //=== instance variables ===

   boolean sameSelections = false;
   int findType = 0;
   /**
    * Every String field starts non-null, because writeTo passes each one straight to writeUTF.
    */
   String findParticle = "";
   String findStar = "";
   String findConstellation = "";
   boolean evolveNext = false;
   String evolveNextType = "Perihelion";
   String evolveNextParticle = "";
   boolean evolvePrevious = false;
   String evolvePreviousType = "Perihelion";
   String evolvePreviousParticle = "";
   boolean evolveAnimated = false;
   boolean evolveBeep = false;


   //=== finish ===

   @Override 
   protected final void finalize() throws Throwable {
      super.finalize();
   }


   //=== output ===

   @Override 
   public final String toString() {
      StringBuilder s;

      (s = new StringBuilder()).append("sameSelections = "+sameSelections);
      s.append(", findType = "+findType);
      s.append(", findParticle = "+findParticle);
      s.append(", findStar = "+findStar);
      s.append(", findConstellation = "+findConstellation);
      s.append(", evolveNext = "+evolveNext);
      s.append(", evolveNextType = "+evolveNextType);
      s.append(", evolveNextParticle = "+evolveNextParticle);
      s.append(", evolvePrevious = "+evolvePrevious);
      s.append(", evolvePreviousType = "+evolvePreviousType);
      s.append(", evolvePreviousParticle = "+evolvePreviousParticle);
      s.append(", evolveAnimated = "+evolveAnimated);
      s.append(", evolveBeep = "+evolveBeep);
      return s.toString();
   }


   //=== method to read the data from the specified stream ===

   @Override 
   public final void readFrom(DataInput is) 
         throws IOException {
      byte n;

      // read format version number
      if ((n = is.readByte()) == 1) {

         // read the data members that have been written by writeTo()
         sameSelections = is.readBoolean();
         // The reads mirror the order in writeTo; reordering one side without the other shifts
         // every later field.
         findType = is.readInt();
         findParticle = is.readUTF();
         findStar = is.readUTF();
         findConstellation = is.readUTF();
         evolveNext = is.readBoolean();
         evolveNextType = is.readUTF();
         evolveNextParticle = is.readUTF();
         evolvePrevious = is.readBoolean();
         evolvePreviousType = is.readUTF();
         evolvePreviousParticle = is.readUTF();
         evolveAnimated = is.readBoolean();
         evolveBeep = is.readBoolean();
         // The double is read only to move the stream past this record.
         is.readDouble();    // unused value
      }

      // invalid format version number
      else {
         // n carries the rejected byte, so a stream starting with 2 reports 2 and leaves all
         // fields unchanged.
         throw new UnknownRecordException(n);
      }
   }


   //=== method to write the data to the specified stream ===

   @Override 
   public final void writeTo(DataOutput os) 
         throws IOException {
      // This byte must match the version check in readFrom.
      os.writeByte(1);

      // write the data members
      os.writeBoolean(sameSelections);
      os.writeInt(findType);
      // writeUTF prefixes each string with a two-byte length, so a string longer than 65535
      // encoded bytes makes it throw UTFDataFormatException.
      os.writeUTF(findParticle);
      os.writeUTF(findStar);
      os.writeUTF(findConstellation);
      os.writeBoolean(evolveNext);
      os.writeUTF(evolveNextType);
      os.writeUTF(evolveNextParticle);
      os.writeBoolean(evolvePrevious);
      os.writeUTF(evolvePreviousType);
      os.writeUTF(evolvePreviousParticle);
      os.writeBoolean(evolveAnimated);
      os.writeBoolean(evolveBeep);
      // Writing this placeholder keeps the layout that readFrom expects.
      os.writeDouble(0.0);      // unused value
      return;
   }

}
