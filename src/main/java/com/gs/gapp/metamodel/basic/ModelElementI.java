/*
 * Contract for named, comparable, serializable elements that know their model and take visitors.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.AcceptState;

import java.io.Serializable;

public interface ModelElementI extends Comparable<ModelElementI>, Serializable {

	String getName();

	Model getModel();

	void setModel(Model model);

	AcceptState accept(ModelElementVisitorI visitor);
}
