// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: an element of a
// process, known by its id.
package de.hpi.bpmn2_0.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

@XmlAccessorType(XmlAccessType.FIELD)
public abstract class FlowElement {

	@XmlID
	@XmlAttribute
	private String id;

	@XmlAttribute
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
