// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: a "sequenceFlow",
// whose sourceRef and targetRef name the ids of the elements it joins.
package de.hpi.bpmn2_0.model.connector;

import de.hpi.bpmn2_0.model.FlowElement;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;

public class SequenceFlow extends FlowElement {

	@XmlIDREF
	@XmlAttribute
	private FlowElement sourceRef;

	@XmlIDREF
	@XmlAttribute
	private FlowElement targetRef;

	public FlowElement getSourceRef() {
		return sourceRef;
	}

	public FlowElement getTargetRef() {
		return targetRef;
	}
}
