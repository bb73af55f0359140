/*
 * Drives the state and collection types one step at a time and checks them after each step. These
 * are six-component vectors over three scalar types, a timed state moved by rotation, frame,
 * velocity and time shifts, and a ring-buffer trail of samples. The file also covers listener
 * lists and sets, an observable int set, family loading keyed by index, and the start and stop of
 * a looping worker thread.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;

class StateAndSetTest
{
	@Test
	void vector6ScalarsAddAssignAndKeepTheirPrecision()
	{
		for (Class type : new Class[] {MutableDouble.class, CompensatedDouble.class, DecimalValue.class})
		{
			Vector6 a = new Vector6(type);
			Vector6 b = new Vector6(type);
			a.setX(2.0);
			b.setX(3.0);
			b.setVz(-1.5);
			a.add(b);
			assertEquals(5.0, a.getX(), 0.0, type.getName());
			assertEquals(-1.5, a.getVz(), 0.0, type.getName());
			a.subtractX(1.0);
			assertEquals(4.0, a.getX(), 0.0, type.getName());
			a.assign(b);
			assertEquals(3.0, a.getX(), 0.0, type.getName());
			b.setX(7.0);
			// a keeps 3.0 after b changes, so assign copies b's values instead of sharing its
			// scalars.
			assertEquals(3.0, a.getX(), 0.0, type.getName());
		}
		// a plain double loses 1 + 1 against 1e16; the compensated and the decimal sums keep it
		double[] expected = {1e16, 1e16 + 2.0, 1e16 + 2.0};
		Class[] types = {MutableDouble.class, CompensatedDouble.class, DecimalValue.class};
		for (int i = 0; i < types.length; i++)
		{
			Vector6 v = new Vector6(types[i]);
			// At 1e16 adjacent doubles are 2.0 apart, so 1e16 + 1 lies halfway and rounds to even,
			// 1e16; both plain additions are lost.
			v.addY(1e16);
			v.addY(1.0);
			v.addY(1.0);
			assertEquals(expected[i], v.getY(), 0.0, types[i].getName());
		}
	}

	@Test
	void timedStateIsRotatedMovedAndShiftedInTime()
	{
		DoubleTimedState s = new DoubleTimedState(5.0, (MutableVector)new Vector3d(1, 0, 0), new DoubleVector3(0, 1, 0));
		Kinematic k = s;
		// A quarter turn here takes position (1, 0, 0) to (0, -1, 0) and velocity (0, 1, 0) to (1,
		// 0, 0).
		k.applyTransform(new Matrix3x3(Math.PI / 2, 2));
		assertEquals(0.0, k.getPosition().getX(), 1e-15);
		assertEquals(-1.0, k.getPosition().getY(), 1e-15);
		assertEquals(1.0, k.getVelocity().getX(), 1e-15);
		assertEquals(0.0, k.getVelocity().getY(), 1e-15);
		// The frame adds (1, 2, 3) to the position only: (0, -1, 0) becomes (1, 1, 3), while
		// velocity stays (1, 0, 0).
		k.applyFrame(new RigidTransform(new Matrix3x3(), new Translation(1, 2, 3)));
		assertEquals(1.0, k.getPosition().getX(), 1e-15);
		assertEquals(1.0, k.getPosition().getY(), 1e-15);
		assertEquals(3.0, k.getPosition().getZ(), 1e-15);
		assertEquals(1.0, k.getVelocity().getX(), 1e-15);
		k.applyVelocityShift(new VelocityShift(0, 0, 2));
		assertEquals(2.0, k.getVelocity().getZ(), 0.0);
		k.applyTimeShift(new TimeShift(2.5));
		assertEquals(7.5, k.getTime(), 0.0);
		// Visiting with a scalar shifts the time by it: 7.5 - 1 = 6.5.
		s.visit(new MutableDouble(-1.0));
		assertEquals(6.5, k.getTime(), 0.0);
		Kinematic copy = new DoubleTimedState();
		copy.copyFrom(k);
		// copy keeps 6.5 and z = 3 after k is reset, so copyFrom copied the values rather than
		// sharing k's vectors.
		k.reset();
		assertEquals(6.5, copy.getTime(), 0.0);
		assertEquals(3.0, copy.getPosition().getZ(), 0.0);
		assertEquals(0.0, k.getPosition().getZ(), 0.0);
	}

	private static List<Double> times(Trail trail)
	{
		List<Double> result = new ArrayList<Double>();
		for (Iterator i = trail.iterator(); i.hasNext();)
			result.add(((Kinematic)i.next()).getTime());
		return result;
	}

	@Test
	void trailIsARingBufferOfTimedSamples()
	{
		Trail trail = new Trail();
		assertTrue(trail.isEmpty());
		// With room for three, recording times 1 to 4 drops time 1; head marks the oldest kept
		// sample, time 2.
		trail.setCapacity(3);
		MutableVector p = new Vector3d();
		for (int t = 1; t <= 4; t++)
		{
			p.set(t, 0, 0);
			trail.record(t, p);
		}
		assertEquals(List.of(2.0, 3.0, 4.0), times(trail));
		assertEquals(2.0, trail.getTime(), 0.0);
		assertEquals(2.0, trail.samples[trail.head].getPosition().getX(), 0.0);
		Trail copy = (Trail)trail.clone();
		// Shrinking to two keeps the two oldest samples, 2 and 3, and drops the newest.
		trail.setCapacity(2);
		assertEquals(List.of(2.0, 3.0), times(trail));
		// The shifts act on every stored sample: times become 12 and 13, and z becomes 1, while
		// the clone still reads 2, 3, 4.
		trail.applyTimeShift(new TimeShift(10.0));
		trail.applyTranslation(new Translation(0, 0, 1));
		assertEquals(List.of(12.0, 13.0), times(trail));
		assertEquals(1.0, trail.get(trail.head).getPosition().getZ(), 0.0);
		assertEquals(List.of(2.0, 3.0, 4.0), times(copy));
		// copyFrom brings back all three samples even though capacity was set to two above.
		trail.copyFrom(copy);
		assertEquals(List.of(2.0, 3.0, 4.0), times(trail));
		trail.clear();
		assertFalse(trail.iterator().hasNext());
	}

	@Test
	void listenerListsGoRoundByRoundAndSetsHoldEachListenerOnce()
	{
		EventListener a = new EventListener() {};
		EventListener b = new EventListener() {};
		ListenerList list = new ListenerList();
		list.add(a);
		list.add(b);
		// next walks one round: it returns a, then b even though b was removed during the round,
		// then null at the round's end; the next round starts with a only.
		assertSame(a, list.next());
		list.remove(b);
		assertSame(b, list.next());
		assertNull(list.next());
		assertSame(a, list.next());
		assertNull(list.next());
		ListenerSet set = new ListenerSet();
		set.add(a);
		// Adding a twice leaves one entry, so one round yields a once and then null.
		set.add(a);
		assertSame(a, set.next());
		assertNull(set.next());
	}

	@Test
	void intSetNotifiesOnlyRealChangesAndIteratesItsIds()
	{
		IntHashSet set = new IntHashSet();
		int[] events = {0};
		set.addListener(e -> events[0]++);
		// Only real changes fire: adding 3 and adding 8 count, while adding 3 again and removing
		// the absent 5 do not, so the count is 2.
		assertTrue(set.add(3));
		assertFalse(set.add(3));
		assertTrue(set.add(8));
		assertFalse(set.remove(5));
		assertTrue(set.contains(8));
		assertEquals(2, events[0]);
		int sum = 0;
		// Iterating the set as Integer ids visits 3 and 8, summing to 11.
		for (Integer id : (ObservableIntSet)set)
			sum += id;
		assertEquals(11, sum);
		assertTrue(set.remove(3));
		set.clearAll();
		assertTrue(set.isEmpty());
		// Removing 3 and clearing the remaining 8 bring the count from 2 to 4.
		assertEquals(4, events[0]);
	}

	/** A record whose key the set lacks becomes a family under that key, kept in key order. */
	@Test
	void loadingElementsKeepsTheFamiliesSortedByKey()
	{
		FamilySet set = new FamilySet();
		FamilyNode[] families = new FamilyNode[2];
		for (int k = 0; k < 2; k++)
		{
			families[k] = new FamilyNode();
			// The families get keys 1 and 3 (2k + 1), so of record keys 1 to 3 only key 2 is
			// missing.
			families[k].getProperties().setIndex(2 * k + 1);
		}
		set.addFamilies(families);
		Cluster table = new Cluster();
		for (int key = 1; key <= 3; key++)
		{
			ElementRecord record = new ElementRecord();
			record.index = key;
			record.name = "Body " + key;
			table.append(record);
		}
		set.loadElements(table, 0.0);
		// Loading the same table twice still leaves three families, and the new family for key 2
		// sits at index 1, between keys 1 and 3.
		set.loadElements(table, 0.0);
		assertEquals(3, set.familyCount());
		assertEquals(1, set.findIndexByKey(2));
		assertEquals("Body 2", set.getFamilyByKey(2).getProperties().getName());
	}

	/** A worker whose first pass waits for release; it counts its passes and keeps its thread. */
	private static LoopRunnable blockingWorker(CountDownLatch busy, CountDownLatch release, int[] passes, Thread[] thread)
	{
		return new LoopRunnable("Test Worker")
		{
			@Override
			public void doWork()
			{
				// The running thread is saved so the test can join it after dispose.
				thread[0] = Thread.currentThread();
				// Post-increment makes only the first pass block; later passes just count.
				if (passes[0]++ == 0)
				{
					busy.countDown();
					try
					{
						release.await();
					}
					catch (InterruptedException e)
					{
						// doWork cannot throw the checked InterruptedException, so it is rethrown
						// unchecked.
						throw new AssertionError(e);
					}
				}
			}
		};
	}

	/**
	 * A wake-up that comes while the worker is busy gets a pass of its own, and disposing a busy
	 * worker ends its thread once the pass is over.
	 */
	@Test
	void workerRunsARequestMadeWhileBusyAndEndsWhenDisposedBusy() throws Exception
	{
		CountDownLatch busy = new CountDownLatch(1), release = new CountDownLatch(1);
		int[] passes = {0};
		Thread[] thread = new Thread[1];
		LoopRunnable worker = blockingWorker(busy, release, passes, thread);
		worker.wakeWorker();
		busy.await();
		// This wake comes while the first pass is blocked; after release, waitUntilDone returns
		// only once the extra pass has run, making passes 2.
		worker.wakeWorker();
		release.countDown();
		worker.waitUntilDone();
		assertEquals(2, passes[0]);
		worker.dispose();

		CountDownLatch secondBusy = new CountDownLatch(1), secondRelease = new CountDownLatch(1);
		// The shared thread array now records the second worker's thread, which the join below
		// waits on.
		LoopRunnable disposed = blockingWorker(secondBusy, secondRelease, new int[1], thread);
		disposed.wakeWorker();
		secondBusy.await();
		// Dispose happens while the pass is still blocked; after release, the thread must finish
		// within 10 seconds.
		disposed.dispose();
		secondRelease.countDown();
		thread[0].join(10_000);
		assertFalse(thread[0].isAlive());
	}
}
