/*
 * Holds an object designation in one of three forms: a four-digit number with a P-L, T-1, T-2 or
 * T-3 suffix kept as text, a string that ProvisionalDesignation can parse, or plain text when
 * parsing fails. The constructor picks the form and sets type. toString, compareTo and the
 * readFrom/writeTo pair then branch on type, or on whether parsed is null. Sorting groups
 * designations by type first and only then compares them within a type.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.text.ParseException;
import java.text.ParsePosition;

public final class Designation implements BinaryData, Cloneable, Comparable {

    // Instance variables
    // Type: 0 = plain text, 1 = parsed, 2 = "P-L", 3 = "T-1", 4 = "T-2", 5 = "T-3"
    public byte type;
    /**
     * text is set for every type except 1, and parsed is set only for type 1.
     */
    private String text = null;
    public ProvisionalDesignation parsed = null;
    private Collator collator =
        Collator.getInstance();


    // Constructors
    public Designation(String designation) {

        // Check for a four-digit number followed by a suffix
        if ((AppUtils.measureInteger(designation)) == 4
            && designation.length() > 5
            && designation.charAt(4) == ' ') {
            // Everything after the space must match a suffix, ignoring case: "2040 p-l" gives type
            // 2 with the text kept as typed. Any other suffix leaves text null, so the whole
            // string falls through to parsing.
            String temp = designation.substring(5);
            if (temp.equalsIgnoreCase("P-L")) {
                type = 2;
                text = designation;
            } else if (temp.equalsIgnoreCase("T-1")) {
                type = 3;
                text = designation;
            } else if (temp.equalsIgnoreCase("T-2")) {
                type = 4;
                text = designation;
            } else if (temp.equalsIgnoreCase("T-3")) {
                type = 5;
                text = designation;
            }
        }

        // Check for number
        if (text == null) {
            try {
                // type is set to 1 before the attempt and is changed to 0 only when the parser
                // throws.
                type = 1;
                parsed = new ProvisionalDesignation(designation,
                    new ParsePosition(0));
            } catch (ParseException e) {
                type = 0;
                text = designation;
            }
        }
    }

    public Designation(DataInput in)
        throws IOException {
        readFrom(in);
    }


    protected final void finalize()
        throws Throwable {
        super.finalize();
    }


    // java.lang.Object methods
    public final String toString() {
        if (type == 1) {
            return parsed.toString();
        }
        return text;
    }

    public final Object clone() {
        try {
            // super.clone copies fields shallowly, so parsed is cloned separately to keep the copy
            // independent; the collator reference stays shared.
            Designation other = (Designation)super.clone();
            if (other.parsed != null) {
                other.parsed = (ProvisionalDesignation)other.parsed.clone();
            }
            return other;
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }


    // BinaryData methods
    public final void readFrom(DataInput in)
        throws IOException {
        byte version;
        version = in.readByte();
        switch (version) {
            case 1:
                type = in.readByte();
                // Only version 1 is read. A true flag means text follows, and false means a
                // ProvisionalDesignation follows. This must match writeTo.
                if (in.readBoolean()) {
                    text = in.readUTF();
                    parsed = null;
                } else {
                    text = null;
                    parsed = new ProvisionalDesignation(in);
                }
                break;
            default:
                throw new UnknownRecordException(version);
        }
    }

    public final void writeTo(DataOutput out)
        throws IOException {
        // Always writes record version 1, the only version readFrom accepts.
        out.writeByte(1);
        out.writeByte(type);
        if (parsed == null) {
            out.writeBoolean(true);
            out.writeUTF(text);
        } else {
            out.writeBoolean(false);
            parsed.write(out);
        }
    }


    // Comparable methods
    public final int compareTo(Object obj) {
        Designation other = (Designation)obj;
        // Types are ordered first, so every plain-text designation (0) sorts before any parsed one
        // (1), and those sort before the suffixed kinds 2 to 5.
        if (type < other.type) {
            return -1;
        } else if (type > other.type) {
            return 1;
        } else switch (type) {
            case 1:
                return parsed.compareTo(other.parsed);
            default:
                // Types 0 and 2 to 5 compare their text with the locale Collator, so the order
                // follows the default locale rather than raw char codes.
                return collator.compare(text, other.text);
        }
    }

}
