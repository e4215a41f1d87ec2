/*
 * Runs the template generator, the single-model analyzer, both benchmarks and Graph2Dot, capturing
 * what each writes to standard output. The printed helper swaps System.out for a buffer around one
 * call and always puts it back. The analyzer test chains two programs: it saves the generator's
 * output to a temporary file and passes that file to the analyzer. Benchmark lines end in timings
 * that change from run to run, so they are matched by pattern instead of by exact text.
 */
package ee.ut.graph.qos.test;

import de.bpt.hpi.graph.Edge;
import de.bpt.hpi.graph.Graph;

import ee.ut.graph.Graph2Dot;
import ee.ut.graph.bpmn.BPMN2Helper;
import ee.ut.graph.qos.Benchmark;
import ee.ut.graph.qos.QoSTemplateGenerator;
import ee.ut.graph.qos.SingleModelAnalyzer;
import ee.ut.graph.qos.SingleModelBenchmark;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import junit.framework.TestCase;

/**
 * The four programs, each through its own entry point, with what it prints captured.
 */
public class ProgramsTest extends TestCase {

	/**
	 * Lets the tests pass lambdas that call main methods, which may throw checked exceptions.
	 */
	interface Program {
		void run() throws Exception;
	}

	private static String printed(Program program) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			program.run();
		} finally {
			// Restoring in finally keeps a failing program from leaving System.out redirected for
			// the tests that follow.
			System.setOut(stdout);
		}
		return out.toString();
	}

	/**
	 * Generator defaults: every task gets 1.0 duration, 1.0 cost and 0.8 reliability, and the
	 * choice's two branches get 0.50 each.
	 */
	private static final String TEMPLATE = "#:Label:Duration:Cost:Reliability:ModelId\n"
			+ "Task:D:1.0:1.0:0.8:oryx_69F1736F-5633-46DC-BD15-F27F26BAB9CA\n"
			+ "Task:start:1.0:1.0:0.8:oryx_2135B98E-DAC3-4685-A6B0-EDB6935C9AA0\n"
			+ "Task:C:1.0:1.0:0.8:oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB\n"
			+ "Task:B:1.0:1.0:0.8:oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06\n"
			+ "Task:A:1.0:1.0:0.8:oryx_FC433F4B-D686-4031-B21D-019ECF67CFBC\n"
			+ "Task:end:1.0:1.0:0.8:oryx_C36C8A2A-5AFD-45ED-A7F7-692E659899C9\n"
			+ "#:Source:Target:Probability:SrcId:TgtId\n"
			+ "BProb:xor1:B:0.50:oryx_30ABE649-2A93-4A83-A489-93EB15209D2A:oryx_1C20DBAF-1B04-4547-8815-4405A58A9D06\n"
			+ "BProb:xor1:C:0.50:oryx_30ABE649-2A93-4A83-A489-93EB15209D2A:oryx_F77CE411-4344-4559-9946-93BAF1AEE8BB\n";

	public void testTemplateGenerator() throws Exception {
		assertEquals(TEMPLATE, printed(() -> QoSTemplateGenerator.main(new String[] { "models/choiceXmpl.bpmn" })));
	}

	private static String analyzedWithTemplate(String model) throws Exception {
		// The analyzer takes the model path first and this template path second.
		File qos = File.createTempFile("template", ".qos");
		qos.deleteOnExit();
		// The generator's printed text is used directly as the .qos file.
		Files.writeString(qos.toPath(), printed(() -> QoSTemplateGenerator.main(new String[] { model })));
		return printed(() -> SingleModelAnalyzer.main(new String[] { model, qos.getPath() }));
	}

	public void testAnalyzerWithGeneratedTemplate() throws Exception {
		// start, task, a 0.5/0.5 choice of two tasks, task and end: five steps of 1.0 and 0.8 each
		assertEquals("Time:\t   5.00000\nCost:\t   5.00000\nRel.:\t   0.32768\n",
				analyzedWithTemplate("models/choiceXmpl.bpmn"));
		// Branches that lead to gateways: start, task, a 0.5/0.5 choice of two parallel pairs, a
		// 0.5/0.5 choice of a parallel pair or a task, the same again, end. Time 1 + 1 + 1 + 1 +
		// 1 + 1, Cost 1 + 1 + 2 + 1.5 + 1.5 + 1, Rel. 0.8^2 * 0.64 * 0.72^2 * 0.8
		assertEquals("Time:\t   6.00000\nCost:\t   8.00000\nRel.:\t   0.16987\n",
				analyzedWithTemplate("models/bank.bpmn"));
		// A 0.5/0.5 choice of two tasks that share the label "check": start, check, end
		assertEquals("Time:\t   3.00000\nCost:\t   3.00000\nRel.:\t   0.51200\n",
				analyzedWithTemplate("models/sharedLabel.bpmn"));
	}

	/**
	 * Five counts come before the timings: ( \d+){5} matches five timings whose values vary, so
	 * only their count is checked.
	 */
	public void testSingleModelBenchmark() throws Exception {
		// 23 vertices, 26 edges; 5 sequences, 1 choice, 1 parallel, 2 single-entry loops; 5 times
		assertTrue(printed(() -> SingleModelBenchmark.main(new String[] { "models/approve.bpmn" }))
				.matches("models/approve.bpmn 23 26 5 1 1 2 0 0( \\d+){5}\n"));
		// Given a helper, runBenchmark prints the supplied name where main prints the path.
		BPMN2Helper helper = new BPMN2Helper("models/approve.bpmn");
		assertTrue(printed(() -> SingleModelBenchmark.runBenchmark(helper, "approve"))
				.matches("approve 23 26 5 1 1 2 0 0( \\d+){5}\n"));
	}

	public void testBenchmarkOverDirectory() throws Exception {
		// deleteOnExit removes files in the reverse of the order they were registered, so the
		// model goes before the directory, which can only be removed once it is empty.
		File dir = Files.createTempDirectory("models").toFile();
		dir.deleteOnExit();
		File model = new File(dir, "pasXmpl.bpmn");
		model.deleteOnExit();
		Files.copy(new File("models/pasXmpl.bpmn").toPath(), model.toPath());
		// Benchmark prints the model's dot graph first and its benchmark line after it.
		String dot = "digraph G {\n\tstart -> A;\n\tA -> and1;\n\tand1 -> B;\n\tB -> and2;\n"
				+ "\tand1 -> C;\n\tC -> and2;\n\tand2 -> D;\n\tD -> end;\n}\n";
		String printed = printed(() -> Benchmark.main(new String[] { dir.getPath() }));
		assertTrue(printed.startsWith(dot));
		assertTrue(printed.substring(dot.length())
				.matches(Pattern.quote(model.getPath()) + " 8 8 1 0 1 0 0 0( \\d+){5}\n"));
	}

	public void testDotOfGivenEdges() throws Exception {
		Graph graph = new BPMN2Helper("models/pasXmpl.bpmn").getGraph();
		Set<Edge> edges = new LinkedHashSet<Edge>();
		// Keeps only the edges leaving the vertex labelled and1; print uses the graph for the
		// labels and prints just those edges.
		for (Edge edge : graph.getEdges())
			if (graph.getLabel(edge.getSource()).equals("and1"))
				edges.add(edge);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Graph2Dot.print(graph, edges, new PrintStream(out));
		assertEquals("digraph G {\n\tand1 -> B;\n\tand1 -> C;\n}\n", out.toString());
	}
}
