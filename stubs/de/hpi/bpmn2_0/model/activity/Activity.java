// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: a "task" of a process.
package de.hpi.bpmn2_0.model.activity;

import de.hpi.bpmn2_0.model.FlowElement;

public class Activity extends FlowElement {
}
