/*
 * Named, serializable model element that can belong to a model and link to elements derived from
 * it. addResultingModelElement records each result with its converter id and sets the result's
 * back link, which getOriginatingElement reads. Both getters filter by type. accept visits the
 * element, then calls visitChilds, which subclasses override to walk their children.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.AcceptState;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ModelElement implements ModelElementI {

	private static final long serialVersionUID = 1L;

	private final String name;

	private Model model;

	private ModelElement originatingElement;

	/**
	 * Each resulting element, in the order added, with the id of the model converter that made it.
	 */
	private final Map<ModelElement, String> resultingElements = new LinkedHashMap<ModelElement, String>();

	private boolean inGlobalCache;

	public ModelElement(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Model getModel() {
		return this.model;
	}

	@Override
	public void setModel(Model model) {
		this.model = model;
	}

	public <T extends ModelElementI> T getOriginatingElement(Class<T> resultType) {
		// Null when nothing is linked or the link is of another type.
		return resultType.isInstance(this.originatingElement) ? resultType.cast(this.originatingElement) : null;
	}

	public void addResultingModelElement(String modelConverterId, ModelElement resultingElement) {
		// Adding the same result again keeps its place but takes the new converter id.
		this.resultingElements.put(resultingElement, modelConverterId);
		resultingElement.originatingElement = this;
	}

	public <T extends ModelElementI> Set<T> getResultingModelElements(Class<T> resultType) {
		Set<T> result = new LinkedHashSet<T>();
		for (ModelElement element : this.resultingElements.keySet()) {
			if (resultType.isInstance(element)) {
				result.add(resultType.cast(element));
			}
		}
		return result;
	}

	public void clearResultingElements(String modelConverterId) {
		// Drops every entry with this id, e.g. {x: "conv", y: "other"} leaves only y.
		this.resultingElements.values().removeAll(Collections.singleton(modelConverterId));
	}

	public boolean isInGlobalCache() {
		return this.inGlobalCache;
	}

	public void setInGlobalCache(boolean inGlobalCache) {
		this.inGlobalCache = inGlobalCache;
	}

	@Override
	public AcceptState accept(ModelElementVisitorI visitor) {
		// An interrupt here skips the children.
		if (visitor.visit(this) == AcceptState.INTERRUPT) {
			return AcceptState.INTERRUPT;
		}
		return visitChilds(visitor);
	}

	protected AcceptState visitChilds(ModelElementVisitorI visitor) {
		return AcceptState.CONTINUE;
	}

	@Override
	public int compareTo(ModelElementI element) {
		// Orders by name only; a null name throws NullPointerException.
		return this.name.compareTo(element.getName());
	}
}
