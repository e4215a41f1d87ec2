// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: a "startEvent" or
// "endEvent" of a process.
package de.hpi.bpmn2_0.model.event;

import de.hpi.bpmn2_0.model.FlowElement;

public class Event extends FlowElement {
}
