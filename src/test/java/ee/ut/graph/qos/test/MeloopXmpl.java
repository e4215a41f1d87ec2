/*
 * Sets duration, cost and reliability for eight element ids and probabilities for four id pairs,
 * and feeds them through time, cost and reliability helpers combined in one BaseQoSHelper. It then
 * runs QoSCalculator on models/meloopXmpl.bpmn and compares the full three-line report with an
 * exact string. Any change in a figure or in the report's spacing makes the test fail.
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
 * Same set-up as MELoopTest, run against models/meloopXmpl.bpmn; checks the whole report.
 */
public class MeloopXmpl extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {

		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		// Branching keys are fresh Pair instances, so matching them relies on Pair's equals and
		// hashCode.
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		// The first two ids carry 0.0 duration, 0.0 cost and 1.0 reliability. The other six have
		// durations from 1 to 3, costs from 1 to 2 and reliabilities from 0.8 to 1.0.
		durationMap.put("oryx_C8E27E29-CF91-41C2-B4A2-9CA071230911", 0.0);
		durationMap.put("oryx_0E0CA7BF-4A5E-44C9-96BB-12D698692EFB", 0.0);
		durationMap.put("oryx_B35278DF-F1BE-41A2-8B11-53321B23E285", 1.0);
		durationMap.put("oryx_C9C2181B-3E07-4481-B8E9-741E0CBE2CB7", 2.0);
		durationMap.put("oryx_9412114C-9FC6-4D66-84A5-62B9F2E9FAEA", 3.0);
		durationMap.put("oryx_640EBDEA-C710-4675-91A0-B652A6E2B22A", 1.0);
		durationMap.put("oryx_67FBC5EE-BFA7-4F16-9B76-6D3177FED421", 2.0);
		durationMap.put("oryx_510A2625-6863-487A-BDBD-025D2CD42D45", 1.0);

		costMap.put("oryx_C8E27E29-CF91-41C2-B4A2-9CA071230911", 0.0);
		costMap.put("oryx_0E0CA7BF-4A5E-44C9-96BB-12D698692EFB", 0.0);
		costMap.put("oryx_B35278DF-F1BE-41A2-8B11-53321B23E285", 2.0);
		costMap.put("oryx_C9C2181B-3E07-4481-B8E9-741E0CBE2CB7", 1.0);
		costMap.put("oryx_9412114C-9FC6-4D66-84A5-62B9F2E9FAEA", 2.0);
		costMap.put("oryx_640EBDEA-C710-4675-91A0-B652A6E2B22A", 2.0);
		costMap.put("oryx_67FBC5EE-BFA7-4F16-9B76-6D3177FED421", 2.0);
		costMap.put("oryx_510A2625-6863-487A-BDBD-025D2CD42D45", 1.0);

		reliabilityMap.put("oryx_C8E27E29-CF91-41C2-B4A2-9CA071230911", 1.0);
		reliabilityMap.put("oryx_0E0CA7BF-4A5E-44C9-96BB-12D698692EFB", 1.0);
		reliabilityMap.put("oryx_B35278DF-F1BE-41A2-8B11-53321B23E285", 0.9);
		reliabilityMap.put("oryx_C9C2181B-3E07-4481-B8E9-741E0CBE2CB7", 0.9);
		reliabilityMap.put("oryx_9412114C-9FC6-4D66-84A5-62B9F2E9FAEA", 0.8);
		reliabilityMap.put("oryx_640EBDEA-C710-4675-91A0-B652A6E2B22A", 0.8);
		reliabilityMap.put("oryx_67FBC5EE-BFA7-4F16-9B76-6D3177FED421", 0.9);
		reliabilityMap.put("oryx_510A2625-6863-487A-BDBD-025D2CD42D45", 1.0);		

		// Of the four pairs, only the second has a target among the eight element ids. The third
		// and fourth share one target under different first ids, with probabilities 0.2 and 0.7.
		branchingProbabilityMap.put(new Pair("oryx_AC331A27-1F1F-4E7B-9632-86D37EB374FD",
				"oryx_F1E808EA-F910-4C16-87D1-78DBC2C8738D"), 0.4);
		
		branchingProbabilityMap.put(new Pair("oryx_8E70D14E-B25F-426F-93A7-8C55C42A2C49",
				"oryx_9412114C-9FC6-4D66-84A5-62B9F2E9FAEA"), 0.4);
		
		branchingProbabilityMap.put(new Pair("oryx_F8B56F23-DD9F-4EF0-911C-AEBF58F7047D",
				"oryx_A15572FA-D134-4EAC-ADA6-D4FDE321FD54"), 0.2);
		
		branchingProbabilityMap.put(new Pair("oryx_C7802493-19F0-4724-A537-773C9CCD0B6C",
				"oryx_A15572FA-D134-4EAC-ADA6-D4FDE321FD54"), 0.7);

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

		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);

		BPMN2Helper helper = new BPMN2Helper("models/meloopXmpl.bpmn");

		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		// Worked through the formulas in the comment below, time is 3.28 / 0.64 + 2.8 / 0.76 =
		// 5.12500 + 3.68421 = 8.80921. Cost is 5.93750 + 3.68421 = 9.62171. Both values are then
		// read back from the same combining helper that was passed to the calculator.
		calc.compute();
		// Time 3.28 / 0.64 + 2.8 / 0.76, Cost 3.8 / 0.64 + 2.8 / 0.76, Rel. (0.9 * 0.9^0.6 *
		// 0.8^0.36)^(1/0.64) * 0.592 / 0.64 * 0.9^(1/0.76), where 0.592 = 0.4 * 1 + 0.4 * 0.6 * 0.8
		assertEquals("Time:\t   8.80921\nCost:\t   9.62171\nRel.:\t   0.54579\n", Report.of(qoshelper));

	}

}
