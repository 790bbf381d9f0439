// Stand-in for the JCE displayer: writes one "name: value" line per field, indented by level.
package com.qq.taf.jce;

public class JceDisplayer {
	private final StringBuilder sb;
	private final int level;

	public JceDisplayer(StringBuilder sb, int level) {
		this.sb = sb;
		this.level = level;
	}

	public JceDisplayer display(Object v, String name) {
		for (int i = 0; i < level; i++) {
			sb.append('\t');
		}
		sb.append(name).append(": ").append(v).append('\n');
		return this;
	}
}
