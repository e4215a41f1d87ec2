// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: a "bpmndi:BPMNDiagram",
// whose BPMNPlane names in bpmnElement the process it shows. Shapes and edges are not read.
package de.hpi.bpmn2_0.model.bpmndi;

import de.hpi.bpmn2_0.model.Process;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;

@XmlAccessorType(XmlAccessType.FIELD)
public class BPMNDiagram {

	public static final String NAMESPACE = "http://www.omg.org/spec/BPMN/20100524/DI";

	@XmlElement(name = "BPMNPlane", namespace = NAMESPACE)
	private Plane plane;

	public Process getProcessRef() {
		return plane.bpmnElement;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	static class Plane {
		@XmlIDREF
		@XmlAttribute
		private Process bpmnElement;
	}
}
