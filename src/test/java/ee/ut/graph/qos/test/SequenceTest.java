/*
 * Runs time alone over models/sequence.bpmn. The TimeQoSHelper goes straight to QoSCalculator, and
 * the report is compared after compute.
 */
package ee.ut.graph.qos.test;

import ee.ut.graph.bpmn.BPMN2Helper;
import ee.ut.graph.qos.QoSCalculator;
import ee.ut.graph.qos.TimeQoSHelper;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Time-only run over models/sequence.bpmn using durations 10, 8 and 15 instead of SeqTest's 2, 2
 * and 2. Checks the reported time.
 */
public class SequenceTest extends TestCase {
	public void testQoS() throws Exception {
		//sequence.bpmn
		Map<Object,Double> durationMap = new HashMap<Object,Double>();

		durationMap.put("oryx_76E64B27-1FE2-4603-8675-E8B342943F51", 10D);
		durationMap.put("oryx_883F4B3A-39F2-4C8D-AD2F-8A71612D3AA5", 8D);
		durationMap.put("oryx_61897BBC-D0BF-4514-8200-71EFA2F0A5A8", 15D);

		TimeQoSHelper qoshelper = new TimeQoSHelper();
		qoshelper.setBlockDurationMap(durationMap);

		BPMN2Helper helper = new BPMN2Helper("models/sequence.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		calc.compute();
		// 33 is 10 + 8 + 15, the sum of the three durations, which is the same summing that gives
		// 6 in SeqTest.
		assertEquals("Time:\t  33.00000\n", Report.of(qoshelper));
	}
}
