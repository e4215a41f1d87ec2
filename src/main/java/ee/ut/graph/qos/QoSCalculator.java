/*
 * Computes a QoS measure by walking the RPST of the helper graph's clone() from the leaves up.
 * Each fragment goes to a QoSCalculatorVisitor, which folds it into one block vertex, so a parent
 * only sees its children as single blocks. compute() runs the walk and then hands the folded root
 * to visitRootSNode. The QoSHelper given to the constructor receives the resulting calls.
 */
package ee.ut.graph.qos;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;
import de.bpt.hpi.ogdf.rpst.ExpRPST;
import de.bpt.hpi.ogdf.spqr.SPQRNodeType;
import de.bpt.hpi.ogdf.spqr.TreeNode;

import ee.ut.graph.Helper;
import ee.ut.graph.Visitor;

import java.util.HashSet;
import java.util.Set;

public class QoSCalculator {

	Visitor 	visitor;
	Helper		helper;
	Graph 		graph;
	
	public QoSCalculator(Helper helper, QoSHelper qoshelper) {
		this.helper = helper;
		this.visitor = new QoSCalculatorVisitor(helper, qoshelper);
	}
	
	public void compute() {
		// Folding adds vertices and edges to this graph object, and the visitor receives this
		// object on every call.
		graph = helper.getGraph().clone();
		ExpRPST tree = new ExpRPST(graph);
		TreeNode root = tree.getRootNode();
		
		Set<Edge> edges = new HashSet<>(root.getOriginalEdges());
		Set<Integer> vertices = new HashSet<>(root.getOriginalVertices());
		
		traverse(tree,root,vertices,edges);
		
		visitor.visitRootSNode(graph, edges, vertices, tree.getEntry(root), tree.getExit(root));
	}

	private void traverse(ExpRPST tree, TreeNode curr, 
							Set<Integer> vertices, 
							Set<Edge> edges) {
		
		if (curr.getNodeType() == SPQRNodeType.Q) 
			return;

		Set<Edge> ledges = new HashSet<Edge>(curr.getOriginalEdges());
		Set<Integer> lvertices = new HashSet<Integer>(curr.getOriginalVertices());

		for (TreeNode child : curr.getChildNodes()) {
			if (child.getNodeType() == SPQRNodeType.Q)
				continue;
			
			Set<Edge> cedges = new HashSet<Edge>(child.getOriginalEdges());
			Set<Integer> cvertices = new HashSet<Integer>(child.getOriginalVertices());
			
			// Recursing first rewrites cedges and cvertices into the child's folded view, so the
			// visitor sees grandchildren as single blocks.
			traverse(tree, child, cvertices, cedges);
			
			Integer centry = tree.getEntry(child);
			Integer cexit = tree.getExit(child);
			switch (child.getNodeType()) {
			case S :
				visitor.visitSNode(graph, cedges, cvertices, centry, cexit);
				break;
			case P :
				visitor.visitPNode(graph, cedges, cvertices, centry, cexit);
				break;
			case R :
				visitor.visitRNode(graph, cedges, cvertices, centry, cexit);
				break;
			default:
				break;
			}
			
			// This is the folding
			ledges.removeAll(child.getOriginalEdges());
			lvertices.removeAll(child.getOriginalVertices());
			ledges.addAll(cedges);
			lvertices.addAll(cvertices);
		}
		// The caller's sets are overwritten in place, which is how the folded view of curr reaches
		// its parent.
		edges.clear(); edges.addAll(ledges);
		vertices.clear(); vertices.addAll(lvertices);
	}
	
}
