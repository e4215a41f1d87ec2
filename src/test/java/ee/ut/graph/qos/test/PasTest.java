/*
 * Uses the same set-up as ParTest, over models/pasXmpl.bpmn. There are three per-block maps and
 * one helper per quantity, all registered on a single BaseQoSHelper, and QoSCalculator.compute
 * runs before the report is compared.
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
 * Runs models/pasXmpl.bpmn with time, cost and reliability, and checks all three.
 */
public class PasTest extends TestCase {
	public void testQoS() throws Exception {
		//pasXmpl.bpmn
		Map<Object,Double> durationMap = new HashMap<Object,Double>();
		Map<Object,Double> costMap = new HashMap<Object,Double>();
		Map<Object,Double> reliabilityMap = new HashMap<Object,Double>();
		Map<Pair,Double> branchingProbabilityMap = new HashMap<Pair,Double>();
		
		// The first two ids carry 0 for duration and cost and 1 for reliability. These are the
		// neutral values for a sum and a product, so those blocks leave each total unchanged.
		durationMap.put("oryx_2135B98E-DAC3-4685-A6B0-EDB6935C9AA0", 0D);
		durationMap.put("oryx_C36C8A2A-5AFD-45ED-A7F7-692E659899C9", 0D);
		durationMap.put("oryx_69F1736F-5633-46DC-BD15-F27F26BAB9CA", 1D);
		durationMap.put("oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB", 2D);
		durationMap.put("oryx_FC433F4B-D686-4031-B21D-019ECF67CFBC", 3D);
		durationMap.put("oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06", 4D);

		costMap.put("oryx_2135B98E-DAC3-4685-A6B0-EDB6935C9AA0", 0D);
		costMap.put("oryx_C36C8A2A-5AFD-45ED-A7F7-692E659899C9", 0D);
		costMap.put("oryx_69F1736F-5633-46DC-BD15-F27F26BAB9CA", 1D);
		costMap.put("oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB", 2D);
		costMap.put("oryx_FC433F4B-D686-4031-B21D-019ECF67CFBC", 3D);
		costMap.put("oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06", 4D);
		
		reliabilityMap.put("oryx_2135B98E-DAC3-4685-A6B0-EDB6935C9AA0", 1D);
		reliabilityMap.put("oryx_C36C8A2A-5AFD-45ED-A7F7-692E659899C9", 1D);
		reliabilityMap.put("oryx_69F1736F-5633-46DC-BD15-F27F26BAB9CA", 1D);
		reliabilityMap.put("oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB", 2D);
		reliabilityMap.put("oryx_FC433F4B-D686-4031-B21D-019ECF67CFBC", 3D);
		reliabilityMap.put("oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06", 4D);
		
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
		
		BPMN2Helper helper = new BPMN2Helper("models/pasXmpl.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// Cost 10 is 0 + 0 + 1 + 2 + 3 + 4, and Rel. 24 is 1 × 1 × 1 × 2 × 3 × 4. Time 8 equals 1
		// + 3 + 4, which is the duration total less the 2 entry.
		assertEquals("Time:\t   8.00000\nCost:\t  10.00000\nRel.:\t  24.00000\n", Report.of(qoshelper));
	}
}
