// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: a "process" element and
// the flow elements it holds.
package de.hpi.bpmn2_0.model;

import de.hpi.bpmn2_0.model.activity.Activity;
import de.hpi.bpmn2_0.model.connector.SequenceFlow;
import de.hpi.bpmn2_0.model.event.Event;
import de.hpi.bpmn2_0.model.gateway.ExclusiveGateway;
import de.hpi.bpmn2_0.model.gateway.InclusiveGateway;
import de.hpi.bpmn2_0.model.gateway.ParallelGateway;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;

@XmlAccessorType(XmlAccessType.FIELD)
public class Process {

	@XmlID
	@XmlAttribute
	private String id;

	/**
	 * This stub reads only these seven element names and drops every other kind of flow element,
	 * whereas the library's Process maps many more.
	 */
	@XmlElements({
		@XmlElement(name = "task", type = Activity.class),
		@XmlElement(name = "startEvent", type = Event.class),
		@XmlElement(name = "endEvent", type = Event.class),
		@XmlElement(name = "exclusiveGateway", type = ExclusiveGateway.class),
		@XmlElement(name = "parallelGateway", type = ParallelGateway.class),
		@XmlElement(name = "inclusiveGateway", type = InclusiveGateway.class),
		@XmlElement(name = "sequenceFlow", type = SequenceFlow.class) })
	private List<FlowElement> flowElement = new ArrayList<FlowElement>();

	public List<FlowElement> getFlowElement() {
		return flowElement;
	}
}
