// Stand-in for the DOORS client library: a DOORS folder (the root folder has the qualified name "/").
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Folder;
import com.sodius.mdw.metamodel.doors.Item;

import org.eclipse.emf.ecore.EClass;

public class FolderImpl extends DoorsElementImpl implements Folder {
	private final String name;
	private final String qualifiedName;
	private final String uniqueID;
	final MDWEList<Item> ownedItems = new MDWEList<>();

	FolderImpl(Model model, String name, String qualifiedName, String uniqueID) {
		super(model);
		this.name = name;
		this.qualifiedName = qualifiedName;
		this.uniqueID = uniqueID;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.FOLDER;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getQualifiedName() {
		return qualifiedName;
	}

	@Override
	public String getUniqueID() {
		return uniqueID;
	}

	@Override
	public MDWEList<Item> getOwnedItems() {
		return ownedItems;
	}
}
