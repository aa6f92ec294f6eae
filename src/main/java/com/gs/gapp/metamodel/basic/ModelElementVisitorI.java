/*
 * Callback for accept; its returned state decides whether traversal continues.
 */
package com.gs.gapp.metamodel.basic;

import com.gs.gapp.metamodel.AcceptState;

public interface ModelElementVisitorI {

	AcceptState visit(ModelElementI element);
}
