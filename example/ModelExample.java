/*
 * Builds an input model holding two namespaces and links an output model to it as a converter
 * result. It then prints the output's root model, the namespaces found walking back from the
 * output and forward from the input, and the name of each element the visitor reaches.
 */
import com.gs.gapp.metamodel.AcceptState;
import com.gs.gapp.metamodel.basic.Model;
import com.gs.gapp.metamodel.basic.ModelElementI;
import com.gs.gapp.metamodel.basic.ModelElementVisitorI;
import com.gs.gapp.metamodel.basic.Namespace;

public class ModelExample {

	public static void main(String[] args) {
		Model input = new Model("input");
		input.addElement(new Namespace("com.example.orders"));
		input.addElement(new Namespace("com.example.customers"));

		Model output = new Model("output");
		output.addElement(new Namespace("com.example.orders.dto"));
		// Registers output as a result of input under the converter id "dto-converter"; the walks
		// below follow this link.
		input.addResultingModelElement("dto-converter", output);

		System.out.println("root model of output: " + output.getRootModel().getName());
		for (Namespace namespace : output.getElementsFromPrecedingModels(Namespace.class)) {
			System.out.println("preceding from output: " + namespace.getName());
		}
		for (Namespace namespace : input.getElementsFromSubsequentModels(Namespace.class)) {
			System.out.println("subsequent from input: " + namespace.getName());
		}
		input.accept(new ModelElementVisitorI() {
			@Override
			public AcceptState visit(ModelElementI element) {
				System.out.println("visited: " + element.getName());
				// Returning CONTINUE for every element never stops the traversal early.
				return AcceptState.CONTINUE;
			}
		});
	}
}
