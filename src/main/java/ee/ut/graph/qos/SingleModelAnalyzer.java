/*
 * Reads a colon-separated QoS text file into duration, cost, reliability and branching-probability
 * maps. It hands these maps to time, cost and reliability helpers grouped in a BaseQoSHelper, runs
 * QoSCalculator over the BPMN model and prints the results to standard output.
 */
package ee.ut.graph.qos;

import ee.ut.graph.bpmn.BPMN2Helper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class SingleModelAnalyzer {

	/**
	 * @param fileName
	 *            the name of the BPMN file to compute its QoS
	 * @param qosFileName
	 *            the name of the property file of the model contains the QoS
	 *            info about tasks and arcs
	 */
	public static void compute(String fileName, String qosFileName)
			throws Exception {
		BPMN2Helper helper = new BPMN2Helper(fileName);

		BaseQoSHelper qoshelper = null;
		/* Read the txt file contains the Qos of each task and the branch */
		String line = null;
		BufferedReader in = new BufferedReader(new FileReader(qosFileName));
		/*
		 * Init Maps
		 */
		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		try {
			while ((line = in.readLine()) != null) {
				if (line.length() < 1)
					continue;
				// Fields are split on ':' only, and StringTokenizer skips empty fields, so '::'
				// shifts every later field; a line with too few fields throws
				// NoSuchElementException.
				StringTokenizer tokenizer = new StringTokenizer(line, ":");
				String firstToken = tokenizer.nextToken();
				if (firstToken.equals("Task")) {
					// Task lines: the second field is skipped, then duration, cost, reliability
					// and the task id follow in that order.
					tokenizer.nextToken();
					double duration = Double.valueOf(tokenizer.nextToken());
					double cost = Double.valueOf(tokenizer.nextToken());
					double reliability = Double.valueOf(tokenizer.nextToken());
					String id = tokenizer.nextToken();
					durationMap.put(id, duration);
					costMap.put(id, cost);
					reliabilityMap.put(id, reliability);
				} else if (firstToken.equals("BProb")) {
					// BProb lines: two fields are skipped, then the probability, the source id and
					// the target id of the branch follow.
					tokenizer.nextToken();
					tokenizer.nextToken();
					double bprob = Double.valueOf(tokenizer.nextToken());
					String src = tokenizer.nextToken();
					String tgt = tokenizer.nextToken();
					branchingProbabilityMap.put(new Pair(src, tgt), bprob);
				} else if (!firstToken.equals("#")) {
					System.err.println("Wrong QoS file format");
					System.exit(-1);
				}
			}
		} finally {
			in.close();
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

		// The helpers get a copy, so writes made through it leave the parsed branching map
		// unchanged.
		Map<Pair, Double> copy = new HashMap<Pair, Double>();
		copy.putAll(branchingProbabilityMap);
		qoshelper.setBranchingProbabilityMap(copy);

		/*
		 * Do the calculation using the QoS Calculator
		 */
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		qoshelper.reportQoS(System.out);

	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err
					.println("Please specify the input BPMN file and its corresponding QoS file!");
			System.exit(-1);
		}

		String fileName = args[0];
		String qosFileName = args[1];

		compute(fileName, qosFileName);
	}

}
