package ee.ut.graph.qos.test;

import ee.ut.graph.qos.QoSHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Captures what a QoS helper chain reports.
 */
class Report {
	static String of(QoSHelper helper) {
		// A fresh buffer is made on each call, so the string holds only this report.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		helper.reportQoS(new PrintStream(out));
		return out.toString();
	}
}
