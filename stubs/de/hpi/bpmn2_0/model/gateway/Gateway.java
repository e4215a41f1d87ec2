// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: a gateway of a process.
package de.hpi.bpmn2_0.model.gateway;

import de.hpi.bpmn2_0.model.FlowElement;

public abstract class Gateway extends FlowElement {
}
