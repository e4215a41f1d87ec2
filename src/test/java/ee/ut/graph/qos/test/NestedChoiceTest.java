/*
 * Assigns durations to twelve element ids and probabilities to three two-way choices, then runs
 * QoSCalculator over models/nestedChoice.bpmn with only a time helper registered. It checks that
 * the report is a single Time line of 26.00000.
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

public class NestedChoiceTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {

		// Only durationMap and branchingProbabilityMap receive entries, and the cost and
		// reliability maps stay empty.
		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		// The first two ids take 0.0, and the other ten take 1.0 through 10.0 in order.
		durationMap.put("oryx_15047533-D401-4A1E-AD10-6A7438608718", 0.0);

		durationMap.put("oryx_07CC82C4-DD26-430C-BAD3-B7BBC410118B", 0.0);

		durationMap.put("oryx_8E5AC761-6065-49F5-9E48-EC5281505C3B", 1.0);

		durationMap.put("oryx_08E71003-C60A-479F-9350-759E93AD03E6", 2.0);

		durationMap.put("oryx_172B2684-0BC5-41A3-B70E-168ECA9DD99C", 3.0);

		durationMap.put("oryx_F12135C4-E78D-4D6E-8170-FE6411FF425D", 4.0);

		durationMap.put("oryx_A38F40D1-D236-4E5C-9A1D-D759257B142E", 5.0);

		durationMap.put("oryx_E13FB3B5-C832-45AE-BF33-8684BBEA7797", 6.0);

		durationMap.put("oryx_ED020D1D-0FB3-49A2-AFD2-44BCA038A17C", 7.0);

		durationMap.put("oryx_85A0DB4B-B448-4C4B-9D48-B1BD64BD9321", 8.0);

		durationMap.put("oryx_6E250D7F-28D3-453D-988B-F4C981B69555", 9.0);

		durationMap.put("oryx_F199AB7C-3252-48E6-B96A-6768E10FAC38", 10.0);

		// Each of the three first ids appears with two targets at probabilities 0.8 and 0.2, so
		// each first id's probabilities sum to 1.0. All six targets are ids from durationMap.
		branchingProbabilityMap.put(new Pair("oryx_C4C83F14-69B3-49BA-93B9-1AF6DEB689C5",
				"oryx_08E71003-C60A-479F-9350-759E93AD03E6"), 0.8);

		branchingProbabilityMap.put(new Pair("oryx_C4C83F14-69B3-49BA-93B9-1AF6DEB689C5",
				"oryx_172B2684-0BC5-41A3-B70E-168ECA9DD99C"), 0.2);
		
		branchingProbabilityMap.put(new Pair("oryx_32BDC392-D07D-4EF7-A7A8-86F620973CD6",
				"oryx_F12135C4-E78D-4D6E-8170-FE6411FF425D"), 0.8);
		
		branchingProbabilityMap.put(new Pair("oryx_32BDC392-D07D-4EF7-A7A8-86F620973CD6",
				"oryx_A38F40D1-D236-4E5C-9A1D-D759257B142E"), 0.2);
		
		branchingProbabilityMap.put(new Pair("oryx_E7D7BEFD-9B25-48E0-8B71-605AA80F9944",
				"oryx_E13FB3B5-C832-45AE-BF33-8684BBEA7797"), 0.8);
		
		branchingProbabilityMap.put(new Pair("oryx_E7D7BEFD-9B25-48E0-8B71-605AA80F9944",
				"oryx_ED020D1D-0FB3-49A2-AFD2-44BCA038A17C"), 0.2);
		
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);

		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);

		ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
		relibilityHelper.setBlockReliabilityMap(reliabilityMap);

		BaseQoSHelper qoshelper = new BaseQoSHelper();
		// Only the time helper is registered, and the expected report below holds only a Time
		// line.
		qoshelper.addQoSHelper(timeHelper);

		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);

		BPMN2Helper helper = new BPMN2Helper("models/nestedChoice.bpmn");

		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// The expected 26.00000 is well below 55.0, the sum of all twelve durations.
		assertEquals("Time:\t  26.00000\n", Report.of(qoshelper));

	}

}
