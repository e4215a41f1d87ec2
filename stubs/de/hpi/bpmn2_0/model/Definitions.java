// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: the root element
// "definitions" of a BPMN 2.0 file, with its processes and its process diagram.
package de.hpi.bpmn2_0.model;

import de.hpi.bpmn2_0.model.bpmndi.BPMNDiagram;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "definitions")
@XmlAccessorType(XmlAccessType.FIELD)
public class Definitions {

	// Read so that the diagram can name one of them by its id.
	@XmlElement(name = "process")
	private List<Process> processes;

	@XmlElement(name = "BPMNDiagram", namespace = BPMNDiagram.NAMESPACE)
	private BPMNDiagram diagram;

	public BPMNDiagram getProcessDiagram() {
		return diagram;
	}
}
