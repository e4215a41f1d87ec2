package ee.ut.graph.qos;

import java.util.Objects;

/**
 * Key of the branching-probability maps: the (source id, target id) of a branch. Two pairs are
 * equal when both parts are equal.
 */
public class Pair {

	Object first;
	Object second;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Pair))
			return false;
		Pair other = (Pair) obj;
		return Objects.equals(first, other.first)
				&& Objects.equals(second, other.second);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal pairs hash alike; order counts, so (a, b)
		// and (b, a) are different keys.
		return Objects.hash(first, second);
	}
}
