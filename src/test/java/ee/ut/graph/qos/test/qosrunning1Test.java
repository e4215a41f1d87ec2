/*
 * Runs models/simplechoice.bpmn.xml with duration and cost helpers under one BaseQoSHelper and
 * sets branch probabilities for a two-way choice. It computes and then compares the two-line
 * report.
 */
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
 * Runs models/simplechoice.bpmn.xml with time and cost, and checks both.
 */
public class qosrunning1Test extends TestCase {
	public void testQoS() throws Exception {
		//simplechoice.bpmn.xml
		Map<Object,Double> durationMap = new HashMap<Object,Double>();
		Map<Object,Double> costMap = new HashMap<Object,Double>();
		Map<Pair,Double> branchingProbabilityMap = new HashMap<Pair,Double>();

		// Duration and cost use the same ids and the values 1, 30, 20 and 3, so both lines of the
		// report come out equal.
		durationMap.put("oryx_F0D7945E-604B-4EB1-A420-0D1C1DD249B5", 1D);
		durationMap.put("oryx_5F38EB4B-9159-45D4-B48F-8FA9DD83E98B", 30D);
		durationMap.put("oryx_13E56D2C-1734-4840-B07C-DB8423E523F9", 20D);
		durationMap.put("oryx_39C0004D-B4E4-4630-921A-30E028403C15", 3D);

		costMap.put("oryx_F0D7945E-604B-4EB1-A420-0D1C1DD249B5", 1D);
		costMap.put("oryx_5F38EB4B-9159-45D4-B48F-8FA9DD83E98B", 30D);
		costMap.put("oryx_13E56D2C-1734-4840-B07C-DB8423E523F9", 20D);
		costMap.put("oryx_39C0004D-B4E4-4630-921A-30E028403C15", 3D);
		
		// Both pairs share the first id, which has no duration or cost entry. 0.8 goes to the
		// block worth 30 and 0.2 to the block worth 20, adding up to 1.
		branchingProbabilityMap.put(new Pair("oryx_B1AD8426-B3DC-4025-A8DE-A4FC251325D2", "oryx_5F38EB4B-9159-45D4-B48F-8FA9DD83E98B"), 0.8D);
		branchingProbabilityMap.put(new Pair("oryx_B1AD8426-B3DC-4025-A8DE-A4FC251325D2", "oryx_13E56D2C-1734-4840-B07C-DB8423E523F9"), 0.2D);
		
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);
		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);
		BaseQoSHelper qoshelper = new BaseQoSHelper();
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.addQoSHelper(costHelper);
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);
		
		BPMN2Helper helper = new BPMN2Helper("models/simplechoice.bpmn.xml");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// 32 equals 1 + (0.8 × 30 + 0.2 × 20) + 3 = 1 + 24 + 4 + 3. That is the two fixed blocks
		// plus the probability-weighted mean of the two branches, and the same arithmetic gives
		// the cost.
		assertEquals("Time:\t  32.00000\nCost:\t  32.00000\n", Report.of(qoshelper));
	}
}
