package ee.ut.graph.qos;

import de.bpt.hpi.graph.Graph;

import ee.ut.graph.bpmn.BPMN2Helper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Generates template file for QoS analysis
 * 
 */
public class QoSTemplateGenerator {

	public static void main(String[] args) throws Exception {

		// Expects the BPMN file path as the first argument.
		if (args.length < 1) {
			System.err.println("Please specify the input BPMN filename");
			System.exit(-1);
		}
		
		BPMN2Helper helper = new BPMN2Helper(args[0]);
		Graph graph = helper.getGraph();
		Map<String,String> map = new HashMap<String,String>(); // model id's and labels of tasks
		Map<String,String> gmap = new HashMap<String,String>(); // model id's and labels of gateways
		Map<String,String> ids = new HashMap<String,String>(); // every vertex's model id and label
		Map<String,Set<String>> gws = new TreeMap<String,Set<String>>();
		
		for (Integer vertex : graph.getVertices()) {
			ids.put(helper.getModelId(vertex).toString(),graph.getLabel(vertex));
			
			// Tasks are keyed by model id, so tasks sharing a label keep an entry each.
			if (helper.gatewayType(vertex) == null) {
				map.put(helper.getModelId(vertex).toString(),graph.getLabel(vertex));
			}
			else {
				// Only choice gateways that split get probability lines.
				if (helper.isChoice(vertex) &&
						helper.getGraph().isSplit(vertex)) {
					Set<String> succs = new TreeSet<String>();
					for (Integer succ : helper.getGraph().getSuccessorsOfVertex(vertex)) {
						succs.add(helper.getModelId(succ).toString());
					}
					gws.put(helper.getModelId(vertex).toString(), succs);
					gmap.put(helper.getModelId(vertex).toString(),graph.getLabel(vertex));
				}
			}
		}
		System.out.println("#:Label:Duration:Cost:Reliability:ModelId");
		for (String id : map.keySet())
			System.out.printf("Task:%s:1.0:1.0:0.8:%s\n",map.get(id),id);
		
		System.out.println("#:Source:Target:Probability:SrcId:TgtId");
		for (String src : gmap.keySet()) {
			// Default probabilities split evenly, e.g. three branches give 0.33 each.
			double bprob = 1.0 / gws.get(src).size();
			for (String tgt : gws.get(src)) {
				System.out.printf("BProb:%s:%s:%4.2f:%s:%s\n",
					gmap.get(src), ids.get(tgt), bprob, src, tgt);
			}
		}
	}

}
