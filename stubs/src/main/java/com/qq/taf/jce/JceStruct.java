// Stand-in for the base of the platform's JCE wire structs, which cannot be had here.
package com.qq.taf.jce;

public abstract class JceStruct implements Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public abstract void writeTo(JceOutputStream os);

	public abstract void readFrom(JceInputStream is);

	public void display(StringBuilder sb, int level) {
	}
}
