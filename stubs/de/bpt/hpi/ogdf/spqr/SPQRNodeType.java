// Stand-in for the de.bpt.hpi OGDF binding, which no registry serves: the kind of a fragment of the
// process structure tree. S is a sequence (polygon), P a bond, Q a single edge, R a rigid.
package de.bpt.hpi.ogdf.spqr;

public enum SPQRNodeType {
	S, P, Q, R
}
