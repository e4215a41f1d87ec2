/*
 * Computes the expected duration of a block-structured model using the same open, next and close
 * call order as the reliability helper. Sequences add child durations, parallel blocks take the
 * maximum, choices average by branch probability, and DAG blocks weight each branch's longest path
 * by its probability. Loops divide by 1 minus the probability of going round again. Close methods
 * store each result in blockDurationMap under the block id, where later next calls read it back.
 */
package ee.ut.graph.qos;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeQoSHelper implements QoSHelper {

	Map<Object, Double> blockDurationMap;

	Map<Pair, Double> branchingProbabilityMap;

	Double currentDuration = 0.0;
	Double globalProbability = 1.0;
	Double choiceProbability = 0.0;
	Object lastBlock = null;

	@Override
	public void setBranchingProbabilityMap(
			Map<Pair, Double> branchingProbabilityMap) {
		this.branchingProbabilityMap = branchingProbabilityMap;
	}

	public void setBlockDurationMap(Map<Object, Double> blockDurationMap) {
		this.blockDurationMap = blockDurationMap;
	}

	@Override
	public void closeSequence(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockDurationMap.put(blockId, currentDuration);

	}

	@Override
	public void nextSequenceBlock(Object blockId) {
		currentDuration = currentDuration + blockDurationMap.get(blockId);
	}

	@Override
	public void openSequence() {
		currentDuration = 0.0;
	}

	@Override
	public void closeParallel(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockDurationMap.put(blockId, currentDuration);

	}

	@Override
	public void nextParallelBlock(Object blockId) {
		// The branches run together, so the block lasts as long as its slowest branch.
		currentDuration = Math.max(currentDuration,
				blockDurationMap.get(blockId));
	}

	@Override
	public void openParallel() {
		currentDuration = 0.0;
	}

	@Override
	public void openDAGBlock() {
		currentDuration = 0.0;
	}

	@Override
	public void nextDAGBlock(Graph subgraph, Integer entry, Integer exit,
			List<Integer> sortedList, Map<Integer, Object> idMap) {
		/*
		 * Get the probability of the DAG branch.
		 */
		double currentProbability = 1.0;
		for (Edge edge : subgraph.getEdges()) {
			Pair tempPair = new Pair(idMap.get(edge.getSource()),
					idMap.get(edge.getTarget()));
			if (branchingProbabilityMap.keySet().contains(tempPair))
				currentProbability *= branchingProbabilityMap.get(tempPair);
		}

		/*
		 * Compute the longest path in the DAG subgraph
		 */
		Map<Integer, Double> priority = new HashMap<Integer, Double>();
		Map<Integer, Integer> predecessor = new HashMap<Integer, Integer>();
		priority.put(entry, 0.0);

		// sortedList must list each vertex after every vertex leading to it, starting at entry; a
		// vertex reached before any of its predecessors has no priority, and unboxing it throws
		// NullPointerException.
		for (Integer v : sortedList) {

			for (Integer u : subgraph.getSuccessorsOfVertex(v)) {
				// The weight of edge v to u is the duration of v, so a path's length counts every
				// vertex before exit but not exit itself; vertices without a duration weigh 0.
				Double w = blockDurationMap.get(idMap.get(v));
				if (w == null)
					w = 0.0;
				if (priority.get(u) == null
						|| priority.get(u) < (priority.get(v) + w)) {
					priority.put(u, priority.get(v) + w);
					predecessor.put(u, v);
				}
			}
		}
		// Example: entry to a(3) to exit and entry to b(5) to exit, with no duration for entry,
		// give exit a priority of max(3, 5) = 5, which is added times the branch probability.
		currentDuration = currentDuration + (currentProbability)
				* priority.get(exit);

	}

	@Override
	public void closeDAGBlock(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockDurationMap.put(blockId, currentDuration);
	}

	@Override
	public void closeChoice(Object entryId, Object blockId) {
		lastBlock = blockId;
		// The duration given that the block is taken: an enclosing block weighs it by the summed
		// probability of its branches.
		blockDurationMap.put(blockId, currentDuration / choiceProbability);
	}

	@Override
	public void nextChoiceBlock(Object gatewayId, Object blockId, Object exitId) {
		// Example: 0.3 to a block of duration 10 and 0.7 straight to the exit give 3.0; the direct
		// branch adds no time, but its probability still counts in choiceProbability.
		double probability = branchingProbabilityMap.get(new Pair(
				gatewayId, blockId));
		choiceProbability = choiceProbability + probability;
		if (!blockId.equals(exitId)) {
			currentDuration = currentDuration + probability
					* blockDurationMap.get(blockId);
		}
	}

	@Override
	public void openChoice() {
		currentDuration = 0.0;
		choiceProbability = 0.0;
	}

	@Override
	public void closeMELoopBlock(Object entryId, Integer blockId) {
		lastBlock = blockId;
		// globalProbability is now the chance of not having left through any exit, so dividing by
		// 1 minus it scales one pass to the whole loop. Example: body 4, one exit with p 0.25 and
		// last block 2 give (4 + 0.75 * 2) / 0.25 = 22.
		currentDuration = (1.0 / (1.0 - globalProbability)) * currentDuration;
		blockDurationMap.put(blockId, currentDuration);
	}

	@Override
	public void lastMELoopBlock(Object lastId) {
		if (lastId != null)
			currentDuration = currentDuration + globalProbability
					* blockDurationMap.get(lastId);
	}

	@Override
	public void nextMELoopBlock(Object bodyPredId, Object gatewayId,
			Object externalId, Object exitId) {
		double probability = 1.0;
		if (!externalId.equals(exitId)) {
			probability = branchingProbabilityMap.get(new Pair(gatewayId,
					externalId));
			// The body predecessor's duration is weighted by the chance of still being in the
			// loop; an exit to an outside block also adds that block's duration weighted by p
			// times that chance.
			currentDuration = currentDuration + globalProbability
					* blockDurationMap.get(bodyPredId);
			currentDuration = currentDuration + probability
					* globalProbability * blockDurationMap.get(externalId);
		} else {
			probability = branchingProbabilityMap.get(new Pair(gatewayId,
					exitId));
			currentDuration = currentDuration + globalProbability
					* blockDurationMap.get(bodyPredId);
		}
		globalProbability = globalProbability * (1 - probability);
	}

	@Override
	public void openMELoopBlock() {
		globalProbability = 1.0;
		currentDuration = 0.0;
	}

	@Override
	public void closeSESELoop(Object entryId, Integer loopid) {
		lastBlock = loopid;
		blockDurationMap.put(loopid, currentDuration);
	}

	@Override
	public void nextSESELoopBlock(Object entryId, Object exitId,
			Object forwardBlockId, Object backwardBlockId) {
		double probability;
		if (backwardBlockId != null)
			probability = branchingProbabilityMap.get(new Pair(exitId,
					backwardBlockId));
		else
			probability = branchingProbabilityMap.get(new Pair(exitId, entryId));
		if (forwardBlockId != null)
			currentDuration = currentDuration
					+ blockDurationMap.get(forwardBlockId);

		if (backwardBlockId != null)
			currentDuration = currentDuration + probability
					* blockDurationMap.get(backwardBlockId);

		// Example: forward 4, backward 2 and p 0.5 give (4 + 0.5 * 2) / 0.5 = 10.
		currentDuration = (1.0 / (1.0 - probability)) * currentDuration;
	}

	@Override
	public void openSESELoop() {
		currentDuration = 0.0;
	}

	@Override
	public void reportQoS(PrintStream out) {
		out.printf("Time:\t%10.5f\n", blockDurationMap.get(lastBlock));
	}

}
