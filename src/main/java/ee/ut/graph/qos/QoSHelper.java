/*
 * Callback protocol through which a QoS measure is built. For each fragment kind the caller makes
 * an open call, next calls for its parts and then a close call naming the entry and the block that
 * now stands for the fragment. Multi-exit loops also get lastMELoopBlock before closing.
 * setBranchingProbabilityMap supplies probabilities keyed by Pair, and reportQoS prints the
 * result.
 */
package ee.ut.graph.qos;

import de.bpt.hpi.graph.Graph;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

public interface QoSHelper {
	
	public void setBranchingProbabilityMap(Map<Pair, Double> branchingProbabilityMap);
	
	public void openSequence();
	public void nextSequenceBlock(Object blockId);
	public void closeSequence(Object entryId, Object blockId);
	
	public void openParallel();
	public void nextParallelBlock(Object blockId);
	public void closeParallel(Object entryId, Object blockId);
	
	public void openChoice();
	public void nextChoiceBlock(Object gatewayId, Object blockId, Object exitId);
	public void closeChoice(Object entryId, Object blockId);
	
	public void openDAGBlock();
	public void nextDAGBlock(Graph subgraph, 
			Integer entry, Integer exit, 
			List<Integer> sortedList, 
			Map<Integer, Object> idMap);
	public void closeDAGBlock(Object entry, Object blockId);
	
	public void openMELoopBlock();
	public void nextMELoopBlock(Object predId, Object gatewayId, Object externalId, Object exitId);
	public void lastMELoopBlock(Object predId);
	public void closeMELoopBlock(Object entryId, Integer meloop);
	
	public void openSESELoop();
	public void nextSESELoopBlock(Object entryId, Object exitId, 
			Object forwardBlockId, Object backwardBlockId);
	public void closeSESELoop(Object entryId, Integer loop);
	
	public void reportQoS(PrintStream out);
	
}
