// Stand-in for the de.hpi.bpmn2_0 BPMN 2.0 model, which no registry serves: an "parallelGateway".
package de.hpi.bpmn2_0.model.gateway;

public class ParallelGateway extends Gateway {
}
