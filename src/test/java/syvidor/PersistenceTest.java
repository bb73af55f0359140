/*
 * Round-trips records through in-memory byte streams and compares each read-back object with the
 * original by equals. The records are a versioned geodetic position, a composite of two records, a
 * nested transform, and an undo/redo edit that snapshots a model. bytesOf captures what writeTo
 * emits, and streamOf turns those bytes back into the input a reader takes.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class PersistenceTest
{
	private static byte[] bytesOf(BinaryData record) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		record.writeTo(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	private static DataInputStream streamOf(byte[] bytes)
	{
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	@Test
	void versionedRecordReadsBackAndRejectsAnUnknownVersion() throws IOException
	{
		GeodeticPosition site = new GeodeticPosition(0.7, -1.2, 350.0);
		byte[] bytes = bytesOf(site);
		// 25 is consistent with one leading byte, the one overwritten below, plus three 8-byte
		// doubles: 1 + 3 × 8.
		assertEquals(25, bytes.length);

		GeodeticPosition copy = new GeodeticPosition();
		copy.readFrom(streamOf(bytes));
		assertEquals(site, copy);

		// Writing 2 into the leading byte gives the reader a version it does not accept, so
		// reading fails with UnknownRecordException instead of yielding a record.
		bytes[0] = 2;
		assertThrows(UnknownRecordException.class, () -> new GeodeticPosition().readFrom(streamOf(bytes)));
	}

	@Test
	void compositeReadsItsChildrenInTheOrderItWroteThem() throws IOException
	{
		LabeledModel notes = new LabeledModel();
		notes.setName("Jupiter and moons");
		byte[] bytes = bytesOf(new CompositeSerializer(notes, new GeodeticPosition(0.1, 0.2, 3.0)));

		LabeledModel notesCopy = new LabeledModel();
		GeodeticPosition siteCopy = new GeodeticPosition();
		// The reading composite lists its children in the same order as the writing one, so each
		// child reads back the bytes its counterpart wrote.
		new CompositeSerializer(notesCopy, siteCopy).readFrom(streamOf(bytes));
		assertEquals("Jupiter and moons", notesCopy.name);
		assertEquals(new GeodeticPosition(0.1, 0.2, 3.0), siteCopy);
	}

	@Test
	void nestedTransformWritesAndReadsBothParts() throws IOException
	{
		AffineTransform2 transform = new AffineTransform2(new RotationMatrix(0.3, -0.5, 1.1), new Vector33(4.0, -2.5, 9.0));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		transform.write(new DataOutputStream(bytes));

		AffineTransform2 copy = new AffineTransform2();
		// This record uses write and read rather than writeTo and readFrom; the test covers both
		// of its parts, rotation and offset, in one equals check.
		copy.read(streamOf(bytes.toByteArray()));
		assertEquals(transform, copy);
	}

	@Test
	void snapshotEditUndoesAndRedoesThroughTheModelsReadAndWrite()
	{
		DoubleTriple model = new DoubleTriple(1.0, 2.0, 3.0);
		// The edit is built before the model changes, so undo brings back (1, 2, 3) and redo
		// brings back the later (7, 8, 9).
		SnapshotEdit edit = new SnapshotEdit(model, "Move");
		model.transform(new DoubleTriple(7.0, 8.0, 9.0));

		edit.undo();
		assertEquals(new DoubleTriple(1.0, 2.0, 3.0), model);
		edit.redo();
		assertEquals(new DoubleTriple(7.0, 8.0, 9.0), model);
	}
}
