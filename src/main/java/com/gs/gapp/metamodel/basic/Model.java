/*
 * Holds a model's elements in insertion order and links models into a chain through originating
 * and resulting Model elements. Lookups search in one of three scopes: only this model's own
 * elements, this model plus its originating models back toward the root, or this model plus every
 * resulting model, recursively. The single-element lookups return null when nothing matches and
 * throw ModelConverterException when more than one element matches. Adding an element sets the
 * element's model back-reference, and removing it clears that reference.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.AcceptState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jenerateit.modelconverter.ModelConverterException;

public class Model extends ModelElement {
	
	private static final long serialVersionUID = -1318043288464383174L;

	public static final String MODEL = "model-initial";

	/**
	 * LinkedHashSet keeps insertion order for lookups and visiting, and silently ignores
	 * duplicates.
	 */
	private final Set<ModelElementI> elements = new LinkedHashSet<ModelElementI>();
	
	private Namespace defaultNamespace;
	
	public Model(String name) {
		// A null name falls back to MODEL.
		super(name!=null?name:Model.MODEL);
	}
	
	public Model() {
		super(Model.MODEL);
	}
	
	/**
	 * Follows originating Model links until it reaches a model that has none; for a chain A <- B
	 * <- C, calling this on C returns A.
	 */
	public Model getRootModel() {
		Model result = this;
		while (result.getOriginatingElement(Model.class) != null) {
			result = result.getOriginatingElement(Model.class);
		}
		return result;
	}

	/**
	 * Walks from this model toward the root and returns the first non-null generator info, so the
	 * nearest one wins; returns null if no model in the chain has one.
	 */
	public GeneratorInfo getLeadingGeneratorInfo() {
		Model aModel = this;
		
		while (aModel != null) {
			if (aModel.getGeneratorInfo() != null) {
				return aModel.getGeneratorInfo();
			}
			aModel = aModel.getOriginatingElement(Model.class);
		}
		return null;
	}
	
	/**
	 * Models are rejected with false, and elements already in the global cache are skipped but
	 * still reported as true. Otherwise the result tells whether the set changed, and the
	 * back-reference is set even when the element was already present.
	 */
	public boolean addElement(ModelElementI e) {
		if (e instanceof Model) {
			return false;
		}
		if (e instanceof ModelElement) {
			ModelElement modelElement = (ModelElement)e;
			if (modelElement.isInGlobalCache()) return true;
		}
		boolean add = this.elements.add(e);
		if (e.getModel() != this) e.setModel(this);
		return add;
	}
	
	/**
	 * Returns the live set itself, so changes made through it bypass the back-reference handling
	 * in addElement and removeElement.
	 */
	public Set<ModelElementI> getElements() {
		return this.elements;
	}
	
	/**
	 * Matches on runtime type, so subtypes of resultType are included, and keeps insertion order.
	 */
	public final <T extends ModelElementI> Set<T> getElements(Class<T> resultType) {
		Set<T> elements = new LinkedHashSet<T>();
		for (ModelElementI element : getElements()) {
			if (resultType.isAssignableFrom(element.getClass())) {
				elements.add(resultType.cast(element));
			}
		}
		return elements;
	}
	
	public final <T extends ModelElementI> LinkedHashSet<T> getElementsFromSubsequentModels(Class<T> resultType) {
		LinkedHashSet<T> elements = new LinkedHashSet<T>();
		collectElementsFromSubsequentModels(resultType, elements);
		return elements;
	}

	/**
	 * Searches this model and all subsequent models, so a match counts even when it lies only in a
	 * resulting model.
	 */
	public final <T extends ModelElementI> T getElementFromSubsequentModels(Class<T> resultType) {
		LinkedHashSet<T> elements = getElementsFromSubsequentModels(resultType);
		
		if (elements.size() == 0) {
			return null;
		} else if (elements.size() == 1) {
			return elements.iterator().next();
		} else {
			throw new ModelConverterException("found more than one model element in subsequent models of " + this + " (searching for type " + resultType + ")");
		}
	}

	/**
	 * Depth-first: this model's own elements come first, then each resulting model in turn, and
	 * the shared set drops any element reached twice.
	 */
	private <T extends ModelElementI> Set<T> collectElementsFromSubsequentModels(Class<T> resultType, 
		LinkedHashSet<T> elements) {
		for (ModelElementI element : getElements()) {
			if (resultType.isAssignableFrom(element.getClass())) {
				elements.add(resultType.cast(element));
			}
		}
		for (Model model : this.<Model>getResultingModelElements(Model.class)) {
			model.collectElementsFromSubsequentModels(resultType, elements);
		}
		return elements;
	}

	/**
	 * Starts with this model's own elements, then adds those of each originating model toward the
	 * root.
	 */
	public final <T extends ModelElementI> LinkedHashSet<T> getElementsFromPrecedingModels(Class<T> resultType) {
		LinkedHashSet<T> elements = new LinkedHashSet<T>();
		Model model = this;
		while (model != null) {
			for (ModelElementI element : model.getElements()) {
				if (resultType.isAssignableFrom(element.getClass())) {
					elements.add(resultType.cast(element));
				}
			}
			model = model.getOriginatingElement(Model.class);
		}
		return elements;
	}

	public final <T extends ModelElementI> T getElementFromPrecedingModels(Class<T> resultType) {
		LinkedHashSet<T> elements = getElementsFromPrecedingModels(resultType);

		if (elements.size() == 0) {
			return null;
		} else if (elements.size() == 1) {
			return elements.iterator().next();
		} else {
			throw new ModelConverterException("found more than one model element in preceding models of " + this + " (searching for type " + resultType + ")");
		}
	}
	
	/**
	 * Sorts by the natural order of T through compareTo, and the LinkedHashSet keeps that sorted
	 * order.
	 */
	public final <T extends ModelElementI> Set<T> getElementsSorted(Class<T> resultType) {
		ArrayList<T> elementsForSorting = new ArrayList<T>();
		
		for (ModelElementI element : getElements()) {
			if (resultType.isAssignableFrom(element.getClass())) {
				elementsForSorting.add(resultType.cast(element));
			}
		}
		
		Collections.sort(elementsForSorting);
		
		return new LinkedHashSet<T>(elementsForSorting);
	}
	
	public final <T extends ModelElementI> T getElement(Class<T> resultType) {
		T result = null;
		Set<T> elementsOfType = getElements(resultType);
		
		if (elementsOfType != null && elementsOfType.size() != 0) {
			if (elementsOfType.size() != 1) {
				throw new ModelConverterException("found more than one element of type '" + resultType + "' in model '" + this);
			}
			result = elementsOfType.iterator().next();
		}
			
		return result;
	}
	
	/**
	 * The back-reference is cleared only when the element was actually held by this model.
	 */
	public void removeElement(ModelElementI e) {
		if (this.elements.remove(e)) {
			e.setModel(null);
		}
	}

	@Override
	protected AcceptState visitChilds(ModelElementVisitorI visitor) {
		// Children are visited only when the base visit returns CONTINUE, and the first INTERRUPT
		// from any element stops the loop and is passed up.
		if (super.visitChilds(visitor) == AcceptState.CONTINUE) {
			for (ModelElementI e : this.elements) {
				if (e.accept(visitor) == AcceptState.INTERRUPT ) {
					return AcceptState.INTERRUPT;
				}
			}
			return AcceptState.CONTINUE;
		} else {
			return AcceptState.INTERRUPT;
		}
	}

	@Override
	public int compareTo(ModelElementI element) {
		// Models that the base comparison finds equal are ordered by element count; 3 elements
		// against 5 gives -2.
		int comp = super.compareTo(element);
		if (comp == 0) {
			if (Model.class.isInstance(element)) {
				Model m = Model.class.cast(element);
				return this.elements.size() - m.elements.size();
			} else {
				return comp;
			}
		} else {
			return comp;
		}
	}

	public Namespace getDefaultNamespace() {
		return defaultNamespace;
	}

	/**
	 * Besides storing the namespace, this points the namespace's model at this model, but it does
	 * not add the namespace to elements.
	 */
	public void setDefaultNamespace(Namespace defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
		
		// the default namespace is assigned to this model as well
		if (defaultNamespace != null) {
			defaultNamespace.setModel(this);
		}
	}

	@Override
	public void clearResultingElements(String modelConverterId) {
		super.clearResultingElements(modelConverterId);
	}

	private GeneratorInfo generatorInfo;

	public GeneratorInfo getGeneratorInfo() {
		return generatorInfo;
	}

	public void setGeneratorInfo(GeneratorInfo generatorInfo) {
		this.generatorInfo = generatorInfo;
	}
	
}
