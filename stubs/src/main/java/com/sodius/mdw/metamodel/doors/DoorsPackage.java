// Stand-in for the DOORS client library: the DOORS metamodel, built at run time with EMF's EcoreFactory.
package com.sodius.mdw.metamodel.doors;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

public final class DoorsPackage {
	private static final EcoreFactory FACTORY = EcoreFactory.eINSTANCE;
	/**
	 * The package is built here but never put into EPackage.Registry, unlike an EMF-generated
	 * package, whose eINSTANCE registers itself under its namespace URI when first initialized;
	 * looking this URI up in the global registry therefore finds nothing with this class.
	 */
	public static final EPackage eINSTANCE = createPackage();

	private static EPackage createPackage() {
		EPackage ePackage = FACTORY.createEPackage();
		ePackage.setName("doors");
		ePackage.setNsPrefix("doors");
		ePackage.setNsURI("http://www.sodius.com/mdw/metamodel/doors");
		return ePackage;
	}

	private static EClass eClass(String name, EClass... superTypes) {
		EClass eClass = FACTORY.createEClass();
		eClass.setName(name);
		eClass.getESuperTypes().addAll(java.util.List.of(superTypes));
		eINSTANCE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static EReference reference(EClass owner, String name, EClass type, boolean many) {
		EReference reference = FACTORY.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}

	private static EAttribute attribute(EClass owner, String name) {
		EAttribute attribute = FACTORY.createEAttribute();
		attribute.setName(name);
		attribute.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	public static final class Literals {
		public static final EClass ITEM = eClass("Item");
		public static final EClass FOLDER = eClass("Folder", ITEM);
		public static final EClass PROJECT = eClass("Project", FOLDER);
		public static final EClass ATTRIBUTED_ELEMENT = eClass("AttributedElement");
		public static final EClass DISCUSSION_CONTAINER = eClass("DiscussionContainer");
		public static final EClass MODULE = eClass("Module", ITEM);
		public static final EClass FORMAL_MODULE = eClass("FormalModule", MODULE, ATTRIBUTED_ELEMENT);
		public static final EClass LINK_MODULE = eClass("LinkModule", MODULE);
		public static final EClass BASELINE = eClass("Baseline");
		public static final EClass VIEW = eClass("View");
		public static final EClass COLUMN = eClass("Column");
		public static final EClass TYPE = eClass("Type");
		public static final EClass ENUMERATION_LITERAL = eClass("EnumerationLiteral");
		public static final EClass ATTRIBUTE = eClass("Attribute");
		public static final EClass OBJECT = eClass("Object", ATTRIBUTED_ELEMENT, DISCUSSION_CONTAINER);
		public static final EClass LINK = eClass("Link");
		public static final EClass EXTERNAL_LINK = eClass("ExternalLink");
		public static final EClass DISCUSSION = eClass("Discussion");
		public static final EClass COMMENT = eClass("Comment");
		public static final EReference ATTRIBUTED_ELEMENT__INSTANTIATED_ATTRIBUTES = reference(ATTRIBUTED_ELEMENT,
				"instantiatedAttributes", ATTRIBUTE, true);
		public static final EReference DISCUSSION_CONTAINER__DISCUSSIONS = reference(DISCUSSION_CONTAINER,
				"discussions", DISCUSSION, true);
		public static final EAttribute OBJECT__OBJECT_NUMBER = attribute(OBJECT, "objectNumber");
		public static final EAttribute OBJECT__IMAGE = attribute(OBJECT, "image");
		public static final EReference OBJECT__EXTERNAL_LINKS = reference(OBJECT, "externalLinks", EXTERNAL_LINK, true);
		public static final EReference LINK__TARGET = reference(LINK, "target", OBJECT, false);

		private Literals() {
		}
	}

	private DoorsPackage() {
	}
}
