/*
 * Runs all three QoS measures over models/irredAcycXmpl.bpmn. Per-element durations, costs and
 * reliabilities, plus one pair of branch probabilities, are placed in maps and handed to their
 * helpers. The helpers are combined under a BaseQoSHelper and evaluated by QoSCalculator. The test
 * then compares the three-line report with fixed expected time, cost and reliability values.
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

public class IrredAcycXmpl extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {

		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		// ///////// set duration values

		durationMap.put("oryx_53228A2C-D1CF-41B3-BAA5-6BD0AE008597", (double) 0);
		// The (double) casts are required because the map values are Double and int literals would
		// box to Integer.
		durationMap.put("oryx_BB851447-2A9F-4284-8638-DD28632EF782", (double) 0);
		durationMap.put("oryx_339B4682-8F92-4963-82B9-CE4D89871FF1", (double) 1);
		durationMap.put("oryx_3B7D80F6-6302-4CE9-9F67-6168C4FDD708", (double) 2);
		durationMap.put("oryx_0DA1EFB0-16F6-456A-BDF6-654F48FADA01", (double) 1);
		durationMap.put("oryx_DF153B98-DD9C-47C9-9241-4CE07CE62DF3", (double) 1);
		durationMap.put("oryx_26D6B3B8-74FD-48AF-BEF1-B77BACA5009E", (double) 2);
		durationMap.put("oryx_3C53362B-8C9B-483A-9500-DB2423BF8F02", (double) 2);
		durationMap.put("oryx_2591BFFE-6E37-4D33-9E65-BA8FFFA741F5", (double) 4);
		durationMap.put("oryx_4CDA2E46-0AB3-4F9F-891E-B4BE2C3FA555", (double) 2);
		durationMap.put("oryx_0B2F05B9-120D-4B8B-98CF-E67E7DF872F8", (double) 1);

		// ///////// set cost values

		costMap.put("oryx_53228A2C-D1CF-41B3-BAA5-6BD0AE008597", (double) 0);
		// Costs repeat the duration numbers id for id, yet the test expects 10.8 for time and 12.8
		// for cost, so the two helpers combine the same inputs differently.
		costMap.put("oryx_BB851447-2A9F-4284-8638-DD28632EF782", (double) 0);
		costMap.put("oryx_339B4682-8F92-4963-82B9-CE4D89871FF1", (double) 1);
		costMap.put("oryx_3B7D80F6-6302-4CE9-9F67-6168C4FDD708", (double) 2);
		costMap.put("oryx_0DA1EFB0-16F6-456A-BDF6-654F48FADA01", (double) 1);
		costMap.put("oryx_DF153B98-DD9C-47C9-9241-4CE07CE62DF3", (double) 1);
		costMap.put("oryx_26D6B3B8-74FD-48AF-BEF1-B77BACA5009E", (double) 2);
		costMap.put("oryx_3C53362B-8C9B-483A-9500-DB2423BF8F02", (double) 2);
		costMap.put("oryx_2591BFFE-6E37-4D33-9E65-BA8FFFA741F5", (double) 4);
		costMap.put("oryx_4CDA2E46-0AB3-4F9F-891E-B4BE2C3FA555", (double) 2);
		costMap.put("oryx_0B2F05B9-120D-4B8B-98CF-E67E7DF872F8", (double) 1);

		// ///////// set reliability values

		reliabilityMap.put("oryx_53228A2C-D1CF-41B3-BAA5-6BD0AE008597", (double) 1);
		// Reliabilities are fractions of 1, and the two ids set to 1 also have zero duration and
		// zero cost.
		reliabilityMap.put("oryx_BB851447-2A9F-4284-8638-DD28632EF782", (double) 1);
		reliabilityMap.put("oryx_339B4682-8F92-4963-82B9-CE4D89871FF1", 0.8);
		reliabilityMap.put("oryx_3B7D80F6-6302-4CE9-9F67-6168C4FDD708", 0.8);
		reliabilityMap.put("oryx_0DA1EFB0-16F6-456A-BDF6-654F48FADA01", 0.9);
		reliabilityMap.put("oryx_DF153B98-DD9C-47C9-9241-4CE07CE62DF3", 0.9);
		reliabilityMap.put("oryx_26D6B3B8-74FD-48AF-BEF1-B77BACA5009E", 0.8);
		reliabilityMap.put("oryx_3C53362B-8C9B-483A-9500-DB2423BF8F02", 0.9);
		reliabilityMap.put("oryx_2591BFFE-6E37-4D33-9E65-BA8FFFA741F5", 0.6);
		reliabilityMap.put("oryx_4CDA2E46-0AB3-4F9F-891E-B4BE2C3FA555", 0.9);
		reliabilityMap.put("oryx_0B2F05B9-120D-4B8B-98CF-E67E7DF872F8", 0.9);

		// ///////// set branching probabilities

		branchingProbabilityMap.put(new Pair("oryx_F854E70D-E4E8-4A9B-BBC2-581BB82C92D6", "oryx_3C53362B-8C9B-483A-9500-DB2423BF8F02"), 0.6);
		// Both entries share one first id and sum to 1. Their second ids have durations 2 and 4,
		// whose weighted mean is 0.6*2 + 0.4*4 = 2.8.
		branchingProbabilityMap.put(new Pair("oryx_F854E70D-E4E8-4A9B-BBC2-581BB82C92D6", "oryx_2591BFFE-6E37-4D33-9E65-BA8FFFA741F5"), 0.4);

		// ///////// set QoS helpers and stuff
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);

		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);

		ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
		relibilityHelper.setBlockReliabilityMap(reliabilityMap);

		BaseQoSHelper qoshelper = new BaseQoSHelper();
		// Time, cost and reliability helpers are all added, and the expected report has one line
		// for each, in this order.
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.addQoSHelper(costHelper);
		qoshelper.addQoSHelper(relibilityHelper);
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);

		BPMN2Helper helper = new BPMN2Helper("models/irredAcycXmpl.bpmn");

		QoSCalculator calc = new QoSCalculator(helper, qoshelper);

		calc.compute();
		// Each expected line is a label, a tab, and a value padded to ten characters with five
		// decimals, as in "   0.26202".
		assertEquals("Time:\t  10.80000\nCost:\t  12.80000\nRel.:\t   0.26202\n", Report.of(qoshelper));
	}

}
