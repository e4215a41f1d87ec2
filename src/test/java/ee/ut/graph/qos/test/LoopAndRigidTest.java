package ee.ut.graph.qos.test;

import ee.ut.graph.bpmn.BPMN2Helper;
import ee.ut.graph.qos.BaseQoSHelper;
import ee.ut.graph.qos.CostQoSHelper;
import ee.ut.graph.qos.Pair;
import ee.ut.graph.qos.QoSCalculator;
import ee.ut.graph.qos.TimeQoSHelper;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Loops whose backward or exit branches are choice blocks, whose probability BaseQoSHelper sums up,
 * and an acyclic rigid of choices with several instance subgraphs. Each task has the same duration
 * and cost, so Time and Cost agree.
 */
public class LoopAndRigidTest extends TestCase {

	private static String report(String model, Map<Object, Double> values,
			Map<Pair, Double> branchingProbabilityMap) throws Exception {
		values.put("s", 0.0);
		values.put("e", 0.0);
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(new HashMap<Object, Double>(values));
		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(new HashMap<Object, Double>(values));
		BaseQoSHelper qoshelper = new BaseQoSHelper();
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.addQoSHelper(costHelper);
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);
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
		branchingProbabilityMap.put(new Pair("g", "e"), 0.6);
		// (2 + 0.4 * (0.2 * 3 + 0.2 * 5)) / 0.6
		assertEquals("Time:\t   4.40000\nCost:\t   4.40000\n",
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
		branchingProbabilityMap.put(new Pair("G2", "x3"), 0.5);
		// (1 + 0.4 * (0.1 * 2 + 0.3 * 4) + 0.6 * 3 + 0.6 * 0.5 * 5 + 0.3 * 1) / (1 - 0.6 * 0.5)
		assertEquals("Time:\t   7.37143\nCost:\t   7.37143\n",
				report("models/twoWayExitLoop.bpmn", values, branchingProbabilityMap));
	}

	public void testAcyclicRigidOfChoices() throws Exception {
		Map<Object, Double> values = new HashMap<Object, Double>();
		values.put("a", 1.0);
		values.put("b", 2.0);
		values.put("c", 3.0);
		values.put("d", 4.0);
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();
		branchingProbabilityMap.put(new Pair("g1", "a"), 0.5);
		branchingProbabilityMap.put(new Pair("g1", "b"), 0.5);
		branchingProbabilityMap.put(new Pair("g2", "c"), 0.6);
		branchingProbabilityMap.put(new Pair("g2", "d"), 0.4);
		// Instance subgraphs a-c, a-d and b: 0.3 * 4 + 0.2 * 5 + 0.5 * 2
		assertEquals("Time:\t   3.20000\nCost:\t   3.20000\n",
				report("models/xorRigid.bpmn", values, branchingProbabilityMap));
	}
}
