// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: the elements of this
// package are read in the BPMN 2.0 model namespace.
@XmlSchema(namespace = "http://www.omg.org/spec/BPMN/20100524/MODEL", elementFormDefault = XmlNsForm.QUALIFIED)
package de.hpi.bpmn2_0.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
