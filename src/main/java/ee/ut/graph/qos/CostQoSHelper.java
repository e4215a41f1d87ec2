/*
 * Computes an expected cost for a process model as its fragments are folded from the leaves up.
 * Each open call resets the running total, each next call adds a weighted cost read from
 * blockCostMap, and each close call stores a result under the new block's id and records that
 * block in lastBlock, whose cost reportQoS prints. currentCost, choiceProbability and
 * globalProbability are shared fields, so every construct needs its open call, its next calls and
 * its close call with no other open call in between. blockCostMap must be set first and must hold
 * a cost for every block id read. It is written into, so it ends up holding the costs of folded
 * blocks as well.
 */
package ee.ut.graph.qos;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

public class CostQoSHelper implements QoSHelper {

	Map<Object,Double> blockCostMap;
	Map<Pair,Double> branchingProbabilityMap;
	Double currentCost = 0.;
	/**
	 * Chance that a multi-exit loop pass reaches the current point without having left; each loop
	 * starts it at 1, and each exit point multiplies it by the chance of staying.
	 */
	Double globalProbability = 1.;
	/**
	 * Summed probability of the branches of the choice currently open.
	 */
	Double choiceProbability = 0.;
	Object lastBlock;
	
	@Override
	public void setBranchingProbabilityMap(Map<Pair, Double> branchingProbabilityMap) {
		this.branchingProbabilityMap = branchingProbabilityMap;
	}

	public void setBlockCostMap(Map<Object, Double> blockCostMap) {
		this.blockCostMap = blockCostMap;
	}

	@Override
	public void nextSequenceBlock(Object blockId) {
		// A missing cost for blockId makes unboxing the null throw a NullPointerException.
		currentCost += blockCostMap.get(blockId);
	}

	@Override
	public void openSequence() {
		currentCost = 0.;
	}

	@Override
	public void closeSequence(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockCostMap.put(blockId, currentCost);
	}

	@Override
	public void closeParallel(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockCostMap.put(blockId, currentCost);
	}

	@Override
	public void nextParallelBlock(Object blockId) {
		currentCost += blockCostMap.get(blockId);
	}

	@Override
	public void openParallel() {
		currentCost = 0.;
	}

	@Override
	public void openDAGBlock() {
		currentCost = 0.;
	}

	@Override
	public void nextDAGBlock(Graph subgraph, Integer entry, Integer exit, List<Integer> sortedList, Map<Integer, Object> idMap) {
		// Weighs one instance subgraph: the product of the probabilities its edges have, times the
		// summed cost of its vertices that have one. E.g. edge probabilities 0.5 and 0.4 with
		// vertex costs 3 and 7 add 0.2 × 10 = 2.
		double currentProbability = 1.;
		for (Edge edge : subgraph.getEdges()) {
			Pair tempPair = new Pair(idMap.get(edge.getSource()), idMap.get(edge.getTarget()));
			if (branchingProbabilityMap.keySet().contains(tempPair)) {
				currentProbability *= branchingProbabilityMap.get(tempPair);
			}
		}
		double tempCost = 0.;
		for (Integer vertex : subgraph.getVertices()) {
			Object id = idMap.get(vertex);
			if (blockCostMap.containsKey(id)) {
				tempCost += blockCostMap.get(id);
			}
		}
		currentCost += currentProbability * tempCost;
	}

	@Override
	public void closeDAGBlock(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockCostMap.put(blockId, currentCost);
	}
	
	@Override
	public void closeChoice(Object entryId, Object blockId) {
		lastBlock = blockId;
		// The cost given that the block is taken: an enclosing block weighs it by the summed
		// probability of its branches.
		blockCostMap.put(blockId, currentCost / choiceProbability);
	}
	
	
	@Override
	public void nextChoiceBlock(Object gatewayId, Object blockId, Object exitId) {
		double probability = branchingProbabilityMap.get(new Pair(gatewayId, blockId));
		choiceProbability += probability;
		// A branch that goes straight to exitId adds its probability but no cost. E.g. 0.6 to a
		// task costing 10 and 0.4 to the exit leave 6, and closeChoice stores 6 / 1.0.
		if (!blockId.equals(exitId)) {
			currentCost += probability * blockCostMap.get(blockId);
		}
	}

	@Override
	public void openChoice() {
		currentCost = 0.;
		choiceProbability = 0.;
	}

	@Override
	public void closeMELoopBlock(Object entryId, Integer blockId) {
		lastBlock = blockId;
		blockCostMap.put(blockId, currentCost);
	}

	@Override
	public void lastMELoopBlock(Object lastId) {
		// Adds the last stretch, weighted by the chance of reaching it, then divides by the chance
		// of leaving in one pass. E.g. one exit with leave probability 0.25 after a task costing 4
		// gives 4 and 0.75; a last task costing 2 makes 5.5, and 5.5 / 0.25 = 22.
		if (lastId != null) {
			currentCost += globalProbability * blockCostMap.get(lastId);
		}
		currentCost *= 1./(1.-globalProbability);
	}

	@Override
	public void nextMELoopBlock(Object bodyPredId, Object gatewayId, Object externalId, Object exitId) {
		double probability = 1.;
		if (!externalId.equals(exitId)) {	// If the external block is not the exit
			probability = branchingProbabilityMap.get(new Pair(gatewayId, externalId));
			currentCost += globalProbability * blockCostMap.get(bodyPredId);
			currentCost += probability * globalProbability * blockCostMap.get(externalId);
		}
		else {
			probability = branchingProbabilityMap.get(new Pair(gatewayId, exitId));
			currentCost += globalProbability * blockCostMap.get(bodyPredId);
		}
		globalProbability *= 1-probability;
	}

	@Override
	public void openMELoopBlock() {
		globalProbability = 1.;
		currentCost = 0.;
	}

	@Override
	public void closeSESELoop(Object entryId, Integer loopid) {
		lastBlock = loopid;
		blockCostMap.put(loopid, currentCost);
	}

	@Override
	public void nextSESELoopBlock(Object entryId, Object exitId,
			Object forwardBlockId, Object backwardBlockId) {
		// p is the chance of going back from the exit, via the backward block or else straight to
		// entry. The result is (forward + p × backward) / (1 − p), which is finite only for p
		// below 1. E.g. forward 10, backward 5 and p 0.2 give 11 / 0.8 = 13.75.
		double probability;
		if (backwardBlockId != null) {
			probability = branchingProbabilityMap.get(new Pair(exitId, backwardBlockId));
		}
		else {
			probability = branchingProbabilityMap.get(new Pair(exitId, entryId));
		}
		if (forwardBlockId != null) {
			currentCost += blockCostMap.get(forwardBlockId);
		}
		if (backwardBlockId != null) {
			currentCost += probability * blockCostMap.get(backwardBlockId);
		}
		currentCost *= 1./(1. - probability);
	}

	@Override
	public void openSESELoop() {
		currentCost = 0.;
	}

	@Override
	public void reportQoS(PrintStream out) {
		out.printf("Cost:\t%10.5f\n", blockCostMap.get(lastBlock));
	}

}
