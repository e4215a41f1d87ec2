/*
 * Runs time alone over models/quasi1.bpmn, with branching probabilities set on the BaseQoSHelper
 * that wraps the time helper. The loaded graph is printed to standard output before compute, and
 * then the reported time is compared.
 */
package ee.ut.graph.qos.test;

import ee.ut.graph.Graph2Dot;
import ee.ut.graph.bpmn.BPMN2Helper;
import ee.ut.graph.qos.BaseQoSHelper;
import ee.ut.graph.qos.Pair;
import ee.ut.graph.qos.QoSCalculator;
import ee.ut.graph.qos.TimeQoSHelper;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Time-only run over models/quasi1.bpmn with a three-way branch; checks the reported time.
 */
public class QuasiTest extends TestCase { 
	public void testQoS() throws Exception {
		//quasi1.bpmn
		Map<Object,Double> durationMap = new HashMap<Object,Double>();
		Map<Pair,Double> branchingProbabilityMap = new HashMap<Pair,Double>();

		durationMap.put("oryx_40DD9B4A-1610-47D9-8C2E-920D7215D25A", 1D);
		durationMap.put("oryx_45BCE406-04CC-4BF8-9B76-37323D72E915", 2D);
		durationMap.put("oryx_AD6F547E-A2F5-48EE-A17C-3B3246581D13", 2D);
		durationMap.put("oryx_759141CA-D909-469F-8AFA-F19F26FF4805", 2D);
		durationMap.put("oryx_43809D5D-0260-45A3-9CF8-4D669EEE091A", 1D);

		// All three pairs share the same first id, which has no duration entry. Their second ids
		// are the three blocks of duration 2, and the probabilities 0.3, 0.3 and 0.4 add up to 1.
		branchingProbabilityMap.put(new Pair("oryx_9F40B533-D5AF-4AEC-BEE0-309732B68C4A", "oryx_45BCE406-04CC-4BF8-9B76-37323D72E915"), 0.3D);
		branchingProbabilityMap.put(new Pair("oryx_9F40B533-D5AF-4AEC-BEE0-309732B68C4A", "oryx_759141CA-D909-469F-8AFA-F19F26FF4805"), 0.3D);
		branchingProbabilityMap.put(new Pair("oryx_9F40B533-D5AF-4AEC-BEE0-309732B68C4A", "oryx_AD6F547E-A2F5-48EE-A17C-3B3246581D13"), 0.4D);
		
		TimeQoSHelper timehelper = new TimeQoSHelper();
		timehelper.setBlockDurationMap(durationMap);
		BaseQoSHelper qoshelper = new BaseQoSHelper();
		qoshelper.addQoSHelper(timehelper);
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);
		
		BPMN2Helper helper = new BPMN2Helper("models/quasi1.bpmn");
		QoSCalculator calc = new QoSCalculator(helper, qoshelper);
		
		// Printing is called before compute, and its output is not part of the assertion.
		Graph2Dot.print(helper.getGraph(), System.out);
		
		calc.compute();
		// The expected 4 equals 1 + (0.3 × 2 + 0.3 × 2 + 0.4 × 2) + 1. This uses the two
		// duration-1 blocks and the three duration-2 branch targets.
		assertEquals("Time:\t   4.00000\n", Report.of(qoshelper));
	}
}
