/*
 * Advances a cluster of bodies by one step on a pool of worker threads. Without a special body
 * every pair uses the direct model; with one, pairs touching it use the approximate model and all
 * other pairs use the pair model. Small systems run on the calling thread through worker 0. Larger
 * ones are cut into consecutive stretches of the body walk with roughly equal estimated pair cost,
 * one per woken worker, and each worker's state slot is then summed into slot 0. configure must
 * run first, since the costs and thresholds it sets drive the split.
 */
package syvidor;

import java.util.ArrayList;

public final class SimpleMtSolver implements Solver {
	/**
	 * Also read by each worker to build its pair model.
	 */
	static final Class pairClass = DefaultSystem.class;

	private int maxThreads = 8;

	private double gravity;
	private boolean generalRelativity;
	private boolean radiation;

	private int nodeCount;
	private int costA, costB;
	private int threshold1, threshold2;
	private PairCounter histogram = new PairCounter(true);

	private EdgeWalker bodies = new EdgeWalker();

	private ArrayList workers;

	/**
	 * Polled by the workers after each outer body and cleared at the start of every advance.
	 */
	volatile boolean cancelled;

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public SimpleMtSolver() {
		this((byte) 0);
	}

	public SimpleMtSolver(byte reserved) {
		// Worker 0 exists from the start because configure reads the pair costs from it.
		workers = new ArrayList(this.maxThreads);
		ensureWorkers(1);
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	@Override
	public final String getName() {
		return "Simple MT";
	}

	@Override
	public final SolverType getKind() {
		return SolverType.SIMPLE_MT;
	}

	@Override
	public final int getThreadCount() {
		return maxThreads;
	}

	@Override
	public final void configure(SimSettings conf) {
		// The product goes to every worker as its mu threshold, and 0.75 of it is the limit passed
		// to the pair histogram in advance.
		gravity = conf.massThreshold * 6.6725985e-11;
		generalRelativity = conf.generalRelativity;
		radiation = conf.radiationPressure;

		for (int i = workers.size(); --i >= 0;) {
			((SimpleMtWorker) workers.get(i)).configure(gravity, generalRelativity, radiation);
		}

		nodeCount = ((SimpleMtWorker) workers.get(0)).directForce.getPairCost();
		costA = ((SimpleMtWorker) workers.get(0)).approxForce.getPairCost();
		costB = ((SimpleMtWorker) workers.get(0)).pairForce.getPairCost();
		// Both thresholds are body counts below which advance stays on one thread. For example, a
		// cost of 15 gives sqrt(4000) = 63, halved to 31; costA 100 and costB 15 give par 300 and
		// ser 63, combined as 1/(1/300 + 1/63) = 52, halved to 26. A zero cost makes the integer
		// division throw.
		threshold1 = (int) Math.sqrt((60000) / nodeCount);
		{
			int par = 30000 / costA;
			int ser = (int) Math.sqrt((60000) / costB);

			threshold2 = (int) (1.0 / (1.0 / par + 1.0 / ser));
		}
		threshold1 /= 2;
		threshold2 /= 2;
	}

	@Override
	public final void advance(Cluster root, double timeStep) {
		final PointMass A;

		cancelled = false;

		A = ClusterUtil.findBestCandidate(root, bodies);
		if (A == null) {
			EdgeWalker bw = bodies;
			long maxCost = 0;
			PointMass iter;
			int nodeCount = this.nodeCount;
			int threshold = threshold1;
			int workerNum = 1;

			if (root.size >= threshold) {
				histogram.countPairs(root, 0.75 * gravity);

				maxCost = histogram.correction * nodeCount;
				workerNum = chooseWorkerCount(maxCost);
			}

			// This loop runs its body exactly once.
			for (int round = 1; --round >= 0;) {
				// A single worker runs synchronously on the calling thread and writes straight
				// into state slot 0, so no merge follows.
				if (workerNum == 1) {
					bw.first(root);

					SimpleMtWorker worker = (SimpleMtWorker) workers.get(0);

					worker.timeStep = timeStep;
					worker.excluded = null;
					worker.setStart(bw);
					worker.end = null;
					worker.doWork();
				}

				if (workerNum > 1) {
					ensureWorkers(workerNum);

					double avg = histogram.threshold;
					int heavyTotal = histogram.countAbove;
					int total = histogram.totalCount;

					SimpleMtWorker worker;
					int partIdx = 0;
					long seqA = 0;
					int heavyIdx = 0;

					iter = bw.first(root);

					for (int i = 0; i < workerNum; i++) {
						worker = (SimpleMtWorker) workers.get(i);

						worker.timeStep = timeStep;

						worker.excluded = null;
						worker.setStart(bw);

						// The last worker takes everything left, so its end is null and it runs to
						// the end of the walk.
						if (i + 1 == workerNum) { // last one
							while (iter != null) {
								iter = bw.next();
							}
						} else {
							// hand out bodies until this worker's share of the pair cost is reached
							while (workerNum * seqA < (i + 1) * maxCost) {
								// The loop test is seqA/maxCost < (i+1)/workerNum multiplied out.
								// A heavy body (mass above the histogram threshold) is charged for
								// every body after it, a light one only for the heavy bodies not
								// yet passed.
								partIdx++;
								int rest = (iter.mass > avg) ? total - partIdx : heavyTotal - heavyIdx;

								seqA += rest * nodeCount;

								if (iter.mass > avg)
									heavyIdx++;

								iter = bw.next();
							}
						}

						// end is the first body of the next worker's stretch, where the next
						// setStart copy begins, and doWork stops before it.
						worker.end = iter;
						worker.wakeWorker();
					}

					mergeWorkers(workerNum);
				}
			}

			return;
		}

		{
			EdgeWalker bw = bodies;

			long maxCost = 0;
			int costA = this.costA;
			int costB = this.costB;
			int threshold = threshold2;
			int workerNum = 1;
			{
				if (root.size >= threshold) {
					histogram.countPairs(root, 0.75 * gravity);

					long corr = histogram.correction;
					// rest is the number of pairs with A; for example, 10 bodies with a correction
					// of 45 give 9·costA + 36·costB.
					int rest = histogram.totalCount - 1; // exclude A

					maxCost = rest * costA + (corr - rest) * costB;
					workerNum = chooseWorkerCount(maxCost);
				}
			}

			for (int round = 1; --round >= 0;) {
				if (workerNum == 1) {
					bw.first(root);

					SimpleMtWorker worker = (SimpleMtWorker) workers.get(0);
					worker.timeStep = timeStep;
					worker.excluded = A;
					worker.setStart(bw);
					worker.end = null;
					worker.doWork();
				}
				if (workerNum > 1) {
					ensureWorkers(workerNum);

					double avg = histogram.threshold;
					int heavyTotal = histogram.countAbove;
					int total = histogram.totalCount;

					SimpleMtWorker worker;
					int firstPart = -1;
					int partIdx = 0;
					long seqA = 0;
					int heavyIdx = 0;

					PointMass iter = bw.first(root);

					for (int i = 0; i < workerNum; i++) {
						worker = (SimpleMtWorker) workers.get(i);
						worker.timeStep = timeStep;

						worker.excluded = A;
						worker.setStart(bw);

						if (i + 1 == workerNum) { // last one
							while (iter != null) {
								iter = bw.next();
							}
						} else {
							// hand out bodies until this worker's share of the pair cost is reached
							while (workerNum * seqA < (i + 1) * maxCost) {
								partIdx++;
								int rest = (iter.mass > avg) ? total - partIdx : heavyTotal - heavyIdx;

								// firstPart records where A was handed out, so bodies after it no
								// longer pay the costA surcharge.
								if (iter == A) {
									seqA += rest * costA;
									if (firstPart == -1)
										firstPart = partIdx;
								} else {
									seqA += rest * costB;

									// pairs with A are still ahead and cost more
									if (firstPart == -1) {
										seqA += costA - costB;
									}
								}

								if (iter.mass > avg)
									heavyIdx++;

								iter = bw.next();
							}
						}

						worker.end = iter;
						worker.wakeWorker();
					}

					mergeWorkers(workerNum);
				}
			}
		}
	}

	@Override
	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void shutdown() {
		for (int i = workers.size(); --i >= 0;) {
			((SimpleMtWorker) workers.get(i)).dispose();
		}
	}

	private void ensureWorkers(int num) {
		for (int i = workers.size(); i < num; i++) {
			SimpleMtWorker worker = new SimpleMtWorker(this, i);
			worker.configure(gravity, generalRelativity, radiation);
			workers.add(worker);
		}
	}

	private int chooseWorkerCount(long maxCost) {
		int workerNum;

		// One worker per 30000 units of estimated cost, clamped to between 1 and maxThreads; for
		// example, 95000 gives 3.
		workerNum = (int) (maxCost / 30000);
		if (workerNum <= 0)
			workerNum = 1;
		else if (workerNum > maxThreads)
			workerNum = maxThreads;

		return workerNum;
	}

	private void mergeWorkers(int workerNum) {
		{
			SimpleMtWorker w = (SimpleMtWorker) workers.get(0);

			w.waitUntilDone();
		}

		for (int i = 1; i < workerNum; i++) {
			SimpleMtWorker next = (SimpleMtWorker) workers.get(i);
			PointMass b;
			EdgeWalker bw;

			next.waitUntilDone();

			// Each worker's walker still sits at its start, so the sum covers its first body
			// through the end of the walk, the same range its reset cleared.
			bw = next.bodies;
			b = bw.current();
			while (b != null) {
				b.states[0].add(b.states[i]);
				b = bw.next();
			}
		}
	}
}
