/*
 * Sets duration, cost and reliability for nine element ids and probabilities for three id pairs,
 * then registers time, cost and reliability helpers on one BaseQoSHelper. It runs QoSCalculator
 * over models/MELoop.bpmn and checks the first report line. The per-id maps go into their own
 * helpers, while the branching map goes to the combining helper. The report is read from that
 * combining helper only after compute() has run.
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
 * Builds duration, cost and reliability maps keyed by element id, plus branching probabilities,
 * then runs the calculator over models/MELoop.bpmn and checks the reported time.
 */
public class MELoopTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {

		// Keys are element id strings although the maps are typed by Object, and all three per-id
		// maps use the same nine ids.
		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		// The first two ids get 0.0 duration and 0.0 cost here and 1.0 reliability below. Every id
		// has the same number for duration as for cost.
		durationMap.put("oryx_40DD9B4A-1610-47D9-8C2E-920D7215D25A", 0.0);

		durationMap.put("oryx_43809D5D-0260-45A3-9CF8-4D669EEE091A", 0.0);

		durationMap.put("oryx_193CEAEB-B8CF-4699-8E00-520DF06417FD", 1.0);

		durationMap.put("oryx_D5A2F69B-6CDB-4365-8176-F8FF41889BB1", 30.0);

		durationMap.put("oryx_B18BD876-F340-44FB-815D-301A79B42335", 20.0);

		durationMap.put("oryx_8EA5D373-16D8-4C8F-A338-068ECF2C7052", 3.0);

		durationMap.put("oryx_E7230AD0-E583-47A7-9685-2E8A7F6EB5BB", 30.0);

		durationMap.put("oryx_3D6011B8-E18C-434C-914C-FFB481D58FC5", 20.0);

		durationMap.put("oryx_239D79EF-94A1-423D-A201-6B015FCBCF05", 3.0);

		costMap.put("oryx_40DD9B4A-1610-47D9-8C2E-920D7215D25A", 0.0);

		costMap.put("oryx_43809D5D-0260-45A3-9CF8-4D669EEE091A", 0.0);

		costMap.put("oryx_193CEAEB-B8CF-4699-8E00-520DF06417FD", 1.0);

		costMap.put("oryx_D5A2F69B-6CDB-4365-8176-F8FF41889BB1", 30.0);

		costMap.put("oryx_B18BD876-F340-44FB-815D-301A79B42335", 20.0);

		costMap.put("oryx_8EA5D373-16D8-4C8F-A338-068ECF2C7052", 3.0);

		costMap.put("oryx_E7230AD0-E583-47A7-9685-2E8A7F6EB5BB", 30.0);

		costMap.put("oryx_3D6011B8-E18C-434C-914C-FFB481D58FC5", 20.0);

		costMap.put("oryx_239D79EF-94A1-423D-A201-6B015FCBCF05", 3.0);

		reliabilityMap.put("oryx_40DD9B4A-1610-47D9-8C2E-920D7215D25A", 1.0);

		reliabilityMap.put("oryx_43809D5D-0260-45A3-9CF8-4D669EEE091A", 1.0);

		reliabilityMap.put("oryx_193CEAEB-B8CF-4699-8E00-520DF06417FD", 0.9);

		// The three ids given 0.0 reliability are exactly the second ids of the three branching
		// pairs below.
		reliabilityMap.put("oryx_D5A2F69B-6CDB-4365-8176-F8FF41889BB1", 0.0);

		reliabilityMap.put("oryx_B18BD876-F340-44FB-815D-301A79B42335", 0.7);

		reliabilityMap.put("oryx_8EA5D373-16D8-4C8F-A338-068ECF2C7052", 0.0);

		reliabilityMap.put("oryx_E7230AD0-E583-47A7-9685-2E8A7F6EB5BB", 0.8);

		reliabilityMap.put("oryx_3D6011B8-E18C-434C-914C-FFB481D58FC5", 0.0);

		reliabilityMap.put("oryx_239D79EF-94A1-423D-A201-6B015FCBCF05", 0.6);

		// Each key pairs an id that is absent from the per-id maps with one of the nine element
		// ids. Each first id has only one pair, so its probability is the sole entry for it. The
		// keys are fresh Pair instances, so a lookup by an equal pair relies on Pair's equals and
		// hashCode.
		branchingProbabilityMap.put(new Pair("oryx_6E94A84E-8662-4B7D-BDDA-163A6D1F9CAB",
				"oryx_D5A2F69B-6CDB-4365-8176-F8FF41889BB1"), 0.8);

		branchingProbabilityMap.put(new Pair("oryx_11BEE9A0-CCB5-4810-A394-53AB540DE1B7",
				"oryx_8EA5D373-16D8-4C8F-A338-068ECF2C7052"), 0.2);

		branchingProbabilityMap.put(new Pair("oryx_40345211-87E5-4C18-A031-0F5379068922",
				"oryx_3D6011B8-E18C-434C-914C-FFB481D58FC5"), 0.2);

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

		BPMN2Helper helper = new BPMN2Helper("models/MELoop.bpmn");

		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// Only the time line is checked, and only as a prefix, so any cost and reliability lines
		// after it do not affect the result. The expected strings in these tests show a tab, then
		// the value right-aligned in ten characters with five decimals.
		assertTrue(Report.of(qoshelper).startsWith("Time:\t  40.07339\n"));

	}

}
