/*
 * Runs models/sequence.bpmn with duration, cost and reliability helpers registered on one
 * BaseQoSHelper. It computes and then compares the full three-line report.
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
 * Runs models/sequence.bpmn with time, cost and reliability, and checks all three.
 */
public class SeqTest extends TestCase {
	public void testQoS() throws Exception {
		//sequence.bpmn
		Map<Object,Double> durationMap = new HashMap<Object,Double>();
		Map<Object,Double> costMap = new HashMap<Object,Double>();
		Map<Object,Double> reliabilityMap = new HashMap<Object,Double>();
		Map<Pair,Double> branchingProbabilityMap = new HashMap<Pair,Double>();

		// All three maps use the same three ids. Only the third id has a different value across
		// duration and cost, with duration 2 and cost 3.
		durationMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 2D);
		durationMap.put("oryx_883F4B3A-39F2-4C8D-AD2F-8A71612D3AA5", 2D);
		durationMap.put("oryx_61897BBC-D0BF-4514-8200-71EFA2F0A5A8", 2D);
		
		costMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 2D);
		costMap.put("oryx_883F4B3A-39F2-4C8D-AD2F-8A71612D3AA5", 2D);
		costMap.put("oryx_61897BBC-D0BF-4514-8200-71EFA2F0A5A8", 3D);
		
		// Every block has reliability 0.9, so the expected Rel. is 0.9 cubed.
		reliabilityMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 0.9D);
		reliabilityMap.put("oryx_883F4B3A-39F2-4C8D-AD2F-8A71612D3AA5", 0.9D);
		reliabilityMap.put("oryx_61897BBC-D0BF-4514-8200-71EFA2F0A5A8", 0.9D);
		
		
		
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
		
		BPMN2Helper helper = new BPMN2Helper("models/sequence.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// Time 6 is 2 + 2 + 2 and Cost 7 is 2 + 2 + 3, each a plain sum over the three blocks.
		// Rel. 0.72900 is 0.9 × 0.9 × 0.9 = 0.729, a product, and every line shows five decimals.
		assertEquals("Time:\t   6.00000\nCost:\t   7.00000\nRel.:\t   0.72900\n", Report.of(qoshelper));
	}
}
