/*
 * Parses, prints, orders and streams a designation made of a number, a space, one letter, an
 * optional second letter and an optional trailing number, such as "1995 AB12". The text
 * constructor reads from a ParsePosition and moves it past what it consumed. The stream
 * constructor and read take a one-byte record type and then the four fields, in the same layout
 * write produces. toString rebuilds exactly the text the parser consumed, and the parser asserts
 * this.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;

public final class ProvisionalDesignation implements Streamable, Cloneable, Comparable {

    int number;

    private char letter;

    /**
     * Zero means there is no trailing number; toString prints it only when positive.
     */
    private int subNumber;

    /**
     * Zero means there is no second letter; toString skips it, and compare sorts it before every
     * letter.
     */
    private char subLetter;

    public ProvisionalDesignation(String text, ParsePosition pos) throws ParseException {
        int index = pos.getIndex();
        // An index outside the text falls through to the final throw, which reports that index.
        if (index >= 0 && index < text.length()) {

            try {
                // The index moves past the digit run inside the substring call, so the substring
                // starts at the old index.
                number = Integer.parseInt(text.substring(index, index
                    += AppUtils.measureNumberLength(text, index)));
            }
            catch (NumberFormatException e) {
                pos.setErrorIndex(index);
                throw new ParseException(text, index);
            }

            // Without a space after the number, the error index is the position where the space
            // should be.
            if (index < text.length() && text.charAt(index) == ' ') {

                // If the text ends after the space, or the letter is not allowed, control falls to
                // the final throw with the error index on the letter's position.
                if (++index < text.length()) {

                    char c = text.charAt(index);
                    // The first letter runs from A to Y without I; the optional second letter runs
                    // from A to Z without I.
                    if ('A' <= c && c != 'I' && c <= 'Y') {

                        letter = text.charAt(index++);

                        if (index < text.length()) {
                            c = text.charAt(index);
                            if ('A' <= c && c != 'I' && c <= 'Z') {
                                subLetter = text.charAt(index++);
                            }
                            else {
                                subLetter = 0;
                            }
                        }
                        else {
                            subLetter = 0;
                        }

                        // At the end of the text, or at a '-', there is no trailing number and it
                        // becomes zero; anything else is parsed as digits and throws if they are
                        // missing.
                        if (index < text.length() && text.charAt(index) != '-') {

                            try {
                                subNumber = Integer
                                    .parseInt(text.substring(
                                        index,
                                        index += AppUtils.measureNumberLength(
                                            text, index)));
                            }
                            catch (NumberFormatException e) {
                                pos.setErrorIndex(index);
                                throw new ParseException(text, index);
                            }

                        }
                        else {
                            subNumber = 0;
                        }

                        // For "1995 AB12", number 1995, letter A, second letter B and trailing
                        // number 12 print back as "1995 AB12".
                        assert toString().equals(
                            text.substring(pos.getIndex(), index)) : toString()
                            + " : " + text;

                        // On success the index moves past the designation and the error index is
                        // reset to -1.
                        pos.setIndex(index);
                        pos.setErrorIndex(-1);
                        return;
                    }
                }
            }
            else {
                pos.setErrorIndex(index);
                throw new ParseException(text, index);
            }
        }
        pos.setErrorIndex(index);
        throw new ParseException(text, index);
    }

    /**
     * reads a <b>ProvisionalDesignation</b> from a DataInput stream.
     * 
     * @param dataInput
     *            the source of the input
     * 
     * @throws IOException
     *             if a fatal I/O error occurs during the operation
     */
    public ProvisionalDesignation(DataInput dataInput) throws IOException {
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
            ProvisionalDesignation b = (ProvisionalDesignation) other;
            return number == b.number && letter == b.letter
                && subNumber == b.subNumber && subLetter == b.subLetter;
        }
    }

    public final String toString() {
        StringBuilder s = new StringBuilder(16);

        s.append(number);
        s.append(' ');
        s.append(letter);
        if (subLetter != 0) {
            s.append(subLetter);
        }
        if (subNumber > 0) {
            s.append(subNumber);
        }

        return s.toString();
    }

    /**
     * Every field is primitive, so the shallow copy is fully independent. The class is Cloneable,
     * so the catch block never runs.
     */
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Fields are compared in the order number, letter, second letter, trailing number. Because of
     * that order, "1995 A2" sorts before "1995 AB".
     */
    public final int compare(ProvisionalDesignation that) {
        if (number < that.number) {
            return -1;
        }
        if (number > that.number) {
            return 1;
        }
        if (letter < that.letter) {
            return -1;
        }
        if (letter > that.letter) {
            return 1;
        }
        if (subLetter < that.subLetter) {
            return -1;
        }
        if (subLetter > that.subLetter) {
            return 1;
        }
        if (subNumber < that.subNumber) {
            return -1;
        }
        if (subNumber > that.subNumber) {
            return 1;
        }

        return 0;
    }

    public final void read(DataInput dataInput) throws IOException {
        // Record type 1 is the only layout; it holds number, letter, trailing number and second
        // letter.
        byte recordType = dataInput.readByte();

        if (recordType == 1) {

            number = dataInput.readInt();
            letter = dataInput.readChar();
            subNumber = dataInput.readInt();
            subLetter = dataInput.readChar();

        }
        else {
            throw new UnknownRecordException(recordType);
        }
    }

    public final void write(DataOutput dataOutput) throws IOException {
        dataOutput.writeByte(1);

        dataOutput.writeInt(number);
        dataOutput.writeChar(letter);
        dataOutput.writeInt(subNumber);
        dataOutput.writeChar(subLetter);
    }

    /**
     * The cast throws ClassCastException for any other type.
     */
    public final int compareTo(Object object) {
        return compare((ProvisionalDesignation) object);
    }

}
