package ee.ut.graph;

import de.bpt.hpi.graph.Graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * It is used to compute all possible instance subgraphs of a DAG representing a process
 * model.
 * 
 *
 */
public class InstanceSubgraphIterator implements Iterator<Set<Integer>> {

  private Helper helper;
  private Graph g;
  private Map<Integer, LinkedList<Integer>> xorSplitMap;
  private Set<Integer> subgraph;
  private Stack<Integer> xorSplitStack;
  private boolean firstiteration = true;
  private Integer startNode;

  /**
   * Constructor of InstanceSubgraphIterator
   * 
   * @param helper
   * @param g
   * @param startNode
   */
  public InstanceSubgraphIterator(Helper helper, Graph g, Integer startNode) {
    this.helper = helper;
    this.g = g;
    this.startNode = startNode;
    this.xorSplitStack = new Stack<Integer>();
    this.xorSplitMap = new HashMap<Integer, LinkedList<Integer>>();
    this.subgraph = new HashSet<Integer>();
    firstiteration = true;
  }

  @Override
  public boolean hasNext() {
    // Each call advances to the next instance subgraph, so calling hasNext twice without next
    // skips one subgraph.
    computeInstanceSubgraph();
    firstiteration = false;
    if (subgraph.size() > 0)
      return true;
    else
      return false;
  }

  @Override
  public Set<Integer> next() {
    // Returns a copy because the working set is rebuilt or cleared by the following hasNext call.
    return new HashSet<Integer>(subgraph);
  }


  /**
   * Compute each instance subgraph respectively.
   * 
   */
  private void computeInstanceSubgraph() {
    Stack<Integer> worklist = new Stack<Integer>();
    // Start with the startNode of the instance subgraph.
    worklist.push(startNode);
    Integer current;
    if (!firstiteration) {
      // Adjust stack xorSplitStack to the the last XOR node , which
      // has the not
      // visited successor
      while (!xorSplitStack.isEmpty()) {
        // Drops XOR splits whose branches are all used up; the remaining top is the deepest split
        // that still has an untried branch.
        Integer top = xorSplitStack.peek();
        if (xorSplitMap.get(top).size() == 0) {
          xorSplitStack.pop();
          xorSplitMap.remove(top);
        } else {
          break;
        }
      }
      // No XOR split has a branch left, so the empty subgraph signals that iteration is over.
      if (xorSplitStack.isEmpty()) {
        subgraph.clear();
        return;
      }
      // Adjust instance subgraph to the last XOR node, which has the
      // not visited
      // successor
      Set<Integer> subgraphp = new HashSet<Integer>();
      // Traverse the instance subgraph to find the new branch
      while (!worklist.peek().equals(xorSplitStack.peek())) {
        // Keeps the part of the previous subgraph between the start node and the split, then
        // restarts the walk from that split.
        current = worklist.pop();
        subgraphp.add(current);
        for (Integer succ : g.getSuccessorsOfVertex(current)) {
          if (subgraph.contains(succ)) {
            worklist.push(succ);
          }
        }
      }
      subgraph = subgraphp;
    }
    while (!worklist.isEmpty()) {
      current = worklist.pop();
      // put the node into current instance subgraph
      subgraph.add(current);
      // if the current node is a XOR split and has more than one
      // branch
      if (helper.isChoice(current)
          && g.getSuccessorsOfVertex(current).size() > 1) {
        // if the current node doesn't visit before, record all
        // its outgoing
        // edges.
        if (!xorSplitMap.containsKey(current)) {
          // The branch list is recorded only on the first visit, so later visits resume with the
          // next untried branch.
          xorSplitMap.put(current, new LinkedList<Integer>(g
              .getSuccessorsOfVertex(current)));
          xorSplitStack.push(current);
        }
        // mark current branch as visited
        Integer firstChild = xorSplitMap.get(current).removeFirst();
        // Traverse the current branch
        worklist.push(firstChild);
      } else {
        // Non-choice nodes, and choice nodes with one successor, take every successor into the
        // same instance subgraph.
        for (Integer succ : g.getSuccessorsOfVertex(current)) {
          worklist.push(succ);
        }
      }
    }
  }

  @Override
  public void remove() {
  }

}
