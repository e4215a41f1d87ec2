// Stand-in for the de.bpt.hpi graph library, which no registry serves: a directed graph whose
// vertices are Integers with String labels.
package de.bpt.hpi.graph;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Graph implements Cloneable {

	private Map<Integer, String> labels = new LinkedHashMap<Integer, String>();
	private Set<Edge> edges = new LinkedHashSet<Edge>();
	// Ids are never reused, not even by a clone or a subgraph, so the ids of vertices added later
	// never clash with those of the graph they came from.
	private int nextId = 0;

	public Integer addVertex(String label) {
		Integer vertex = nextId++;
		labels.put(vertex, label);
		return vertex;
	}

	public Edge addEdge(Integer source, Integer target) {
		Edge edge = new Edge(source, target);
		edges.add(edge);
		return edge;
	}

	public Set<Integer> getVertices() {
		return labels.keySet();
	}

	public Set<Edge> getEdges() {
		return edges;
	}

	public String getLabel(Integer vertex) {
		return labels.get(vertex);
	}

	public Set<Integer> getSuccessorsOfVertex(Integer vertex) {
		Set<Integer> result = new LinkedHashSet<Integer>();
		for (Edge edge : edges)
			if (edge.getSource().equals(vertex))
				result.add(edge.getTarget());
		return result;
	}

	public Set<Integer> getPredecessorsOfVertex(Integer vertex) {
		Set<Integer> result = new LinkedHashSet<Integer>();
		for (Edge edge : edges)
			if (edge.getTarget().equals(vertex))
				result.add(edge.getSource());
		return result;
	}

	public boolean isSplit(Integer vertex) {
		return getSuccessorsOfVertex(vertex).size() > 1;
	}

	/**
	 * The given vertices, with the same ids and labels, and the edges among them.
	 */
	public Graph subgraph(Collection<Integer> vertices) {
		Graph result = new Graph();
		result.nextId = nextId;
		for (Integer vertex : labels.keySet())
			if (vertices.contains(vertex))
				result.labels.put(vertex, labels.get(vertex));
		for (Edge edge : edges)
			if (vertices.contains(edge.getSource()) && vertices.contains(edge.getTarget()))
				result.edges.add(edge);
		return result;
	}

	@Override
	public Graph clone() {
		return subgraph(labels.keySet());
	}
}
