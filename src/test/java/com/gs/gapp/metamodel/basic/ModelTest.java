/*
 * JUnit tests of how models name and hold elements, look them up by type, and walk chains of
 * models linked as converter results, in both directions. They also cover clearing one converter's
 * results, finding generator info, visiting, ordering and serialization. JUnit builds a new
 * instance per test, so each test starts with three empty models and three unattached namespaces.
 * chain() links these as a -> b -> c.
 */
package com.gs.gapp.metamodel.basic;

import static org.junit.Assert.*;

import com.gs.gapp.metamodel.AcceptState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jenerateit.modelconverter.ModelConverterException;
import org.junit.Test;

public class ModelTest {

	private final Model a = new Model("a");
	private final Model b = new Model("b");
	private final Model c = new Model("c");
	private final Namespace na = new Namespace("na");
	private final Namespace nb = new Namespace("nb");
	private final Namespace nc = new Namespace("nc");

	/** Chains a -> b -> c, each model holding one namespace. */
	private void chain() {
		a.addElement(na);
		b.addElement(nb);
		c.addElement(nc);
		// Both links use the converter id "conv", which forgetsOneConvertersResults clears.
		a.addResultingModelElement("conv", b);
		b.addResultingModelElement("conv", c);
	}

	@Test
	public void createsNamedModels() {
		assertEquals("x", new Model("x").getName());
		// With no name, or a null name, the model falls back to Model.MODEL.
		assertEquals(Model.MODEL, new Model().getName());
		assertEquals(Model.MODEL, new Model(null).getName());
	}

	@Test
	public void holdsElements() {
		assertTrue(a.addElement(na));
		assertSame(a, na.getModel());
		// A model cannot be added to another model, so this returns false.
		assertFalse(a.addElement(b));
		ModelElement cached = new ModelElement("cached");
		cached.setInGlobalCache(true);
		assertTrue(a.addElement(cached));
		// The cached element was accepted but is not listed, so only na remains.
		assertEquals(Arrays.asList(na), new ArrayList<ModelElementI>(a.getElements()));

		b.addElement(nb);
		// Removing an element held by another model leaves its model link untouched.
		a.removeElement(nb);
		assertSame(b, nb.getModel());
		a.removeElement(na);
		assertNull(na.getModel());
		assertTrue(a.getElements().isEmpty());
	}

	@Test
	public void looksUpByTypeInOneModel() {
		// An empty model yields null for a single lookup.
		assertNull(a.getElement(Namespace.class));
		a.addElement(nb);
		ModelElement plain = new ModelElement("plain");
		a.addElement(plain);
		assertSame(nb, a.getElement(Namespace.class));
		// Lookup by ModelElement matches subtypes, so both nb and plain count.
		assertEquals(2, a.getElements(ModelElement.class).size());
		a.addElement(na);
		// Although nb was added first, sorting by name puts na before nb.
		assertEquals(Arrays.asList(na, nb), new ArrayList<Namespace>(a.getElementsSorted(Namespace.class)));
		// Two namespaces match, so the single lookup throws instead of choosing one.
		assertThrows(ModelConverterException.class, () -> a.getElement(Namespace.class));
	}

	@Test
	public void walksBackAlongOriginatingModels() {
		chain();
		assertSame(a, c.getRootModel());
		// Walking back from c lists its own namespace first, then b's, then a's.
		assertEquals(Arrays.asList(nc, nb, na), new ArrayList<Namespace>(c.getElementsFromPrecedingModels(Namespace.class)));
		assertSame(na, a.getElementFromPrecedingModels(Namespace.class));
		// From b the walk finds nb and na, two matches, so this throws.
		assertThrows(ModelConverterException.class, () -> b.getElementFromPrecedingModels(Namespace.class));
	}

	@Test
	public void walksForwardAlongResultingModels() {
		chain();
		// c is now reachable from a both directly and through b, yet nc must appear only once.
		a.addResultingModelElement("other", c);
		assertEquals(Arrays.asList(na, nb, nc), new ArrayList<Namespace>(a.getElementsFromSubsequentModels(Namespace.class)));
		// No match in any subsequent model gives null, not an exception.
		assertNull(a.getElementFromSubsequentModels(Model.class));
		// Three namespaces match, so this throws.
		assertThrows(ModelConverterException.class, () -> a.getElementFromSubsequentModels(Namespace.class));
	}

	@Test
	public void forgetsOneConvertersResults() {
		chain();
		Model d = new Model("d");
		Namespace nd = new Namespace("nd");
		d.addElement(nd);
		a.addResultingModelElement("other", d);
		// Clearing "conv" cuts b, and so c, from a, leaving only d under "other".
		a.clearResultingElements("conv");
		assertEquals(Arrays.asList(na, nd), new ArrayList<Namespace>(a.getElementsFromSubsequentModels(Namespace.class)));
	}

	@Test
	public void findsLeadingGeneratorInfo() {
		chain();
		// No model in the chain has generator info yet.
		assertNull(c.getLeadingGeneratorInfo());
		GeneratorInfo first = new GeneratorInfo();
		a.setGeneratorInfo(first);
		// c and b have none, so the lookup reaches a's.
		assertSame(first, c.getLeadingGeneratorInfo());
		GeneratorInfo own = new GeneratorInfo();
		c.setGeneratorInfo(own);
		// Once c has its own, it is found before a's.
		assertSame(own, c.getLeadingGeneratorInfo());
	}

	@Test
	public void visitsModelThenElementsUntilInterrupted() {
		a.addElement(na);
		a.addElement(nb);
		a.addElement(nc);
		final List<String> visited = new ArrayList<String>();
		ModelElementVisitorI visitor = new ModelElementVisitorI() {
			@Override
			public AcceptState visit(ModelElementI element) {
				visited.add(element.getName());
				// Interrupting at nb must stop the walk before nc.
				return element == nb ? AcceptState.INTERRUPT : AcceptState.CONTINUE;
			}
		};
		assertEquals(AcceptState.INTERRUPT, a.accept(visitor));
		// The model is visited before its elements, and nc is absent because of the interrupt.
		assertEquals(Arrays.asList("a", "na", "nb"), visited);
	}

	@Test
	public void ordersByNameThenElementCount() {
		// Different names decide the order by name alone.
		assertTrue(a.compareTo(b) < 0);
		Model fuller = new Model("a");
		fuller.addElement(nb);
		// With equal names, the empty model sorts before the one holding an element.
		assertTrue(a.compareTo(fuller) < 0);
		assertTrue(fuller.compareTo(a) > 0);
	}

	@Test
	public void setsDefaultNamespace() {
		a.setDefaultNamespace(na);
		assertSame(na, a.getDefaultNamespace());
		// Setting the default namespace also assigns the model to it.
		assertSame(a, na.getModel());
	}

	@Test
	public void serializesChainedModels() throws Exception {
		chain();
		a.setDefaultNamespace(na);
		a.setGeneratorInfo(new GeneratorInfo());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(a);
		Model copy = (Model) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// The copy must keep its links to b and c, and their namespaces, giving three.
		assertEquals(3, copy.getElementsFromSubsequentModels(Namespace.class).size());
		// The generator info must survive the round trip as well.
		assertNotNull(copy.getLeadingGeneratorInfo());
	}
}
