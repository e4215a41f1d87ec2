/*
 * Writes a graph as Graphviz DOT text, one "source -> target;" line per edge named by vertex
 * labels. The first overload covers all edges with spaces in labels turned into underscores; the
 * second covers only the given edges, labels unchanged.
 */
package ee.ut.graph;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import java.io.PrintStream;
import java.util.Set;

/**
 * Visualize a <code>Graph</code>
 *
 */
public class Graph2Dot {

	public static void print(Graph graph, PrintStream out) {
		out.println("digraph G {");
		for (Edge e : graph.getEdges()) {
			try {
				out.printf("\t%s -> %s;\n",
						graph.getLabel(e.getSource()).replaceAll(" ", "_"),
						graph.getLabel(e.getTarget()).replaceAll(" ", "_"));
			} catch (Exception e2) {
				// When building a line throws, the edge is left out of the DOT text and its two
				// vertex ids go to standard output instead.
				System.out.println(e.getSource() + "  " + e.getTarget());
			}

		}
		out.println("}");
	}

	public static void print(Graph graph, Set<Edge> edges, PrintStream out) {
		out.println("digraph G {");
		for (Edge e : edges) {
			try {
				out.printf("\t%s -> %s;\n", graph.getLabel(e.getSource()),
						graph.getLabel(e.getTarget()));
			} catch (Exception e2) {
				System.out.println(e.getSource() + "  " + e.getTarget());
			}

		}
		out.println("}");
	}
}
