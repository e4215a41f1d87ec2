// Stand-in for the de.bpt.hpi OGDF binding, which no registry serves: a fragment of the process
// structure tree that de.bpt.hpi.ogdf.rpst.ExpRPST builds.
package de.bpt.hpi.ogdf.spqr;

import de.bpt.hpi.graph.Edge;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeNode {

	private final SPQRNodeType type;
	private final Set<Edge> edges;
	private final Set<Integer> vertices = new LinkedHashSet<Integer>();
	private final List<TreeNode> children;

	public TreeNode(SPQRNodeType type, Set<Edge> edges, List<TreeNode> children) {
		this.type = type;
		this.edges = edges;
		this.children = children;
		for (Edge edge : edges) {
			vertices.add(edge.getSource());
			vertices.add(edge.getTarget());
		}
	}

	public SPQRNodeType getNodeType() {
		return type;
	}

	public List<TreeNode> getChildNodes() {
		return children;
	}

	/** The edges of the fragment, the very objects of the graph that the tree was built on. */
	public Set<Edge> getOriginalEdges() {
		return edges;
	}

	public Set<Integer> getOriginalVertices() {
		return vertices;
	}
}
