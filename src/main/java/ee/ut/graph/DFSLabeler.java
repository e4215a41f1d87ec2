package ee.ut.graph;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Depth-first search over a fragment from its entry: finds the back edges, which close cycles, and
 * tells whether the fragment mixes choice and parallel gateways.
 */
public class DFSLabeler {

	private Graph graph;
	private Helper helper;
	private Set<Integer> visited = new HashSet<Integer>();
	private Set<Integer> onPath = new HashSet<Integer>();
	private Set<Edge> backedges = new LinkedHashSet<Edge>();

	/**
	 * The search runs here, so back edges and cycles cover only vertices reachable from entry.
	 */
	public DFSLabeler(Graph subgraph, Helper helper, Integer entry) {
		this.graph = subgraph;
		this.helper = helper;
		visit(entry);
	}

	private void visit(Integer vertex) {
		visited.add(vertex);
		onPath.add(vertex);
		// All edges are scanned for each visited vertex, so the search costs vertices times edges.
		for (Edge edge : graph.getEdges()) {
			if (!edge.getSource().equals(vertex))
				continue;
			// An edge back to a vertex on the current path closes a cycle.
			if (onPath.contains(edge.getTarget()))
				backedges.add(edge);
			else if (!visited.contains(edge.getTarget()))
				visit(edge.getTarget());
		}
		// Leaving the path here keeps a later edge into this vertex from another branch from
		// counting as a back edge.
		onPath.remove(vertex);
	}

	public boolean isCyclic() {
		return !backedges.isEmpty();
	}

	public Set<Edge> getBackedges() {
		return backedges;
	}

	/**
	 * @return true, if the fragment holds both choice and parallel gateways
	 */
	public boolean isMixedLogic() {
		// One vertex that the helper reports as both choice and parallel is enough to make the
		// result true.
		boolean choice = false, parallel = false;
		for (Integer vertex : graph.getVertices()) {
			choice |= helper.isChoice(vertex);
			parallel |= helper.isParallel(vertex);
		}
		return choice && parallel;
	}
}
