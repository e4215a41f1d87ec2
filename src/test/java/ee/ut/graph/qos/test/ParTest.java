/*
 * Builds per-block duration, cost and reliability maps keyed by block id strings, gives each map
 * to its own helper, and registers all three helpers on one BaseQoSHelper. QoSCalculator is built
 * from the graph that BPMN2Helper loads from models/seq_par.bpmn and from that combined helper.
 * compute runs before the report is read and compared with the expected three-line text.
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
 * Runs models/seq_par.bpmn with time, cost and reliability together, and checks all three.
 */
public class ParTest extends TestCase {
	public void testQoS() throws Exception {
		// seq_par.bpmn
		Map<Object,Double> durationMap = new HashMap<Object,Double>();
		Map<Object,Double> costMap = new HashMap<Object,Double>();
		Map<Object,Double> reliabilityMap = new HashMap<Object,Double>();
		Map<Pair,Double> branchingProbabilityMap = new HashMap<Pair,Double>();
		
		// All three maps share the same five ids and the same values 10, 12, 15, 8 and 15, so each
		// quantity is computed from identical inputs.
		durationMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 10D);
		durationMap.put("oryx_E036E8D5-C269-4024-8147-A5A3695CAF24", 12D);
		durationMap.put("oryx_7E8DF3D3-2A52-42BA-8C26-948305BE5B67", 15D);
		durationMap.put("oryx_299DB5C3-9A61-4E52-9D4D-CC594DDD5C80", 8D);
		durationMap.put("oryx_46EA9AA4-76A4-423A-89E8-C36DE305C889", 15D);

		costMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 10D);
		costMap.put("oryx_E036E8D5-C269-4024-8147-A5A3695CAF24", 12D);
		costMap.put("oryx_7E8DF3D3-2A52-42BA-8C26-948305BE5B67", 15D);
		costMap.put("oryx_299DB5C3-9A61-4E52-9D4D-CC594DDD5C80", 8D);
		costMap.put("oryx_46EA9AA4-76A4-423A-89E8-C36DE305C889", 15D);
		
		reliabilityMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 10D);
		reliabilityMap.put("oryx_E036E8D5-C269-4024-8147-A5A3695CAF24", 12D);
		reliabilityMap.put("oryx_7E8DF3D3-2A52-42BA-8C26-948305BE5B67", 15D);
		reliabilityMap.put("oryx_299DB5C3-9A61-4E52-9D4D-CC594DDD5C80", 8D);
		reliabilityMap.put("oryx_46EA9AA4-76A4-423A-89E8-C36DE305C889", 15D);
		
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);
		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);
		ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
		relibilityHelper.setBlockReliabilityMap(reliabilityMap);
		// The expected report lists Time, Cost and Rel. in the same order as these helpers are
		// added.
		BaseQoSHelper qoshelper = new BaseQoSHelper();
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.addQoSHelper(costHelper);
		qoshelper.addQoSHelper(relibilityHelper);
		
		BPMN2Helper helper = new BPMN2Helper("models/seq_par.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// Cost 60 is the sum of all five values, and Rel. 216000 is their product (10 × 12 × 15 ×
		// 8 × 15). Time 48 equals 10 + 15 + 8 + 15, which is the total less the 12 entry.
		assertEquals("Time:\t  48.00000\nCost:\t  60.00000\nRel.:\t216000.00000\n", Report.of(qoshelper));
	}
}
