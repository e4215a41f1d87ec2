/*
 * Runs time alone over models/seq_par.bpmn. The TimeQoSHelper goes straight to QoSCalculator, with
 * no BaseQoSHelper around it, and the report is compared after compute.
 */
package ee.ut.graph.qos.test;

import ee.ut.graph.bpmn.BPMN2Helper;
import ee.ut.graph.qos.QoSCalculator;
import ee.ut.graph.qos.TimeQoSHelper;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Time-only run over the same model and durations as ParTest; checks the reported time.
 */
public class ParallelTest extends TestCase {
	public void testQoS() throws Exception {
		// seq_par.bpmn
		Map<Object,Double> durationMap = new HashMap<Object,Double>();

		durationMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 10D);
		durationMap.put("oryx_E036E8D5-C269-4024-8147-A5A3695CAF24", 12D);
		durationMap.put("oryx_7E8DF3D3-2A52-42BA-8C26-948305BE5B67", 15D);
		durationMap.put("oryx_299DB5C3-9A61-4E52-9D4D-CC594DDD5C80", 8D);
		durationMap.put("oryx_46EA9AA4-76A4-423A-89E8-C36DE305C889", 15D);

		TimeQoSHelper qoshelper = new TimeQoSHelper();
		qoshelper.setBlockDurationMap(durationMap);

		BPMN2Helper helper = new BPMN2Helper("models/seq_par.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// Expects the same 48 that ParTest gets for time, so wrapping the time helper in
		// BaseQoSHelper beside cost and reliability does not change the time figure for this
		// model.
		assertEquals("Time:\t  48.00000\n", Report.of(qoshelper));
	}
}
