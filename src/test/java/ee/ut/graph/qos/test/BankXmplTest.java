/*
 * Builds duration and branching-probability maps for models/bank.bpmn, registers the durations
 * through a TimeQoSHelper inside a BaseQoSHelper, lets QoSCalculator evaluate the loaded model,
 * and checks the one-line time report. Data goes from the local maps into the helpers, then from
 * the helpers and the BPMN2Helper into the calculator. After compute it comes out through
 * Report.of.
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
 * Same setup as the other examples, for models/bank.bpmn; the test checks the reported time.
 */
public class BankXmplTest extends TestCase {

	@SuppressWarnings("unchecked")
	public void testQoS() throws Exception {

		Map<Object, Double> durationMap = new HashMap<Object, Double>();
		Map<Object, Double> costMap = new HashMap<Object, Double>();
		Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
		Map<Pair, Double> branchingProbabilityMap = new HashMap<Pair, Double>();

		// ///////// set duration values

		durationMap.put("oryx_56AD678A-AB26-4608-9E53-5CF17FE94B07", (double) 0);
		// Values are cast to double because the maps take Double values, and an int literal would
		// box to Integer and fail to compile.
		durationMap.put("oryx_2D272CB8-20E8-4604-89CE-12E859BB1BE3", (double) 0);
		durationMap.put("oryx_2CF7DC68-4F97-4D16-9E5E-82DB4BDF4196", (double) 1);
		durationMap.put("oryx_93D3E022-A4A7-4C77-8BD2-237BC9AA3A9A", (double) 2);
		durationMap.put("oryx_A8606740-DD3B-4D72-A0BD-E49CC9CE0AE8", (double) 1);
		durationMap.put("oryx_C521332F-E391-411F-9604-A2049FFA11D0", (double) 5);
		durationMap.put("oryx_124944CC-CFD5-466E-9AE4-628AAE165211", (double) 2);
		durationMap.put("oryx_EA9C5965-BE1A-4E6D-969E-4EACBEBB8161", (double) 3);
		durationMap.put("oryx_5F724D02-9F21-40B8-9EE1-96EAB436E4E2", (double) 4);
		durationMap.put("oryx_74243A08-84FC-44D9-A9CC-2AF0653A56F1", (double) 2);
		durationMap.put("oryx_FD8BDD5B-B551-4840-BCF9-B18A94EE6094", (double) 1);
		durationMap.put("oryx_3803BD71-BA7A-4AAA-9F43-5BC92EC245C7", (double) 1);
		durationMap.put("oryx_5CFD54B8-BE5E-4AF7-AA6B-77709F126696", (double) 1);

		// ///////// set branching probabilities

		branchingProbabilityMap.put(new Pair("oryx_EE35F010-7795-4AA1-A1F6-7F47ABE0D0D6", "oryx_9CBF5164-A42F-49FB-88AC-FA4D3C1E5EEE"), 0.6);
		// Keys are Pairs of two model ids, each mapped to a probability. Three first ids carry one
		// 0.6 entry and one 0.4 entry each.
		branchingProbabilityMap.put(new Pair("oryx_EE35F010-7795-4AA1-A1F6-7F47ABE0D0D6", "oryx_D839B37B-808B-47B9-BF8C-93804B8CF1E0"), 0.4);
		// These two entries share their second id rather than their first.
		branchingProbabilityMap.put(new Pair("oryx_B10BF473-D72E-4578-9EB6-8D9CE993220F", "oryx_51BD5117-3B5B-41F5-A847-BEFF128C2152"), 0.6);
		branchingProbabilityMap.put(new Pair("oryx_A91E9237-684B-458A-90BE-C4AC4985791A", "oryx_51BD5117-3B5B-41F5-A847-BEFF128C2152"), 0.4);
		branchingProbabilityMap.put(new Pair("oryx_9ED70072-C494-42EB-AC4F-DDFD91C9F03D", "oryx_8EBBC160-F827-430B-B71A-EE78526F59CC"), 0.6);
		// This second id also has a duration of 4 above, so one id can be both a duration key and
		// a branch target.
		branchingProbabilityMap.put(new Pair("oryx_9ED70072-C494-42EB-AC4F-DDFD91C9F03D", "oryx_5F724D02-9F21-40B8-9EE1-96EAB436E4E2"), 0.4);
		branchingProbabilityMap.put(new Pair("oryx_858DFF0B-B5F3-4D7E-95C8-68F882C0CD5F", "oryx_6028946E-9B83-4FC6-900E-EF6151300C4F"), 0.6);
		branchingProbabilityMap.put(new Pair("oryx_858DFF0B-B5F3-4D7E-95C8-68F882C0CD5F", "oryx_5CFD54B8-BE5E-4AF7-AA6B-77709F126696"), 0.4);

		// ///////// set QoS helpers and stuff
		TimeQoSHelper timeHelper = new TimeQoSHelper();
		timeHelper.setBlockDurationMap(durationMap);

		CostQoSHelper costHelper = new CostQoSHelper();
		costHelper.setBlockCostMap(costMap);

		ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
		relibilityHelper.setBlockReliabilityMap(reliabilityMap);

		BaseQoSHelper qoshelper = new BaseQoSHelper();
		// Only timeHelper is added, in line with the expected report containing just a Time line.
		qoshelper.addQoSHelper(timeHelper);
		qoshelper.setBranchingProbabilityMap(branchingProbabilityMap);

		BPMN2Helper helper = new BPMN2Helper("models/bank.bpmn");

		QoSCalculator calc = new QoSCalculator(helper, qoshelper);

		calc.compute();
		// The expected text pads 8.6 to ten characters with five decimals after the tab.
		assertEquals("Time:\t   8.60000\n", Report.of(qoshelper));
	}

}
