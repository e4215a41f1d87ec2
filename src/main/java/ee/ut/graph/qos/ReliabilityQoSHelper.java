/*
 * Computes the reliability of a block-structured process model, folding the values of already
 * computed child blocks into each enclosing block. For each block the caller runs the matching
 * open method, then one next call per child or branch, then the close method, which stores the
 * result in blockReliabilityMap under the block id and records it as lastBlock for reportQoS. The
 * accumulators are single fields and every open method resets currentReliability, so all of a
 * block's children must be closed before the block itself is opened.
 */
package ee.ut.graph.qos;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;

public class ReliabilityQoSHelper implements QoSHelper {

	/**
	 * Holds task reliabilities on input and receives each closed block's value, so the caller's
	 * map is changed in place; every id read by a next method must be present, as unboxing a
	 * missing value throws NullPointerException.
	 */
	Map<Object, Double> blockReliabilityMap;

	Map<Pair, Double> branchingProbabilityMap;

	Double currentReliability = 0.0;
	/**
	 * Used by the ME loop methods: the product of (1 - p) over the exits seen so far, starting at
	 * 1.
	 */
	Double globalProbability = 1.0;
	Double exitReliability = 0.0;
	/**
	 * Branch sum of the DAG block being built; it is reset only in closeDAGBlock, so each DAG
	 * starts from 0.
	 */
	Double tempReliability = 0.0;
	Double choiceProbability = 0.0;
	Object lastBlock = null;

	@Override
	public void setBranchingProbabilityMap(
			Map<Pair, Double> branchingProbabilityMap) {
		this.branchingProbabilityMap = branchingProbabilityMap;
	}

	public void setBlockReliabilityMap(Map<Object, Double> blockReliabilityMap) {
		this.blockReliabilityMap = blockReliabilityMap;
	}

	@Override
	public void closeSequence(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockReliabilityMap.put(blockId, currentReliability);

	}

	@Override
	public void nextSequenceBlock(Object blockId) {
		// Every child must succeed, so reliabilities multiply: 0.9 then 0.8 gives 0.72. Parallel
		// blocks use the same product.
		currentReliability = currentReliability
				* blockReliabilityMap.get(blockId);
	}

	@Override
	public void openSequence() {
		currentReliability = 1.0;
	}

	@Override
	public void closeParallel(Object entryId, Object blockId) {
		lastBlock = blockId;
		blockReliabilityMap.put(blockId, currentReliability);

	}

	@Override
	public void nextParallelBlock(Object blockId) {
		currentReliability = currentReliability
				* blockReliabilityMap.get(blockId);
	}

	@Override
	public void openParallel() {
		currentReliability = 1.0;
	}

	@Override
	public void nextDAGBlock(Graph subgraph, Integer entry, Integer exit,
			List<Integer> sortedList, Map<Integer, Object> idMap) {

		// One call per branch subgraph: the branch probability is the product of the mapped
		// probabilities of its edges, and edges without an entry count as 1.
		double currentProbability = 1.0;
		/* Compute probability of the DAG branch */
		for (Edge edge : subgraph.getEdges()) {
			Pair tempPair = new Pair(idMap.get(edge.getSource()),
					idMap.get(edge.getTarget()));
			if (branchingProbabilityMap.keySet().contains(tempPair))
				currentProbability *= branchingProbabilityMap.get(tempPair);
		}

		/* Compute the reliability of the DAG branch */
		double tempRlblt = 1.0;
		for (Integer vertex : subgraph.getVertices()) {
			Object id = idMap.get(vertex);
			if (blockReliabilityMap.containsKey(id)) {
				tempRlblt *= blockReliabilityMap.get(id);
			}
		}
		// Branches with (probability, reliability) of (0.6, 0.9) and (0.4, 0.8) sum to 0.54 + 0.32
		// = 0.86.
		tempReliability = tempReliability + (currentProbability * tempRlblt);

	}

	@Override
	public void closeDAGBlock(Object entryId, Object blockId) {
		lastBlock = blockId;
		// currentReliability is still 1.0 from openDAGBlock, so the branch sum is stored as it is.
		blockReliabilityMap.put(blockId, currentReliability * tempReliability);
		tempReliability = 0.0;
	}

	@Override
	public void openDAGBlock() {
		currentReliability = 1.0;
	}

	@Override
	public void closeChoice(Object entryId, Object blockId) {
		// With no nextChoiceBlock call since openChoice, choiceProbability is 0 and the value
		// stored is NaN.
		lastBlock = blockId;
		// The reliability given that the block is taken: an enclosing block weighs it by the
		// summed probability of its branches.
		blockReliabilityMap.put(blockId, currentReliability / choiceProbability);
	}

	@Override
	public void nextChoiceBlock(Object gatewayId, Object blockId, Object exitId) {
		// Probability 0.3 to a block of reliability 0.9 plus 0.7 straight to the exit gives 0.27 +
		// 0.7 = 0.97.
		double probability = branchingProbabilityMap.get(new Pair(
				gatewayId, blockId));
		choiceProbability = choiceProbability + probability;
		if (!blockId.equals(exitId)) {
			currentReliability = currentReliability + probability
					* blockReliabilityMap.get(blockId);
		} else {
			// A branch going straight to the exit has reliability 1.
			currentReliability = currentReliability + probability;
		}
	}

	@Override
	public void openChoice() {
		currentReliability = 0.0;
		choiceProbability = 0.0;
	}

	@Override
	public void closeMELoopBlock(Object entryId, Integer blockId) {
		lastBlock = blockId;
		blockReliabilityMap.put(blockId,
				currentReliability);
	}

	@Override
	public void lastMELoopBlock(Object lastId) {
		// With one exit of probability 0.2 that goes straight to the loop exit, the next call left
		// currentReliability at r(body), exitReliability at 0.2 and globalProbability at 0.8. The
		// result is therefore (r(body) * r(last)^0.8)^5 * (5 * 0.2).
		if (lastId != null)
			currentReliability = currentReliability
					* Math.pow(blockReliabilityMap.get(lastId), globalProbability);

		currentReliability = Math.pow(currentReliability,
				(1.0 / (1.0 - globalProbability)));

		currentReliability = currentReliability
				* ((1.0 / (1.0 - globalProbability)) * exitReliability);

	}

	@Override
	public void nextMELoopBlock(Object bodyPredId, Object gatewayId,
			Object externalId, Object exitId) {
		double probability = branchingProbabilityMap
				.get(new Pair(gatewayId, externalId));
		currentReliability = currentReliability
				* Math.pow(blockReliabilityMap.get(bodyPredId), globalProbability);

		if (!externalId.equals(exitId)) {
			exitReliability = exitReliability + probability
					* globalProbability
					* blockReliabilityMap.get(externalId);
		} else {
			// An exit straight to the loop's exit has reliability 1.
			exitReliability = exitReliability + probability
					* globalProbability;
		}

		globalProbability = globalProbability * (1 - probability);
	}

	@Override
	public void openMELoopBlock() {
		globalProbability = 1.0;
		currentReliability = 1.0;
		exitReliability = 0.0;
	}

	@Override
	public void closeSESELoop(Object entryId, Integer loopid) {
		lastBlock = loopid;
		blockReliabilityMap.put(loopid, currentReliability);
	}

	@Override
	public void nextSESELoopBlock(Object entryId, Object exitId,
			Object forwardBlockId, Object backwardBlockId) {
		// The repeat probability is that of the edge from exitId to the backward block, or back to
		// entryId when there is no backward block.
		double probability;
		if (backwardBlockId != null)
			probability = branchingProbabilityMap.get(new Pair(exitId,
					backwardBlockId));
		else
			probability = branchingProbabilityMap.get(new Pair(exitId, entryId));
		if (forwardBlockId != null)
			currentReliability = currentReliability
					* blockReliabilityMap.get(forwardBlockId);

		if (backwardBlockId != null)
			currentReliability = currentReliability
					* Math.pow(blockReliabilityMap.get(backwardBlockId), probability);

		// Forward 0.9, no backward block and probability 0.5 give 0.9^2 = 0.81.
		currentReliability = Math.pow(currentReliability, 1 / (1 - probability));
	}

	@Override
	public void openSESELoop() {
		currentReliability = 1.0;
	}

	@Override
	public void reportQoS(PrintStream out) {
		out.printf("Rel.:\t%10.5f\n", blockReliabilityMap.get(lastBlock));
	}

}
