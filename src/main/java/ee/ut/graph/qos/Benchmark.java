/*
 * For each .bpmn file in the folder named by the first argument, builds the graph, prints it as
 * DOT and gives each non-gateway element random duration, cost and reliability values. Each branch
 * of an XOR split gets an equal probability. QoSCalculator then runs five times with fresh
 * helpers, and one line reports the file, its size, the block counts of the last run and the five
 * run times.
 */
package ee.ut.graph.qos;

import ee.ut.graph.Graph2Dot;
import ee.ut.graph.bpmn.BPMN2Helper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * It is used to benchmark the QoSCalculator
 * 
 *
 */
public class Benchmark {
  static Random random = new Random(System.currentTimeMillis());

  /**
   * Draws from [low, high+1) and retries until the value lies in [low, high]; starting at high+0.1
   * forces at least one draw. For (2,5) it samples 4r+2 and rejects about a quarter of draws.
   * lowValue must not exceed highValue, or no draw meets both bounds and the loop never ends.
   */
  public static double randomValue(double lowValue, double highValue) {
    double retval = highValue+0.1;
    while (retval < lowValue || retval > highValue) {
      retval = (highValue - lowValue + 1) * random.nextDouble() + lowValue;
    }
    return retval;
  }

  /**
   * run benchmark on the given model file.
   * @param fileName
   * @throws Exception
   */
  private static void runBenchmark(String fileName) throws Exception {
    BPMN2Helper helper = new BPMN2Helper(fileName);
    
    //Testing by visualizing
    Graph2Dot.print(helper.getGraph(),System.out);

    // QoS Helpers.  
    
    //Map containing service execution time
    Map<Object, Double> durationMap = new HashMap<Object, Double>();
    //Map containing service execution cost
    Map<Object, Double> costMap = new HashMap<Object, Double>();
    //Map containing service execution reliability
    Map<Object, Double> reliabilityMap = new HashMap<Object, Double>();
    
    //Map containing branche probability
    Map<Pair,Double> branchingProbabilityMap = new HashMap<Pair, Double>();

    for (Integer vertex: helper.getGraph().getVertices()){
      // No gateway kind means a service, which includes events and gateways other than exclusive,
      // parallel and inclusive.
      if (helper.gatewayType(vertex)==null){ //service
        durationMap.put(helper.getModelId(vertex),randomValue(2,5));
        costMap.put(helper.getModelId(vertex), randomValue(2,5));
        reliabilityMap.put(helper.getModelId(vertex), randomValue(2,5));
        continue;
      } else {//gateway
        if (helper.isChoice(vertex) && helper.getGraph().isSplit(vertex)){
          // Each successor gets an equal share keyed by (gateway id, successor id); three
          // successors give 1/3 each.
          for (Integer succ: helper.getGraph().getSuccessorsOfVertex(vertex)){
            branchingProbabilityMap.put(
                new Pair(helper.getModelId(vertex),helper.getModelId(succ)), 1.0/helper.getGraph().getSuccessorsOfVertex(vertex).size());
          }
        }
      }
    }

    BaseQoSHelper qoshelper = null;
    long [] execTime= new long[5];
    // Each of the five runs builds new helpers so no state carries over between runs.
    for (int i=0;i<5;i++){
	    TimeQoSHelper timeHelper = new TimeQoSHelper();
	    timeHelper.setBlockDurationMap(durationMap);
	
	    CostQoSHelper costHelper = new CostQoSHelper();
	    costHelper.setBlockCostMap(costMap);
	
	    ReliabilityQoSHelper relibilityHelper = new ReliabilityQoSHelper();
	    relibilityHelper.setBlockReliabilityMap(reliabilityMap);
	    
	    // Base QoS Helper.
	    qoshelper = new BaseQoSHelper();
	    qoshelper.addQoSHelper(timeHelper);
	    qoshelper.addQoSHelper(costHelper);
	    qoshelper.addQoSHelper(relibilityHelper);
	    
	    //Helper needs to reserve original copy
      Map<Pair, Double> copy = new HashMap<Pair, Double>();
      // BaseQoSHelper writes resolved and accumulated probabilities into the map it is given, so
      // each run gets a copy.
      copy.putAll(branchingProbabilityMap);
	    qoshelper.setBranchingProbabilityMap(copy);
	    
	    // run the QoS calculator
	    QoSCalculator calc = new QoSCalculator(helper,qoshelper);
      // Only compute is timed, in milliseconds; helper setup is excluded.
      long startTime=System.currentTimeMillis();
	    calc.compute();
      execTime[i] =  (System.currentTimeMillis()-startTime);
    }
    
    // Block counts come from the last run's helper.
    System.out.printf("%s %d %d %d %d %d %d %d %d %d %d %d %d %d\n", fileName, helper.getGraph().getVertices().size(), helper.getGraph().getEdges().size(),
        qoshelper.getNumofseqs(),qoshelper.getNumofchcs(),qoshelper.getNumofpars(),qoshelper.getNumofseseloops(), qoshelper.getNumofdags(), qoshelper.getNumofsemeloops(),
        execTime[0], execTime[1] ,execTime[2], execTime[3],execTime[4]);
  }

  public static void main(String[] args) throws Exception {
	File dir = new File(args[0]);
	for(File file: dir.listFiles()){
		 // Only regular files ending in .bpmn are run, in the order listFiles returns them, which
		 // is not sorted.
		 if(file.isFile() && file.getName().endsWith(".bpmn")){ 
    	runBenchmark(file.getPath());
    }
  }
  }
}
