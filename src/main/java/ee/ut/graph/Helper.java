package ee.ut.graph;

import de.bpt.hpi.graph.Graph;

/**
 * To access any element the Graph from a helper class
 * 
 *
 */

public interface Helper {
	
	/**
	 * Answers what is the internal graph representation
	 * */
	public Graph getGraph();
	
	/**
	 * Asks the helper what kind of gateway is associated with the vertexid
	 * @param vertexid in the original graph
	 * @return The object it is associated with the gateway
	 */
	
	public Object gatewayType(Integer vertexid);
	/**
	 * Answers with the identifier of the model elemnt associated with the vertexid
	 * @param vertexid
	 * @return identifier of the model element
	 */
	public Object getModelId(Integer vertexid);
	/**
	 * Answers whether the vertexid is an XOR node
	 * @param vertexid node id
	 * @return true, if the node is a choice node
	 */
	public boolean isChoice(Integer vertexid);
	/**
	 * Answers whether the vertexid is an AND node
	 * @param vertexid node id
	 * @return true, if the node is a parallel node
	 */
	public boolean isParallel(Integer vertexid);
}
