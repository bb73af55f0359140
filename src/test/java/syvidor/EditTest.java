package syvidor;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;

import org.junit.jupiter.api.*;

/**
 * The Edit menu's clipboard text: the colour column that Copy writes is what Paste reads back.
 * Merge's conservation of mass and momentum, and the undo record that Remove posts. (Copy's and
 * Paste's unit columns need the Unit class, which loads only from the program's jar.)
 */
class EditTest
{
	@Test
	void colourColumnRoundTripsAndRefusesOtherText() throws ParseException
	{
		ColorFormatter format = new ColorFormatter();
		String text = format.format(new int[] {255, 224, 128});
		assertEquals("255/224/128", text);
		assertArrayEquals(new int[] {255, 224, 128}, (int[])format.parseObject(text));
		// Refused text: a wrong separator after a number gives null, text without a number throws.
		assertNull(format.parseObject("255,224,128"));
		assertThrows(ParseException.class, () -> format.parseObject("Sun"));
	}

	private static Body body(Model tree, String name, double mass, double radius, double x, double vy)
	{
		Body body = new Body();
		Body3 state = body.state;
		state.number = tree.nextId();
		state.name = name;
		state.setType(BodyType.PLANET);
		state.setRed(200);
		state.setGreen(100);
		state.setBlue(50);
		state.mass = mass;
		state.radius = radius;
		state.luminosity = 1e20;
		state.getPosition().set(x, 2e9, -3e8);
		state.getVelocity().set(1.5e3, vy, 0);
		return body;
	}

	@Test
	void mergeKeepsMassMomentumCentreAndVolume()
	{
		Model tree = new AppContext2().familyTree;
		Body3 a = body(tree, "A", 6e24, 6.4e6, 1.0e8, 100.0).state;
		Body3 b = body(tree, "B", 2e24, 3.2e6, -2.0e8, -500.0).state;
		double mass = a.mass + b.mass;
		double px = a.mass * a.getVelocity().getX() + b.mass * b.getVelocity().getX();
		double py = a.mass * a.getVelocity().getY() + b.mass * b.getVelocity().getY();
		double cx = (a.mass * a.getPosition().getX() + b.mass * b.getPosition().getX()) / mass;
		double volume = Math.pow(a.radius, 3) + Math.pow(b.radius, 3);

		a.merge(b);
		assertEquals(mass, a.mass, 1e-12 * mass);
		assertEquals(px, a.mass * a.getVelocity().getX(), 1e-9 * Math.abs(px));
		assertEquals(py, a.mass * a.getVelocity().getY(), 1e-9 * Math.abs(py));
		assertEquals(cx, a.getPosition().getX(), 1e-6);
		assertEquals(volume, Math.pow(a.radius, 3), 1e-9 * volume);
		assertEquals(2e20, a.luminosity, 1e6);
	}

	@Test
	void undoRestoresARemovedBodyAndRedoRemovesItAgain()
	{
		Model tree = new AppContext2().familyTree;
		tree.add(body(tree, "Keep", 6e24, 6.4e6, 1e8, 0));
		Body gone = body(tree, "Gone", 7e22, 1.7e6, 2e8, 1000);
		tree.add(gone);
		// AppFrame.postEdit records the tree this way before Remove Objects changes it.
		SnapshotEdit edit = new SnapshotEdit(tree, "Remove");
		tree.remove(gone);
		assertNull(tree.findByName("Gone"));

		edit.undo();
		assertEquals(2, tree.families.size());
		Body3 back = tree.findByName("Gone").state;
		assertEquals(7e22, back.mass);
		assertEquals(2e8, back.getPosition().getX());
		assertEquals(1000.0, back.getVelocity().getY());
		edit.redo();
		assertNull(tree.findByName("Gone"));
		assertEquals(1, tree.families.size());
	}

	@Test
	void editObjectSnapshotOfABodyStaysAsItWas()
	{
		// ObjectEditor clones the body's state before the editor opens, to compare and restore.
		Body3 state = body(new AppContext2().familyTree, "Edited", 6e24, 6.4e6, 1e8, 30).state;
		Body3 before = (Body3)state.clone();
		state.radius = 5000;
		state.getPosition().setX(-4e8);
		assertEquals(6.4e6, before.radius);
		assertEquals(1e8, before.getPosition().getX());
		assertEquals("Edited", before.name);
	}
}
