/*
 * Checks time, cost and reliability together for models/choiceXmpl.bpmn, using two branch
 * probabilities, 0.8 and 0.2, set under one shared first id. Durations, costs and reliabilities go
 * into three helpers. All three are registered with one BaseQoSHelper that also holds the branch
 * probabilities. QoSCalculator then runs over the loaded model, and the report text is compared
 * with the expected values.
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

public class ChoiceTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {
		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		// ///////// set duration values
		durationMap.put("oryx_2135B98E-DAC3-4685-A6B0-EDB6935C9AA0", (double) 0);
		// Casting to double keeps the values Double, since an int literal would box to Integer and
		// not compile.
		durationMap.put("oryx_C36C8A2A-5AFD-45ED-A7F7-692E659899C9", (double) 0);
		durationMap.put("oryx_FC433F4B-D686-4031-B21D-019ECF67CFBC", (double) 1);
		durationMap.put("oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06", (double) 30);
		durationMap.put("oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB", (double) 20);
		durationMap.put("oryx_69F1736F-5633-46DC-BD15-F27F26BAB9CA", (double) 3);

		// ///////// set cost values
		costMap.put("oryx_2135B98E-DAC3-4685-A6B0-EDB6935C9AA0", (double) 0);
		costMap.put("oryx_C36C8A2A-5AFD-45ED-A7F7-692E659899C9", (double) 0);
		costMap.put("oryx_FC433F4B-D686-4031-B21D-019ECF67CFBC", (double) 1);
		costMap.put("oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06", (double) 30);
		costMap.put("oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB", (double) 20);
		costMap.put("oryx_69F1736F-5633-46DC-BD15-F27F26BAB9CA", (double) 3);

		// ///////// set reliability values
		reliabilityMap.put("oryx_2135B98E-DAC3-4685-A6B0-EDB6935C9AA0", (double) 1);
		reliabilityMap.put("oryx_C36C8A2A-5AFD-45ED-A7F7-692E659899C9", (double) 1);
		reliabilityMap.put("oryx_FC433F4B-D686-4031-B21D-019ECF67CFBC", (double) 1);
		// Reliabilities below 1 sit on the two branch targets and on the id with duration 3, and
		// the rest are 1.
		reliabilityMap.put("oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06", 0.9);
		reliabilityMap.put("oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB", 0.8);
		reliabilityMap.put("oryx_69F1736F-5633-46DC-BD15-F27F26BAB9CA", 0.7);

		// ///////// set branching probabilities
		branchingProbabilityMap.put(
				new Pair("oryx_30ABE649-2A93-4A83-A489-93EB15209D2A", "oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06"), 0.8);
		branchingProbabilityMap.put(
				new Pair("oryx_30ABE649-2A93-4A83-A489-93EB15209D2A", "oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB"), 0.2);

		// ///////// set QoS helpers and stuff
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);

		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);

		ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
		relibilityHelper.setBlockReliabilityMap(reliabilityMap);

		BaseQoSHelper qoshelper = new BaseQoSHelper();
		// All three helpers are added here, and the expected report has one line for each, in this
		// order.
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.addQoSHelper(costHelper);
		qoshelper.addQoSHelper(relibilityHelper);
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);

		BPMN2Helper helper = new BPMN2Helper("models/choiceXmpl.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);

		calc.compute();
		// The expected figures equal weighting the two targets by 0.8 and 0.2: time is 1 + 0.8*30
		// + 0.2*20 + 3 = 32, cost is also 32 because the cost map repeats the durations, and
		// reliability is (0.8*0.9 + 0.2*0.8) * 0.7 = 0.616.
		assertEquals("Time:\t  32.00000\nCost:\t  32.00000\nRel.:\t   0.61600\n", Report.of(qoshelper));

	}
}
