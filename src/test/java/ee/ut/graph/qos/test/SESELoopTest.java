/*
 * Runs models/SESELoop.bpmn with duration, cost and reliability helpers under one BaseQoSHelper.
 * One repeat probability is passed in through setBranchingProbabilityMap, compute runs, and only
 * the time line of the report is asserted.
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
 * Runs models/SESELoop.bpmn with all three quantities, and checks the reported time.
 */
public class SESELoopTest extends TestCase {
	public void testQoS() throws Exception {
		// SESELoop.bpmn
		Map<Object,Double> durationMap = new HashMap<Object,Double>();
		Map<Object,Double> costMap = new HashMap<Object,Double>();
		Map<Object,Double> reliabilityMap = new HashMap<Object,Double>();
		Map<Pair,Double> repeatProbabilityMap = new HashMap<Pair,Double>();
		
		// The first two ids carry 0 for duration and cost and 1 for reliability, so they add
		// nothing to a sum and leave a product unchanged.
		durationMap.put("oryx_A8B8D536-F892-425E-8873-EF8707B4E40C", 0D);
		durationMap.put("oryx_7D4DC54E-021C-42CB-A7FF-65DF49C625D6", 0D);
		durationMap.put("oryx_40D5309C-DF5D-401B-8638-61D3D763384F", 2D);
		durationMap.put("oryx_D92A1EBF-2955-42C7-BEC2-7A5BA41834A7", 3D);

		costMap.put("oryx_A8B8D536-F892-425E-8873-EF8707B4E40C", 0D);
		costMap.put("oryx_7D4DC54E-021C-42CB-A7FF-65DF49C625D6", 0D);
		costMap.put("oryx_40D5309C-DF5D-401B-8638-61D3D763384F", 2D);
		costMap.put("oryx_D92A1EBF-2955-42C7-BEC2-7A5BA41834A7", 3D);
		
		reliabilityMap.put("oryx_A8B8D536-F892-425E-8873-EF8707B4E40C", 1D);
		reliabilityMap.put("oryx_7D4DC54E-021C-42CB-A7FF-65DF49C625D6", 1D);
		reliabilityMap.put("oryx_40D5309C-DF5D-401B-8638-61D3D763384F", 0.9D);
		reliabilityMap.put("oryx_D92A1EBF-2955-42C7-BEC2-7A5BA41834A7", 0.8D);
		
		// This is the only probability entry. Its first id has no value in any block map, and its
		// second id is the block with duration and cost 3 and reliability 0.8.
		repeatProbabilityMap.put(new Pair("oryx_79FB5ED1-C155-4EDD-97CD-D49E8B2E6599", "oryx_D92A1EBF-2955-42C7-BEC2-7A5BA41834A7"), 0.4D);
		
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
		// The repeat map goes in through the same setter that the other tests use for branching
		// probabilities.
		qoshelper.setBranchingProbabilityMap(repeatProbabilityMap);
		
		BPMN2Helper helper = new BPMN2Helper("models/SESELoop.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// startsWith compares only the time line, so the cost and reliability lines that follow
		// are not checked. 5.33333 is 16/3 printed to five decimals, so the computed time must
		// round to that value.
		assertTrue(Report.of(qoshelper).startsWith("Time:\t   5.33333\n"));
	}
}
