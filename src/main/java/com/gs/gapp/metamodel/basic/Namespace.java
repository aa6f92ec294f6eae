/*
 * Model element for a namespace, adding nothing beyond its type.
 */
package com.gs.gapp.metamodel.basic;

public class Namespace extends ModelElement {

	private static final long serialVersionUID = 1L;

	public Namespace(String name) {
		super(name);
	}
}
