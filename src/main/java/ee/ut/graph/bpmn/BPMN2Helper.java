/*
 * Reads a BPMN 2.0 file with JAXB through a StAX reader that has DTDs and external entities turned
 * off, then builds a directed graph of the process referenced by the diagram. Each activity, event
 * and gateway becomes a vertex labelled with its name, and each sequence flow becomes an edge. Two
 * maps link model ids and vertex ids both ways, and gwmap records the gateway kind that
 * gatewayType, isChoice and isParallel read.
 */
package ee.ut.graph.bpmn;

import de.bpt.hpi.graph.Graph;
import de.hpi.bpmn2_0.model.Definitions;
import de.hpi.bpmn2_0.model.FlowElement;
import de.hpi.bpmn2_0.model.activity.Activity;
import de.hpi.bpmn2_0.model.connector.SequenceFlow;
import de.hpi.bpmn2_0.model.event.Event;
import de.hpi.bpmn2_0.model.gateway.ExclusiveGateway;
import de.hpi.bpmn2_0.model.gateway.Gateway;
import de.hpi.bpmn2_0.model.gateway.InclusiveGateway;
import de.hpi.bpmn2_0.model.gateway.ParallelGateway;

import ee.ut.graph.Helper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

public class BPMN2Helper implements Helper {

	public enum GWType {
		XOR, AND, OR, EXOR
	}

	// Model stuff
	private de.hpi.bpmn2_0.model.Process proc;
	/**
	 * These field initializers run before the constructor body; newInstance can throw a checked
	 * exception, which the constructor's throws clause covers.
	 */
	JAXBContext context = JAXBContext.newInstance(Definitions.class);
	Unmarshaller unmarshaller = context.createUnmarshaller();

	// Graph stuff
	private Graph graph;
	/**
	 * Only exclusive, parallel and inclusive gateways get an entry, so gatewayType returns null
	 * for activities, events and any other gateway.
	 */
	private Map<Integer, GWType> gwmap;
	/**
	 * Model element id to vertex; rmap holds the reverse, vertex to model element id.
	 */
	private Map<String, Integer> map;
	private Map<Integer, String> rmap;

	public BPMN2Helper(String fileName) throws Exception {
		// parse without DTDs or external entities
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XMLStreamReader reader = xif.createXMLStreamReader(new StreamSource(new File(
				fileName)));
		Definitions def;
		try {
			// The reader is closed in the finally block even when unmarshalling fails.
			def = (Definitions) unmarshaller.unmarshal(reader);
		} finally {
			reader.close();
		}
		this.gwmap = new HashMap<Integer, GWType>();
		this.proc = def.getProcessDiagram().getProcessRef();
		initGraph();
	}

	private void initGraph() {

		this.graph = new Graph();
		this.map = new HashMap<String, Integer>();
		this.rmap = new HashMap<Integer, String>();
		// Flows are collected first and turned into edges after the loop, because a flow may be
		// listed before the elements it connects have vertices.
		List<SequenceFlow> edges = new LinkedList<SequenceFlow>();
		for (FlowElement elem : proc.getFlowElement()) {
			if (elem instanceof Activity) {
				Integer vertex = graph.addVertex(elem.getName());
				map.put(elem.getId(), vertex);
				rmap.put(vertex, elem.getId());
			} else if (elem instanceof Event) {
				Integer vertex = graph.addVertex(elem.getName());
				map.put(elem.getId(), vertex);
				rmap.put(vertex, elem.getId());
			} else if (elem instanceof Gateway) {
				Integer vertex = graph.addVertex(elem.getName());
				map.put(elem.getId(), vertex);
				rmap.put(vertex, elem.getId());
				if(elem instanceof ExclusiveGateway){
					gwmap.put(vertex, GWType.XOR);
				}else if(elem instanceof ParallelGateway){
					gwmap.put(vertex, GWType.AND);
				}else if(elem instanceof InclusiveGateway){
					gwmap.put(vertex, GWType.OR);
				}
			} else if (elem instanceof SequenceFlow) {
				SequenceFlow flow = (SequenceFlow) elem;
				edges.add(flow);
			}
		}
		for (SequenceFlow flow : edges) {
			// Endpoints are found by looking up the element ids of the flow's source and target in
			// map.
			graph.addEdge(map.get(flow.getSourceRef().getId()),
					map.get(flow.getTargetRef().getId()));
		}
	}

	@Override
	public Graph getGraph() {
		return graph;
	}

	@Override
	public Object gatewayType(Integer vertexid) {
		return gwmap.get(vertexid);
	}

	@Override
	public Object getModelId(Integer vertexid) {
		return rmap.get(vertexid);
	}

	@Override
	public boolean isChoice(Integer vertexid) {
		// Only XOR gateways count as choices; an inclusive (OR) gateway returns false here.
		if (gwmap.get(vertexid) != null
				&& gwmap.get(vertexid).equals(GWType.XOR))
			return true;
		return false;
	}

	@Override
	public boolean isParallel(Integer vertexid) {
		if (gwmap.get(vertexid) != null && gwmap.get(vertexid).equals(GWType.AND))
			return true;
		return false;
	}

}
