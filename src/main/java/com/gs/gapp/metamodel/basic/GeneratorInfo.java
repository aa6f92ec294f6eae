/*
 * Serializable holder with no state of its own; the tests attach it to models.
 */
package com.gs.gapp.metamodel.basic;

import java.io.Serializable;

public class GeneratorInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
