/*
 * Utility holder for block diagrams; the private constructor blocks instantiation, and the class
 * declares no other members.
 */
package org.obvotec.jamox.blockdiagram;

/**
 * {@link BlockDiagrams}ユーティリティ
 * 
 */
public final class BlockDiagrams {

	private BlockDiagrams() {
	}

}
