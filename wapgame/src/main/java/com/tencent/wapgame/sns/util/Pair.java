/*
 * A generic two-value holder whose equals and hashCode compare both fields, with null equal only
 * to null.
 */
package com.tencent.wapgame.sns.util;

/**
 * Two mutable values, usable as a map key.
 */
public class Pair<A, B> {
	public A first;
	public B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair<A, B> makePair(A first, B second) {
		return new Pair<A, B>(first, second);
	}

	public boolean equals(Object o) {
		// This also rejects null, since null is no instance.
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<?, ?> p = (Pair<?, ?>) o;
		return (first == null ? p.first == null : first.equals(p.first))
				&& (second == null ? p.second == null : second.equals(p.second));
	}

	/**
	 * Combines the hashes as first*31+second, with null counting as 0: hashes 1 and 2 give 33.
	 */
	public int hashCode() {
		return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
	}
}
