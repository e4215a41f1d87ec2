/*
 * Loads the model in models/approve.bpmn, attaches per-element durations and branch probabilities
 * through a TimeQoSHelper wrapped in a BaseQoSHelper, and runs QoSCalculator over the two. It then
 * compares the text from Report.of with a fixed expected time. The maps are filled first and
 * handed to the helpers. The model and calculator are built after that, and the report is read
 * only after compute has run.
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
 * Builds the QoS input for the model in models/approve.bpmn, runs the calculator and checks the
 * reported time.
 */
public class ApproveXmplTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {

		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		// ///////// set duration values

		durationMap.put("oryx_0BF134C4-1026-4FA5-80C9-ADA113919D01", (double) 0);
		// The (double) casts are needed because the map holds Double values, and a bare int
		// literal would box to Integer and not compile.
		durationMap.put("oryx_F827183A-C551-4C7D-AFC1-C1BB4A965B14", (double) 0);
		durationMap.put("oryx_D8D22F4C-CEE8-41DC-AE69-CF86ABD5F264", (double) 1);
		durationMap.put("oryx_DF0A4BB6-0BC8-483D-A03A-5000F29392DF", (double) 2);
		durationMap.put("oryx_400EA8BA-4745-485B-B3E7-7A8572D917AB", (double) 1);
		durationMap.put("oryx_5FCBA5A3-0863-4D49-A42A-6647ADB5AF32", (double) 1);
		durationMap.put("oryx_77F95567-468D-4C25-A919-045656F45291", (double) 2);
		durationMap.put("oryx_BD3C0715-B39D-42AD-B7BF-8C25FE25E1CF", (double) 2);
		durationMap.put("oryx_4E57A3D7-95C2-488E-B107-B368BFAECC8E", (double) 4);
		durationMap.put("oryx_4DEF2ED6-2DF3-4256-9B7C-8F0F8A26F035", (double) 2);
		durationMap.put("oryx_37C6C3E8-1138-4A7C-9FEB-9F9729FD707D", (double) 1);
		durationMap.put("oryx_21338354-BF54-414B-837A-46B4D2533B92", (double) 1);
		durationMap.put("oryx_6D98A17A-07FA-453B-B678-3266B2F7CAB3", (double) 1);
		durationMap.put("oryx_166B2569-17A0-43C9-AC31-D81EBA7C01F0", (double) 1);
		durationMap.put("oryx_EBA6F5F1-5817-4155-8919-281726E06022", (double) 1);

		// ///////// set branching probabilities

		branchingProbabilityMap.put(new Pair("oryx_01E67CCC-F26E-4079-AE5D-C29883441D97", "oryx_0135A53D-184D-4B4A-A453-23FF05535F27"), 0.6);
		// Keys pair two model ids. The two entries sharing the first id carry 0.6 and 0.4, which
		// sum to 1, while each of the other two first ids has a single entry.
		branchingProbabilityMap.put(new Pair("oryx_01E67CCC-F26E-4079-AE5D-C29883441D97", "oryx_5FCBA5A3-0863-4D49-A42A-6647ADB5AF32"), 0.4);
		branchingProbabilityMap.put(new Pair("oryx_C06839DC-425F-494B-A712-FEEFF6C7123C", "oryx_37C6C3E8-1138-4A7C-9FEB-9F9729FD707D"), 0.6);
		branchingProbabilityMap.put(new Pair("oryx_15C74715-C0CA-4455-8315-57A9C6F61BB6", "oryx_A62E08E7-35CB-4884-A052-65919C175481"), 0.4);

		// ///////// set QoS helpers and stuff
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);

		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);

		ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
		relibilityHelper.setBlockReliabilityMap(reliabilityMap);

		BaseQoSHelper qoshelper = new BaseQoSHelper();
		// Only the time helper is added here, which matches the expected report holding a single
		// Time line.
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);

		BPMN2Helper helper = new BPMN2Helper("models/approve.bpmn");

		QoSCalculator calc = new QoSCalculator(helper, qoshelper);

		calc.compute();
		// The expected line is a label, a tab, and the value padded to ten characters with five
		// decimals.
		assertEquals("Time:\t  27.03333\n", Report.of(qoshelper));
	}

}
