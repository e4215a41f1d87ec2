/*
 * Checks that QoSCalculator, run over a parsed BPMN model with a BaseQoSHelper chain, yields the
 * expected time, cost and reliability for loop and choice structures. The report helper puts the
 * task values into fresh helpers, registers them in a fixed order, runs the calculator and returns
 * the text the chain prints. Each test passes a value map by task id and a branching-probability
 * map keyed by Pair(source id, target id), then compares the output with five-decimal lines.
 */
package ee.ut.graph.qos.test;

import ee.ut.graph.bpmn.BPMN2Helper;
import ee.ut.graph.qos.BaseQoSHelper;
import ee.ut.graph.qos.CostQoSHelper;
import ee.ut.graph.qos.Pair;
import ee.ut.graph.qos.QoSCalculator;
import ee.ut.graph.qos.ReliabilityQoSHelper;
import ee.ut.graph.qos.TimeQoSHelper;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Loops whose backward or exit branches are choice blocks, whose probability BaseQoSHelper sums up,
 * an acyclic rigid of choices with several instance subgraphs, and a choice closed by two joins.
 * Each task has the same duration and cost, so Time and Cost agree.
 */
public class LoopAndRigidTest extends TestCase {

	/**
	 * Passes null reliabilities, so no reliability helper is added and only the Time and Cost
	 * lines are printed.
	 */
	private static String report(String model, Map<Object, Double> values,
			Map<Pair, Double> branchingProbabilityMap) throws Exception {
		return report(model, values, null, branchingProbabilityMap);
	}

	/** Registers a reliability helper too, where reliabilities are given. */
	private static String report(String model, Map<Object, Double> values, Map<Object, Double> reliabilities,
			Map<Pair, Double> branchingProbabilityMap) throws Exception {
		// The start and end events get value 0 so they add nothing to the totals; this changes the
		// caller's map as well.
		values.put("s", 0.0);
		values.put("e", 0.0);
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		// Time and Cost each get their own copy of the values, so the two helpers never share one
		// map object.
		timeHelper.setBlockDurationMap(new HashMap<Object, Double>(values));
		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(new HashMap<Object, Double>(values));
		BaseQoSHelper qoshelper = new BaseQoSHelper();
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.addQoSHelper(costHelper);
		if (reliabilities != null) {
			ReliabilityQoSHelper reliabilityHelper = new ReliabilityQoSHelper();
			// The reliabilities map is used as given, so a caller must put the start and end
			// events in it itself, as testChoiceClosedByTwoJoins does with 1.0.
			reliabilityHelper.setBlockReliabilityMap(reliabilities);
			qoshelper.addQoSHelper(reliabilityHelper);
		}
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);
		// The expected strings show one line per helper, in the order the helpers were added:
		// Time, Cost, then Rel.
		new QoSCalculator(new BPMN2Helper(model), qoshelper).compute();
		return Report.of(qoshelper);
	}

	public void testLoopWithTwoBackwardBranches() throws Exception {
		Map<Object, Double> values = new HashMap<Object, Double>();
		values.put("a", 2.0);
		values.put("b1", 3.0);
		values.put("b2", 5.0);
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();
		branchingProbabilityMap.put(new Pair("g", "b1"), 0.2);
		branchingProbabilityMap.put(new Pair("g", "b2"), 0.2);
		// The three branches of g sum to 1; solving the formula, E - 0.4E = 2 + 0.6 + 1.0 = 3.6,
		// so E = 6.
		branchingProbabilityMap.put(new Pair("g", "e"), 0.6);
		// E = 2 + 0.2 * (3 + E) + 0.2 * (5 + E), so E = 3.6 / 0.6
		assertEquals("Time:\t   6.00000\nCost:\t   6.00000\n",
				report("models/twoBackwardLoop.bpmn", values, branchingProbabilityMap));
	}

	public void testMultiExitLoopWithTwoWayExit() throws Exception {
		Map<Object, Double> values = new HashMap<Object, Double>();
		values.put("a", 1.0);
		values.put("x1", 2.0);
		values.put("x2", 4.0);
		values.put("b", 3.0);
		values.put("x3", 5.0);
		values.put("c", 1.0);
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();
		branchingProbabilityMap.put(new Pair("G1", "x1"), 0.1);
		branchingProbabilityMap.put(new Pair("G1", "x2"), 0.3);
		// The remaining branches of G1 and G2 are not put in the map; the expected value takes
		// them as 0.6 and 0.5. Worked: 2.4 + 0.6 * (6 + 0.5E) = 6 + 0.3E.
		branchingProbabilityMap.put(new Pair("G2", "x3"), 0.5);
		// E = 1 + 0.1 * 2 + 0.3 * 4 + 0.6 * (3 + 0.5 * 5 + 0.5 * (1 + E)), so E = 6 / 0.7
		assertEquals("Time:\t   8.57143\nCost:\t   8.57143\n",
				report("models/twoWayExitLoop.bpmn", values, branchingProbabilityMap));
	}

	public void testAcyclicRigidOfChoices() throws Exception {
		Map<Object, Double> values = new HashMap<Object, Double>();
		values.put("a", 1.0);
		values.put("b", 2.0);
		values.put("c", 3.0);
		values.put("d", 4.0);
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();
		// g2 lies only on a's branch, so a-c weighs 0.5 * 0.6 = 0.3 and a-d 0.5 * 0.4 = 0.2, while
		// b alone keeps 0.5.
		branchingProbabilityMap.put(new Pair("g1", "a"), 0.5);
		branchingProbabilityMap.put(new Pair("g1", "b"), 0.5);
		branchingProbabilityMap.put(new Pair("g2", "c"), 0.6);
		branchingProbabilityMap.put(new Pair("g2", "d"), 0.4);
		// Instance subgraphs a-c, a-d and b: 0.3 * 4 + 0.2 * 5 + 0.5 * 2
		assertEquals("Time:\t   3.20000\nCost:\t   3.20000\n",
				report("models/xorRigid.bpmn", values, branchingProbabilityMap));
	}

	public void testChoiceClosedByTwoJoins() throws Exception {
		Map<Object, Double> values = new HashMap<Object, Double>();
		values.put("a", 1.0);
		values.put("b", 4.0);
		Map<Object, Double> reliabilities = new HashMap<Object, Double>();
		// The start and end events need reliability 1.0 so they leave the product unchanged.
		reliabilities.put("s", 1.0);
		reliabilities.put("e", 1.0);
		reliabilities.put("a", 0.9);
		reliabilities.put("b", 0.5);
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();
		branchingProbabilityMap.put(new Pair("g", "a"), 0.2);
		branchingProbabilityMap.put(new Pair("g", "b"), 0.3);
		// Worked: Time 0.2 + 1.2 = 1.4, Rel. 0.18 + 0.15 + 0.5 = 0.83.
		branchingProbabilityMap.put(new Pair("g", "j1"), 0.5);
		// Time and Cost 0.2 * 1 + 0.3 * 4, Rel. 0.2 * 0.9 + 0.3 * 0.5 + 0.5 * 1 (g > j1 passes no task)
		assertEquals("Time:\t   1.40000\nCost:\t   1.40000\nRel.:\t   0.83000\n",
				report("models/twoJoinChoice.bpmn", values, reliabilities, branchingProbabilityMap));
	}
}
