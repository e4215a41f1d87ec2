// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: an "exclusiveGateway".
package de.hpi.bpmn2_0.model.gateway;

public class ExclusiveGateway extends Gateway {
}
