package ee.ut.graph;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import java.util.Set;

/**
 * Visitor to visit the decomposition fragment.
 * 
 *
 */
public interface Visitor {
	
		/**
	   * Visit the SNode
	   */
	  public void visitSNode(Graph originalGraph,Set<Edge> edges, Set<Integer> fragmentVertices, Integer entry, Integer exit);
	  
	  /**
	   * Visit a Root SNode
	   */
	  public void visitRootSNode(Graph originalGraph,Set<Edge> edges, Set<Integer> fragmentVertices, Integer entry, Integer exit);
	  
	  /**
	   * Visit the PNode
	   */
	  public void visitPNode(Graph originalGraph,Set<Edge> edges, Set<Integer> fragmentVertices, Integer entry, Integer exit);
	  
	  /**
	   * Visit the RNode
	   */
	  public void visitRNode(Graph originalGraph,Set<Edge> edges, Set<Integer> fragmentVertices, Integer entry, Integer exit);

}
