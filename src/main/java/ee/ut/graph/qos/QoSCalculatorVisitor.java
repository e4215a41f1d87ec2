/*
 * Translates each RPST fragment into calls on a QoSHelper and then folds it. foldComponent adds a
 * fresh BLOCK_n vertex, links it entry→block→exit and rewrites the caller's edge and vertex sets
 * to just those, so later fragments treat the fragment as one block. P fragments become a parallel
 * block, a choice or a single-entry single-exit loop. R fragments become an acyclic block or a
 * multi-exit loop, and S fragments become sequences. Vertices reach the QoSHelper under the ids
 * that getBlockId returns.
 */
package ee.ut.graph.qos;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import ee.ut.graph.DFSLabeler;
import ee.ut.graph.Helper;
import ee.ut.graph.InstanceSubgraphIterator;
import ee.ut.graph.StronglyConnectedComponents;
import ee.ut.graph.Visitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QoSCalculatorVisitor implements Visitor {

	Helper helper;
	QoSHelper qoshelper;
	
	/**
	 * Counter behind the BLOCK_n labels, unique within one visitor.
	 */
	private int nextId = 0;
	private int newId() { return nextId++; }
	
	/**
	 * Falls back to the vertex number when helper has no model id for it. A folded block's cost,
	 * stored under its Integer vertex, is found again only through this fallback.
	 */
	private Object getBlockId(Integer blockid) {
		Object result = helper.getModelId(blockid);
		if (result == null) 
			result = blockid;
		return result;
	}
	
	public QoSCalculatorVisitor(Helper helper, QoSHelper qoshelper) {
		this.helper = helper;
		this.qoshelper = qoshelper;
	}
	
	@Override
	public void visitPNode(Graph graph, Set<Edge> edges, Set<Integer> vertices, Integer entry, Integer exit) {
		
		if (helper.isParallel(entry)) {
			// If parallel, every branch is passed on as a parallel block
			qoshelper.openParallel();
			for (Edge e : edges) {
				if (e.getSource().equals(entry)) {
					qoshelper.nextParallelBlock(getBlockId(e.getTarget()) 
						);
				}
			}
			// Fold the component
			Integer parid = foldComponent(graph, edges, vertices, entry, exit);
			qoshelper.closeParallel(getBlockId(entry),parid);
			return;
		}
		else {
			// If entry has a predecessor inside the fragment, some path leads back to it, so the
			// fragment is a loop. retainAll is needed because graph still holds every vertex ever
			// added.
			Set<Integer> predecessors = new HashSet<Integer>(graph.getPredecessorsOfVertex(entry));
			predecessors.retainAll(vertices);
			if (predecessors.size() == 0) {
				// If this is a case of a branching, extract it as a choice block
				extractChoiceBlock(graph, edges, vertices, entry, exit);
			}
			else {
				// otherwise, there is a loop
				// An SESE loop has exactly one forward path, and one backward path
				Integer forwardBlock = null, backwardBlock = null;
				Set<Integer> successors = new HashSet<Integer>(graph.getSuccessorsOfVertex(entry));
				successors.retainAll(vertices);
				// Exit among the neighbours of entry marks a direct loop path rather than a block,
				// so it is dropped from both sides.
				predecessors.remove(exit);
				successors.remove(exit);
				if (successors.size() == 0  && predecessors.size() == 0) {
					System.err.print("The loop does not contain any internal block");
				}
				else {
					// Several forward branches are first folded as a choice from entry to exit.
					// The one vertex left after removing entry and exit is that choice's block;
					// e.g. {entry, exit, BLOCK_4} leaves BLOCK_4.
					if (successors.size() > 1) {
						Set<Integer> lvertices = new HashSet<Integer>(successors);
						lvertices.add(entry);
						lvertices.add(exit);
						extractChoiceBlock(graph, edges, lvertices, entry, exit);
						lvertices.remove(entry);
						lvertices.remove(exit);
						forwardBlock = lvertices.iterator().next();
					}
					if (predecessors.size() > 1) {
						Set<Integer> lvertices = new HashSet<Integer>(predecessors);
						lvertices.add(entry);
						lvertices.add(exit);
						// The backward choice runs from the loop's exit back to its entry, hence
						// the swapped arguments.
						extractChoiceBlock(graph, edges, lvertices, exit, entry);
						lvertices.remove(entry);
						lvertices.remove(exit);
						backwardBlock = lvertices.iterator().next();
					}
					// A side with no internal block keeps forwardBlock or backwardBlock null here.
					if (successors.size() == 1)
						forwardBlock = successors.iterator().next();
					if (predecessors.size() == 1)
						backwardBlock = predecessors.iterator().next();
					
					qoshelper.openSESELoop();
					qoshelper.nextSESELoopBlock(
							getBlockId(entry), getBlockId(exit), getBlockId(forwardBlock), getBlockId(backwardBlock));
					Integer loopid = foldComponent(graph, edges, vertices, entry, exit);
					qoshelper.closeSESELoop(getBlockId(entry), loopid);
				}
			}
		}
	}
	
	private void extractChoiceBlock(Graph graph, Set<Edge> edges, Set<Integer> vertices, 
			Integer entry, Integer exit) {
		qoshelper.openChoice();
		Graph subgraph = graph.subgraph(vertices);
		// Successors are taken in the subgraph induced by vertices, so only branches inside this
		// fragment count.
		for (Integer succ : subgraph.getSuccessorsOfVertex(entry)) {
			qoshelper.nextChoiceBlock(getBlockId(entry),getBlockId(succ),getBlockId(exit));
		}
		Integer choiceid = foldComponent(graph, edges, vertices, entry, exit);
		qoshelper.closeChoice(getBlockId(entry),choiceid);
	}

	@Override
	public void visitRNode(Graph graph, Set<Edge> edges, Set<Integer> vertices, Integer entry, Integer exit) {
		Graph subgraph = graph.subgraph(vertices);
		DFSLabeler labeler = new DFSLabeler(subgraph,helper,entry);
		
		// Either check failing ends the whole program with status -1.
		if (labeler.isCyclic() && labeler.isMixedLogic()) {
			// Sanity check
			System.err.println("ERROR: Found a unstructured cycle with heterogeneous logic !");
			System.exit(-1);
		}
		
		if (labeler.isCyclic() && labeler.getBackedges().size() > 1) {
			// Sanity check
			System.err.println("ERROR: Found a unstructured cycle with multiple backedges !");
			System.exit(-1);
		}
		
		// A cyclic rigid is handled as a multi-exit loop
		if (labeler.isCyclic()) {
			processMultiExitLoop(graph, edges, vertices, entry, exit, subgraph);
		}
		else {
			processAcyclicRigid(graph, edges, vertices, entry, exit, subgraph);
		}
	}

	private void processMultiExitLoop(Graph graph, Set<Edge> edges,
			Set<Integer> vertices, Integer entry, Integer exit,
			Graph subgraph) {
		
		qoshelper.openMELoopBlock();
		
		Set<Integer> loopBody = null;
		// The loop body is a strongly connected component with more than one vertex; if several
		// exist, the last one returned is used.
		for (Set<Integer> scc : StronglyConnectedComponents.compute(subgraph)) {
			if (scc.size() > 1) {
				loopBody = scc;
			}
		}
		
		// Traverse the loop in order of succession
		Integer curr = entry;			// Start at the entry of the loop
		Integer succ;
		Integer bodyPred = null;		// The preceding task of the loop exit point
		Integer external = null;
		Integer gateway = null;  // This is the location of the nearest split prior to the exit
		do {
			// -1 stays when curr has no successor inside the loop body; otherwise the first such
			// successor is followed.
			succ = -1;
			for (Integer _s : subgraph.getSuccessorsOfVertex(curr)) {
				if (loopBody.contains(_s)) {
					succ = _s;
					break;
				}
			}
			// Getting back to entry means the cycle has been walked once, so the stretch after the
			// last exit point is closed off and the fragment is folded.
			if (succ.equals(entry)) {
				// Exit out of loop
				qoshelper.lastMELoopBlock(getBlockId(bodyPred));
				Integer meloop = foldComponent(graph, edges, vertices, entry, exit);
				qoshelper.closeMELoopBlock(getBlockId(entry),meloop);
				return;
			}
			
			// Only the first task met since the last exit point is recorded as bodyPred.
			if (helper.gatewayType(succ) == null &&  bodyPred == null)  {
				bodyPred = succ;
			}
			
			// A choice gateway met after a task is an exit point. external is its first successor
			// outside the loop body, and both markers are reset so the next stretch starts fresh.
			if (helper.isChoice(succ) && bodyPred != null && gateway == null) {
				gateway = succ;
				for (Integer _s : subgraph.getSuccessorsOfVertex(gateway)) {
					if (!loopBody.contains(_s)) {
						external = _s;
						break;
					}
				}
				qoshelper.nextMELoopBlock(getBlockId(bodyPred), 
						getBlockId(gateway), 
						getBlockId(external), 
						getBlockId(exit));
				gateway = null;
				bodyPred = null;
			}
			curr = succ;
		} while (true);
	}

	private void processAcyclicRigid(Graph graph, Set<Edge> edges,
			Set<Integer> vertices, Integer entry, Integer exit,
			Graph subgraph) {
		// Here, there is only a single entry, but multiple exits are possible
		// Each instance subgraph is passed on to the QoS helper

		qoshelper.openDAGBlock();
		// Instances are enumerated over the fragment's current folded view rather than the whole
		// graph.
		Graph graphp = graph.subgraph(vertices);
		InstanceSubgraphIterator iterator = new InstanceSubgraphIterator(
				helper, graphp, entry);
		
		while (iterator.hasNext()) {
			subgraph = graphp.subgraph(iterator.next());
			Map<Integer,Object> idMap = new HashMap<Integer,Object>();
			List<Integer> sortedList = topologicalSort(subgraph, entry);
			for (Integer id : sortedList) idMap.put(id, getBlockId(id));
			
			qoshelper.nextDAGBlock(subgraph, entry, exit, 
					sortedList, idMap);
		}
		
		Integer pasid = foldComponent(graph, edges, vertices, entry, exit);
		qoshelper.closeDAGBlock(getBlockId(entry),pasid);
	}

	/**
	 * Reverse DFS post-order from entry, which is a topological order when the reachable part is
	 * acyclic. E.g. entry→a, entry→b, a→c, b→c, with a visited before b, gives [entry, b, a, c].
	 */
	public List<Integer> topologicalSort(Graph graph, Integer entry) {
		List<Integer> list = new LinkedList<Integer>();
		topologicalSort(graph,entry,list, new HashSet<Integer>());
		return list;
	}
	
	public void topologicalSort(Graph graph, Integer node, List<Integer> list, Set<Integer> visited) {
		visited.add(node);
		for (Integer succ : graph.getSuccessorsOfVertex(node)) {
			if (!visited.contains(succ)) {
				topologicalSort(graph,succ,list,visited);
			}
		}
		// Prepending once all successors are done puts each vertex before everything reachable
		// from it.
		list.add(0,node);
	}

	@Override
	public void visitRootSNode(Graph graph, Set<Edge> edges, Set<Integer> vertices, Integer entry, Integer exit) {
		qoshelper.openSequence();  
		
		// Traverse the sequence in order of succession
		Integer curr;
		Integer succ = entry;			// Start at the entry of the sequence
		Integer trueEntry = null;
		// Unlike visitSNode, this walk counts entry and exit themselves when they are tasks, and
		// it stops only after handling exit.
		do {
			curr = succ;
			
			if (helper.gatewayType(curr) == null) {
				if (trueEntry == null)
					trueEntry = succ;
				qoshelper.nextSequenceBlock(getBlockId(curr));
			}
		
			succ = -1;
			for (Edge e : edges) {
				if (e.getSource().equals(curr)) {
					succ = e.getTarget();
					break;
				}
			}
		} while (!curr.equals(exit));
		Integer seq = foldComponent(graph, edges, vertices, entry, exit);
		qoshelper.closeSequence(getBlockId(trueEntry),seq);
	}
	
	@Override
	public void visitSNode(Graph graph, Set<Edge> edges, Set<Integer> vertices, Integer entry, Integer exit) {
		
		// Three vertices mean entry, one block and exit, so the sequence is already a single block
		// and nothing is reported or folded.
		if (vertices.size() == 3)
			return;
		
		qoshelper.openSequence();  
		
		// Traverse the sequence in order of succession
		Integer curr = entry;			// Start at the entry of the sequence
		Integer succ;
		Integer trueEntry = null;
		do {
			succ = -1;
			for (Edge e : edges) {
				if (e.getSource().equals(curr)) {
					succ = e.getTarget();
					break;
				}
			}
			// Only vertices strictly between entry and exit are walked, and gateways among them
			// add no cost.
			if (succ.equals(exit))
				break;
		
			if (trueEntry == null)
				trueEntry = succ;
			if (helper.gatewayType(succ) == null)
				qoshelper.nextSequenceBlock(getBlockId(succ));
			
			curr = succ;
		} while (true);
		Integer seq = foldComponent(graph, edges, vertices, entry, exit);
		qoshelper.closeSequence(getBlockId(trueEntry),seq);
	}
	
	private Integer foldComponent(Graph graph, 
			Set<Edge> edges, 
			Set<Integer> vertices, 
			Integer entry, 
			Integer exit) {
		// Old vertices and edges stay in graph; only the caller's sets are replaced, so fragments
		// are read through those sets.
		Integer blockid = graph.addVertex("BLOCK_" + newId());
		vertices.clear();
		edges.clear();
		vertices.add(entry);
		vertices.add(exit);
		vertices.add(blockid);
		edges.add(graph.addEdge(entry,blockid));
		edges.add(graph.addEdge(blockid,exit));
		
		return blockid;
	}
	
}
