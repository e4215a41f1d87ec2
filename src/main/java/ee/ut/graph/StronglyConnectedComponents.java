package ee.ut.graph;

import de.bpt.hpi.graph.Graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Computes the strongly connected components of a graph (Tarjan's algorithm).
 */
public class StronglyConnectedComponents {

	private Graph graph;
	private Map<Integer, Integer> index = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> lowlink = new HashMap<Integer, Integer>();
	private Stack<Integer> stack = new Stack<Integer>();
	private List<Set<Integer>> components = new LinkedList<Set<Integer>>();

	private StronglyConnectedComponents(Graph graph) {
		this.graph = graph;
	}

	/**
	 * @return every strongly connected component of the graph, each as the set of its vertices
	 */
	public static List<Set<Integer>> compute(Graph graph) {
		// Restarting from every unindexed vertex gives each vertex exactly one component,
		// including vertices not reachable from the first.
		StronglyConnectedComponents scc = new StronglyConnectedComponents(graph);
		for (Integer vertex : graph.getVertices())
			if (!scc.index.containsKey(vertex))
				scc.visit(vertex);
		// A component is listed only after every component reachable from it.
		return scc.components;
	}

	private void visit(Integer vertex) {
		// index.size() is read before the put, so numbers run 0, 1, 2 in visiting order.
		index.put(vertex, index.size());
		lowlink.put(vertex, index.get(vertex));
		stack.push(vertex);
		for (Integer succ : graph.getSuccessorsOfVertex(vertex)) {
			if (!index.containsKey(succ)) {
				visit(succ);
				lowlink.put(vertex, Math.min(lowlink.get(vertex), lowlink.get(succ)));
			} else if (stack.contains(succ)) {
				// A successor still on the stack is in a component not yet closed; finished
				// components have left the stack and no longer lower the lowlink.
				lowlink.put(vertex, Math.min(lowlink.get(vertex), index.get(succ)));
			}
		}
		// The vertex is the root of a component: everything above it on the stack belongs to it.
		if (lowlink.get(vertex).equals(index.get(vertex))) {
			Set<Integer> component = new HashSet<Integer>();
			Integer member;
			do {
				member = stack.pop();
				component.add(member);
			} while (!member.equals(vertex));
			components.add(component);
		}
	}
}
