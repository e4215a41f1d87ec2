// Stand-in for the de.bpt.hpi graph library, which no registry serves: a directed edge between two
// Integer vertices of a Graph.
package de.bpt.hpi.graph;

public class Edge {

	private final Integer source;
	private final Integer target;

	Edge(Integer source, Integer target) {
		this.source = source;
		this.target = target;
	}

	public Integer getSource() {
		return source;
	}

	public Integer getTarget() {
		return target;
	}
}
