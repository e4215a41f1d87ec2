/*
 * Times the QoS calculation on one model with random task values, repeating it five times and
 * printing one line with the model size, the block counts from the last run and the five times.
 * Non-gateway vertices get random duration, cost and reliability in [2, 5]. Each outgoing edge of
 * a choice split gets 1 / out-degree, e.g. 1/3 for a split with three successors.
 */
package ee.ut.graph.qos;

import ee.ut.graph.Helper;
import ee.ut.graph.bpmn.BPMN2Helper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SingleModelBenchmark {

	/**
	 * Seeded from the clock, so the values differ from one run of the program to the next.
	 */
	static Random random = new Random(System.currentTimeMillis());

	/**
	 * @return random value in the range [lowValue, highValue]
	 */
	public static double randomValue(double lowValue, double highValue) {

		double retval = highValue + 0.1;

		do {
			// Draws lie in [low, high + 1), and values above high are drawn again; for 2..5 the
			// draws span [2, 6), so about one in four is redrawn. The do-while overwrites the
			// initial retval before the first test.
			retval = ((highValue - lowValue + 1) * random.nextDouble())
					+ lowValue;
		} while (retval < lowValue || retval > highValue);

		return retval;

	}

	public static void runBenchmark(String fileName) throws Exception {

		BPMN2Helper helper = new BPMN2Helper(fileName);
		BaseQoSHelper qoshelper = null;
		// The model is parsed once; each of the five runs builds fresh maps and helpers.
		long[] execTime = new long[5];
		for (int i = 0; i < 5; ++i) {
			// The measured time covers building the maps, drawing the random values and computing,
			// in nanoseconds.
			long startTime = System.nanoTime();
			/*
			 * Init Maps
			 */
			Map<Object, Double> durationMap = new HashMap<Object, Double>();
			Map<Object, Double> costMap = new HashMap<Object, Double>();
			Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
			Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

			/*
			 * Assign random QoS values to each task
			 */
			for (Integer vertex : helper.getGraph().getVertices()) {
				/*
				 * Gateways get no QoS values; the branches of a choice split
				 * get equal probabilities
				 */
				if (helper.gatewayType(vertex) == null) {
					durationMap.put(helper.getModelId(vertex),
							randomValue(2.0d, 5.0d));
					costMap.put(helper.getModelId(vertex),
							randomValue(2.0d, 5.0d));
					reliabilityMap.put(helper.getModelId(vertex),
							randomValue(2.0d, 5.0d));
				} else if (helper.isChoice(vertex)
						&& (helper.getGraph().isSplit(vertex))) {
					for (Integer succ : helper.getGraph()
							.getSuccessorsOfVertex(vertex)) {
						branchingProbabilityMap.put(new Pair(helper
								.getModelId(vertex), helper.getModelId(succ)),
								1.0d / helper.getGraph()
										.getSuccessorsOfVertex(vertex).size());
					}
				}
			}

			/*
			 * Set up the QoS helper
			 */
			TimeQoSHelper timeHelper = new TimeQoSHelper();
			timeHelper.setBlockDurationMap(durationMap);
			CostQoSHelper costHelper = new CostQoSHelper();
			costHelper.setBlockCostMap(costMap);
			ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
			relibilityHelper.setBlockReliabilityMap(reliabilityMap);

			qoshelper = new BaseQoSHelper();
			qoshelper.addQoSHelper(timeHelper);
			qoshelper.addQoSHelper(costHelper);
			qoshelper.addQoSHelper(relibilityHelper);

			Map<Pair, Double> copy = new HashMap<Pair, Double>();
			copy.putAll(branchingProbabilityMap);
			qoshelper.setBranchingProbabilityMap(copy);

			/*
			 * Do the calculation using the QoS Calculator
			 */
			QoSCalculator calc = new QoSCalculator(helper, qoshelper);
			calc.compute();
			execTime[i] = System.nanoTime() - startTime;
		}

		// Fourteen fields: the name, vertex count, edge count, the six block counts of the last
		// run's helper, then the five times.
		System.out.printf(
				"%s %d %d %d %d %d %d %d %d %d %d %d %d %d\n",
				fileName,
				helper.getGraph().getVertices().size(),
				helper.getGraph().getEdges().size(),
				qoshelper.getNumofseqs(),
				qoshelper.getNumofchcs(),
				qoshelper.getNumofpars(),
				qoshelper.getNumofseseloops(),
				qoshelper.getNumofdags(),
				qoshelper.getNumofsemeloops(),
				execTime[0],
				execTime[1],
				execTime[2],
				execTime[3],
				execTime[4]
		);
	}

	/**
	 * Unlike the file-based overload, random values are drawn once, so all five runs use the same
	 * inputs, and only compute() is timed, in milliseconds.
	 */
	public static void runBenchmark(Helper helper, String name) throws Exception {
		/*
		 * Init Maps
		 */
		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		/*
		 * Assign random QoS values to each task
		 */
		for (Integer vertex : helper.getGraph().getVertices()) {
			/*
			 * Gateways get no QoS values; the branches of a choice split get
			 * equal probabilities
			 */
			if (helper.gatewayType(vertex) == null) {
				durationMap.put(helper.getModelId(vertex),
						randomValue(2.0d, 5.0d));
				costMap.put(helper.getModelId(vertex), randomValue(2.0d, 5.0d));
				reliabilityMap.put(helper.getModelId(vertex),
						randomValue(2.0d, 5.0d));
			} else if (helper.isChoice(vertex)
					&& (helper.getGraph().isSplit(vertex))) {
				for (Integer succ : helper.getGraph().getSuccessorsOfVertex(
						vertex)) {
					branchingProbabilityMap.put(new Pair(
							helper.getModelId(vertex), helper
									.getModelId(succ)), 1.0d
							/ helper.getGraph()
									.getSuccessorsOfVertex(vertex).size());
				}
			}
		}

		BaseQoSHelper qoshelper = null;
		long[] execTime = new long[5];
		for (int i = 0; i < 5; ++i) {

			/*
			 * Set up the QoS helper
			 */
			TimeQoSHelper timeHelper = new TimeQoSHelper();
			// The three value maps are the same objects in every run, and the time and reliability
			// helpers write block results into them, so later runs start with entries left by
			// earlier runs; only the branching map is copied afresh.
			timeHelper.setBlockDurationMap(durationMap);
			CostQoSHelper costHelper = new CostQoSHelper();
			costHelper.setBlockCostMap(costMap);
			ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
			relibilityHelper.setBlockReliabilityMap(reliabilityMap);

			qoshelper = new BaseQoSHelper();
			qoshelper.addQoSHelper(timeHelper);
			qoshelper.addQoSHelper(costHelper);
			qoshelper.addQoSHelper(relibilityHelper);

			Map<Pair, Double> copy = new HashMap<Pair, Double>();
			copy.putAll(branchingProbabilityMap);
			qoshelper.setBranchingProbabilityMap(copy);

			/*
			 * Do the calculation using the QoS Calculator
			 */
			QoSCalculator calc = new QoSCalculator(helper, qoshelper);
			long startTime = System.currentTimeMillis();
			calc.compute();
			execTime[i] = System.currentTimeMillis() - startTime;
		}

		System.out.printf(
			"%s %d %d %d %d %d %d %d %d %d %d %d %d %d\n",
			name,
			helper.getGraph().getVertices().size(),
			helper.getGraph().getEdges().size(),
			qoshelper.getNumofseqs(),
			qoshelper.getNumofchcs(),
			qoshelper.getNumofpars(),
			qoshelper.getNumofseseloops(),
			qoshelper.getNumofdags(),
			qoshelper.getNumofsemeloops(),
			execTime[0],
			execTime[1],
			execTime[2],
			execTime[3],
			execTime[4]
		);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Please specify the input BPMN file!");
			System.exit(-1);
		}

		String fileName = args[0];

		runBenchmark(fileName);
	}
}
