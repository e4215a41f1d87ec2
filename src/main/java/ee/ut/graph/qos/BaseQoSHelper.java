/*
 * Acts as a composite QoSHelper: each traversal callback for sequences, parallels, choices, DAG
 * blocks, ME loops and SESE loops is forwarded in order to each registered helper. Before
 * forwarding, close callbacks count blocks by kind and record which entry each closed block began
 * at. Choices sum their branch probabilities between openChoice and closeChoice, and that sum
 * becomes the probability of the closed block. When a later callback meets a block with no direct
 * probability, it resolves one from these records and writes it into the shared map before the
 * chained helpers run. setBranchingProbabilityMap must come before any choice or loop callback.
 */
package ee.ut.graph.qos;

import de.bpt.hpi.graph.Graph;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * It is chain loop processor for all QoS Helper. 
 * 
 *
 */
public class BaseQoSHelper implements QoSHelper{
	
	/**
	 * List of QoSHelpers
	 */
	List<QoSHelper>  chain;
	 
	/**
	 * Map of branche ids and probability
	 */
	Map<Pair, Double> branchingProbabilityMap;
	
	/**
	 * Map of block ids to entry ids.
	 */
	private Map<Object, Object> blockEntryMap = new HashMap<Object, Object>();
	
	/**
	 * Incremented once per matching close callback and read back through the getters after a
	 * traversal.
	 */
	int numofseqs =0;
	int numofchcs =0;
	int numofpars =0;
	int numofdags =0;
	int numofsemeloops =0;
	int numofseseloops =0;
	

	public BaseQoSHelper(){
		chain = new LinkedList<QoSHelper>();
	}
	
	/**
	 * Adds a new QoSHelper to the list
	 * @param helper the new helper
	 */
	public void addQoSHelper(QoSHelper helper){
		// A helper already in the chain, by equals, is not added again, so it gets each callback
		// once.
		if(!chain.contains(helper))
			chain.add(helper);
	}
	
	@Override
	public void setBranchingProbabilityMap(Map<Pair, Double> branchingProbabilityMap) {
		// Only helpers already added receive the map, so helpers should be added before this call.
		for(QoSHelper helper: chain){
			helper.setBranchingProbabilityMap(branchingProbabilityMap);
		}
		this.branchingProbabilityMap = branchingProbabilityMap;
	}

	@Override
	public void closeSequence(Object entryId, Object blockId) {
	  numofseqs++;
		// record current block entry
		this.blockEntryMap.put(blockId, entryId);
		for(QoSHelper helper: chain){
			helper.closeSequence(entryId,blockId);
		}
	}

	@Override
	public void nextSequenceBlock(Object blockId) {
		for(QoSHelper helper: chain){
			helper.nextSequenceBlock(blockId);
		}
	}

	@Override
	public void openSequence() {
		for(QoSHelper helper: chain){
			helper.openSequence();
		}
	}

	@Override
	public void closeParallel(Object entryId, Object blockId) {
	  numofpars++;
        // record current block entry
        this.blockEntryMap.put(blockId, entryId);
		for(QoSHelper helper: chain){
			helper.closeParallel(entryId, blockId);
		}
	}

	@Override
	public void nextParallelBlock(Object blockId) {
		for(QoSHelper helper: chain){
			helper.nextParallelBlock(blockId);
		}
	}

	@Override
	public void openParallel() {
		for(QoSHelper helper: chain){
			helper.openParallel();
		}
	}

	private Double accumulatedProbability = 0.0;
	private Map<Object, Double> accumProbMap = new HashMap<Object, Double>();
	@Override
	public void closeChoice(Object entryId, Object blockId) {
	  numofchcs++;
        // Example: branches of 0.5 and 0.3 leave 0.8, stored for blockId here and as the
        // probability of the branch (entryId, blockId).
        this.accumProbMap.put(blockId, accumulatedProbability);
        // A sequence that begins with this block looks it up as the branch (entry, block).
        this.branchingProbabilityMap.put(new Pair(entryId, blockId), accumulatedProbability);
        // record current block entry
        this.blockEntryMap.put(blockId, entryId);
		for(QoSHelper helper: chain){
			helper.closeChoice(entryId, blockId);
		}
	}

	@Override
	public void nextChoiceBlock(Object gatewayId, Object blockId, Object exitId) {
        Double probability = branchingProbabilityMap.get(new Pair(gatewayId, blockId));
        // No direct probability means the block is a composite block: if it was closed with this
        // gateway as entry its accumulated choice sum is used, otherwise the probability of the
        // branch from the gateway to the block's entry. The result is cached under (gateway,
        // block). A null blockId only uses the direct lookup.
        if (blockId != null && probability == null) {
            Object entryId = blockEntryMap.get(blockId);
            if (gatewayId.equals(entryId)) {
                probability = accumProbMap.get(blockId);
            } else {
                probability = branchingProbabilityMap.get(new Pair(gatewayId, entryId));
            }
            branchingProbabilityMap.put(new Pair(gatewayId, blockId), probability);
        }
        // Builds the sum that closeChoice stores; two branches of 0.5 each give 1.0.
        accumulatedProbability += probability;
		for(QoSHelper helper: chain){
			helper.nextChoiceBlock(gatewayId, blockId, exitId);
		}
	}

	@Override
	public void openChoice() {
	    // Starts a fresh sum for this choice's branches.
	    this.accumulatedProbability=0.0;
		for(QoSHelper helper: chain){
			helper.openChoice();
		}
	}

	@Override
	public void closeDAGBlock(Object entryId, Object blockId) {
	  numofdags++;
        // record current block entry
        this.blockEntryMap.put(blockId, entryId);
		for(QoSHelper helper: chain){
			helper.closeDAGBlock(entryId, blockId);
		}
	}

	@Override
	public void nextDAGBlock(Graph subgraph, Integer entry,
			Integer exit,List<Integer> sortedList, Map<Integer, Object> idMap) {
		for(QoSHelper helper: chain){
			helper.nextDAGBlock(subgraph, entry,exit,sortedList,idMap);
		}
	}

	@Override
	public void openDAGBlock() {
		for(QoSHelper helper: chain){
			helper.openDAGBlock();
		}
	}

	@Override
	public void closeMELoopBlock(Object entryId, Integer meloop) {
	  numofsemeloops++;
		// record current block entry
		this.blockEntryMap.put(meloop, entryId);
		for(QoSHelper helper: chain){
			helper.closeMELoopBlock(entryId, meloop);
		}
	}

	@Override
	public void lastMELoopBlock(Object lastId) {
		for(QoSHelper helper: chain){
			helper.lastMELoopBlock(lastId);
		}
	}

	@Override
	public void nextMELoopBlock(Object bodyPredId, Object gatewayId,
			Object externalBlockId, Object exitId) {
        Double probability = branchingProbabilityMap.get(new Pair(gatewayId,
                externalBlockId));
        // Same resolution as nextChoiceBlock, applied to the block outside the loop.
        if (probability == null) {
        	Object _entryId = blockEntryMap.get(externalBlockId);
            if (gatewayId.equals(_entryId)) {
                // use the accumulated probability of the external block
                probability = this.accumProbMap.get(externalBlockId);
            } else {
                probability = branchingProbabilityMap.get(new Pair(gatewayId,
                        _entryId));
            }
            this.branchingProbabilityMap.put(new Pair(gatewayId,
                    externalBlockId), probability);
        }
		for(QoSHelper helper: chain){
			helper.nextMELoopBlock(bodyPredId, gatewayId, externalBlockId, exitId);
		}
	}

	@Override
	public void openMELoopBlock() {
		for(QoSHelper helper: chain){
			helper.openMELoopBlock();
		}	
	}

	@Override
	public void closeSESELoop(Object entryId, Integer loopid) {
	  numofseseloops++;
		// record current block entry
		this.blockEntryMap.put(loopid, entryId);
		for(QoSHelper helper: chain){
			helper.closeSESELoop(entryId, loopid);
		}
	}

	@Override
	public void nextSESELoopBlock(Object entryId, Object exitId,
			Object forwardBlockId, Object backwardBlockId) {
        // Resolve the probability of the branch from exit to backward block
	    Double probability = null;
        // With no backward block the probability stays null and the map is not changed.
        if (backwardBlockId != null) {
            probability = branchingProbabilityMap.get(new Pair(exitId,backwardBlockId));
        }
        // Resolves the branch from the loop exit back to the backward block, as nextChoiceBlock
        // does, and caches it under (exit, backward block).
        if (backwardBlockId != null
                && probability == null) {
        	Object _entryId = blockEntryMap.get(backwardBlockId);
            if (exitId.equals(_entryId)) {
                // use the accumulated probability of the backward block
                probability = this.accumProbMap.get(backwardBlockId);
            } else {
                probability = branchingProbabilityMap.get(new Pair(exitId,
                		_entryId));
            }
            this.branchingProbabilityMap.put(new Pair(exitId,
            		backwardBlockId), probability);
        }
		for(QoSHelper helper: chain){
			helper.nextSESELoopBlock(entryId, exitId, forwardBlockId, backwardBlockId);
		}	
	}

	@Override
	public void openSESELoop() {
		for(QoSHelper helper: chain){
	    helper.openSESELoop();
		}	
	}

  @Override
  public void reportQoS(PrintStream out) {
    // Each helper reports in the order it was added.
    for (QoSHelper helper: chain){
      helper.reportQoS(out);
    }
  }

  /**
   * Counts of closed blocks by kind, zero until a traversal has closed one.
   */
  public int getNumofseqs() {
    return numofseqs;
  }

  public int getNumofchcs() {
    return numofchcs;
  }

  public int getNumofpars() {
    return numofpars;
  }

  public int getNumofdags() {
    return numofdags;
  }

  public int getNumofsemeloops() {
    return numofsemeloops;
  }

  public int getNumofseseloops() {
    return numofseseloops;
  }
	
}
