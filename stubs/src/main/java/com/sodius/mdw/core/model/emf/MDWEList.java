// Stand-in for the DOORS client library: the list type of model features, with its look-up helpers.
package com.sodius.mdw.core.model.emf;

import java.util.Collection;
import java.util.Objects;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class MDWEList<E> extends BasicEList<E> {
	private static final long serialVersionUID = 1L;

	public MDWEList() {
	}

	public MDWEList(Collection<? extends E> elements) {
		super(elements);
	}

	/** The first element, or null when the list is empty. */
	public E first() {
		return isEmpty() ? null : get(0);
	}

	/** The first element whose feature has the value, or null. */
	public E detect(EStructuralFeature feature, Object value) {
		for (E element : this) {
			if (Objects.equals(((EObject) element).eGet(feature), value)) {
				return element;
			}
		}
		return null;
	}
}
