/*
 * Gives the eight element ids of models/model7826.bpmn a duration, cost and reliability. It
 * registers the three helpers on one BaseQoSHelper without passing any branching probabilities,
 * runs QoSCalculator and checks the whole three-line report. Its time line is expected to equal
 * the 10.00000 that Model7826Test gets from a time helper alone.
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
 * Runs time, cost and reliability helpers over models/model7826.bpmn, the same model and ids as
 * Model7826Test. No branching-probability map is set; checks all three reported values.
 */
public class ModeTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {
		
		// Raw HashMap instances are assigned to typed maps here. The unchecked conversion warnings
		// this raises are what the method's annotation suppresses.
		Map<Object, Double> durationMap = new HashMap();
		Map<Object, Double> costMap = new HashMap();
		Map<Object, Double> reliabilityMap = new HashMap();
		Map<Pair, Double> branchingProbabilityMap = new HashMap();
		
		durationMap.put("oryx_8CE73B11-22CD-4C57-BE46-17E51568FD90", 0.0);
		
		durationMap.put("oryx_2CD32891-3BF5-4FBA-B6B5-18537272023B", 1.0);
		
		durationMap.put("oryx_19635AC3-F27C-47AE-8CC1-4FFC5748E296", 1.0);
		
		durationMap.put("oryx_90C8915B-1150-4FC3-A6EB-929632858021", 1.0);
		
		durationMap.put("oryx_02C238B4-19B2-4EA4-9737-4BBBB3AE7541", 5.0);
		
		durationMap.put("oryx_EFAC28DA-866D-4439-A922-CBCC32D9DE73", 5.0);
		
		durationMap.put("oryx_D8E68F07-6242-4D5C-AE82-FD1A2E440AC5", 3.0);
		
		durationMap.put("oryx_80798C72-6CC8-4639-8A73-6AABDB631FB8", 0.0);
		
		// Each cost equals the duration of the same id. The costs therefore sum to 0 + 1 + 1 + 1 +
		// 5 + 5 + 3 + 0 = 16, the cost asserted below.
		costMap.put("oryx_8CE73B11-22CD-4C57-BE46-17E51568FD90", 0.0);
		
		costMap.put("oryx_2CD32891-3BF5-4FBA-B6B5-18537272023B", 1.0);
		
		costMap.put("oryx_19635AC3-F27C-47AE-8CC1-4FFC5748E296", 1.0);
		
		costMap.put("oryx_90C8915B-1150-4FC3-A6EB-929632858021", 1.0);
		
		costMap.put("oryx_02C238B4-19B2-4EA4-9737-4BBBB3AE7541", 5.0);
		
		costMap.put("oryx_EFAC28DA-866D-4439-A922-CBCC32D9DE73", 5.0);
		
		costMap.put("oryx_D8E68F07-6242-4D5C-AE82-FD1A2E440AC5", 3.0);
		
		costMap.put("oryx_80798C72-6CC8-4639-8A73-6AABDB631FB8", 0.0);
		
		reliabilityMap.put("oryx_8CE73B11-22CD-4C57-BE46-17E51568FD90", 1.0);
		
		reliabilityMap.put("oryx_2CD32891-3BF5-4FBA-B6B5-18537272023B", 1.0);
		
		reliabilityMap.put("oryx_19635AC3-F27C-47AE-8CC1-4FFC5748E296", 1.0);
		
		reliabilityMap.put("oryx_90C8915B-1150-4FC3-A6EB-929632858021", 1.0);
		
		// Only three ids fall below 1.0 reliability, and 0.9 × 0.9 × 0.8 = 0.648 is the
		// reliability asserted below.
		reliabilityMap.put("oryx_02C238B4-19B2-4EA4-9737-4BBBB3AE7541", 0.9);
		
		reliabilityMap.put("oryx_EFAC28DA-866D-4439-A922-CBCC32D9DE73", 0.9);
		
		reliabilityMap.put("oryx_D8E68F07-6242-4D5C-AE82-FD1A2E440AC5", 0.8);
		
		reliabilityMap.put("oryx_80798C72-6CC8-4639-8A73-6AABDB631FB8", 1.0);
		
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);
		
		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);
		
		ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
		relibilityHelper.setBlockReliabilityMap(reliabilityMap);
		
		BaseQoSHelper qoshelper = new BaseQoSHelper();
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.addQoSHelper(costHelper);
		qoshelper.addQoSHelper(relibilityHelper);
		
		BPMN2Helper helper = new BPMN2Helper("models/model7826.bpmn");

		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// The expected time of 10.0 is below the 16.0 sum of the durations, while the expected
		// cost equals the sum of the costs.
		assertEquals("Time:\t  10.00000\nCost:\t  16.00000\nRel.:\t   0.64800\n", Report.of(qoshelper));

	}

}
