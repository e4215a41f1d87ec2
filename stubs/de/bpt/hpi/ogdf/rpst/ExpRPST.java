// Stand-in for the de.bpt.hpi OGDF binding, which no registry serves: the refined process structure
// tree of a Graph, computed by jBPT's RPST (org.jbpt:jbpt-deco) and handed back in terms of the
// Graph's own vertices and edges.
package de.bpt.hpi.ogdf.rpst;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;
import de.bpt.hpi.ogdf.spqr.SPQRNodeType;
import de.bpt.hpi.ogdf.spqr.TreeNode;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jbpt.algo.tree.rpst.IRPSTNode;
import org.jbpt.algo.tree.rpst.RPST;
import org.jbpt.graph.DirectedEdge;
import org.jbpt.graph.DirectedGraph;
import org.jbpt.hypergraph.abs.Vertex;

public class ExpRPST {

	private final Map<Vertex, Integer> vertexMap = new HashMap<Vertex, Integer>();
	private final Map<DirectedEdge, Edge> edgeMap = new HashMap<DirectedEdge, Edge>();
	private final Map<TreeNode, Integer> entries = new HashMap<TreeNode, Integer>();
	private final Map<TreeNode, Integer> exits = new HashMap<TreeNode, Integer>();
	private final RPST<DirectedEdge, Vertex> rpst;
	private final TreeNode root;

	public ExpRPST(Graph graph) {
		DirectedGraph digraph = new DirectedGraph();
		Map<Integer, Vertex> vertices = new HashMap<Integer, Vertex>();
		for (Integer vertex : graph.getVertices()) {
			Vertex v = new Vertex(String.valueOf(vertex));
			vertices.put(vertex, v);
			vertexMap.put(v, vertex);
			digraph.addVertex(v);
		}
		for (Edge edge : graph.getEdges())
			edgeMap.put(digraph.addEdge(vertices.get(edge.getSource()), vertices.get(edge.getTarget())), edge);
		rpst = new RPST<DirectedEdge, Vertex>(digraph);
		root = convert(rpst.getRoot());
	}

	private TreeNode convert(IRPSTNode<DirectedEdge, Vertex> node) {
		List<TreeNode> children = new LinkedList<TreeNode>();
		for (IRPSTNode<DirectedEdge, Vertex> child : rpst.getChildren(node))
			children.add(convert(child));
		Set<Edge> edges = new LinkedHashSet<Edge>();
		for (DirectedEdge edge : node.getFragment())
			edges.add(edgeMap.get(edge));
		TreeNode result = new TreeNode(typeOf(node), edges, children);
		entries.put(result, vertexMap.get(node.getEntry()));
		exits.put(result, vertexMap.get(node.getExit()));
		return result;
	}

	private static SPQRNodeType typeOf(IRPSTNode<DirectedEdge, Vertex> node) {
		switch (node.getType()) {
		case POLYGON:
			return SPQRNodeType.S;
		case BOND:
			return SPQRNodeType.P;
		case RIGID:
			return SPQRNodeType.R;
		default:
			return SPQRNodeType.Q;
		}
	}

	public TreeNode getRootNode() {
		return root;
	}

	public Integer getEntry(TreeNode node) {
		return entries.get(node);
	}

	public Integer getExit(TreeNode node) {
		return exits.get(node);
	}
}
