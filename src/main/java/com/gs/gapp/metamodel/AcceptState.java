/*
 * Result of a visit: CONTINUE lets traversal go on, INTERRUPT stops it.
 */
package com.gs.gapp.metamodel;

public enum AcceptState {
	CONTINUE,
	INTERRUPT
}
