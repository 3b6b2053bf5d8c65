// Stand-in for the DOORS client library: builds a model's objects from a snapshot of the DOORS stand-in's database.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.Folder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbAttribute;
import standin.doors.DoorsDatabase.DbLink;
import standin.doors.DoorsDatabase.DbObject;
import standin.doors.DoorsDatabase.DbType;
import standin.doors.DoorsDatabase.Item;

/**
 * Registers every item under its qualified name, modules and objects under their URN. Deleted objects, with what they
 * contain and their links, are left out.
 */
public final class DoorsModelBuilder {
	private final Model model;
	private final DoorsDatabase database;
	private final Map<String, ObjectImpl> objectsByUrn = new HashMap<>();

	private DoorsModelBuilder(Model model, DoorsDatabase database) {
		this.model = model;
		this.database = database;
	}

	public static FolderImpl build(Model model, DoorsDatabase database, List<Item> items) {
		DoorsModelBuilder builder = new DoorsModelBuilder(model, database);
		FolderImpl root = new FolderImpl(model, "", "/", database.databaseId);
		model.add(root, "/");
		builder.addItems(root, items, "");
		builder.objectsByUrn.values().forEach(builder::addLinks);
		return root;
	}

	private void addItems(FolderImpl owner, List<Item> items, String prefix) {
		for (Item item : items) {
			String qualifiedName = prefix + "/" + item.name;
			if (item.isModule()) {
				owner.ownedItems.add(createModule(item, qualifiedName, owner));
			} else {
				FolderImpl folder = "project".equals(item.kind)
						? new ProjectImpl(model, item.name, qualifiedName, item.id)
						: new FolderImpl(model, item.name, qualifiedName, item.id);
				model.add(folder, qualifiedName);
				owner.ownedItems.add(folder);
				addItems(folder, item.children, qualifiedName);
			}
		}
	}

	private FormalModuleImpl createModule(Item item, String qualifiedName, Folder owner) {
		String url = database.moduleUrl(item.id);
		FormalModuleImpl module = new FormalModuleImpl(model, item, qualifiedName, url, owner);
		model.add(module, qualifiedName);
		model.add(module, DoorsDatabase.urn(url));
		for (DbAttribute attribute : item.attributes) {
			DbType type = item.type(attribute.type);
			if (type == null) {
				type = new DbType();
				type.name = attribute.type;
				type.baseType = "string";
			}
			module.attributes.add(new AttributeImpl(model, attribute, new TypeImpl(model, type)));
		}
		item.views.forEach(view -> module.views.add(new ViewImpl(model, view.name)));
		addObjects(module, null, item.objects, module.objects, "");
		return module;
	}

	private void addObjects(FormalModuleImpl module, ObjectImpl parent, List<DbObject> data,
			List<com.sodius.mdw.metamodel.doors.Object> objects, String numberPrefix) {
		for (DbObject object : data) {
			if (!object.deleted) {
				String number = numberPrefix + (objects.size() + 1);
				String url = database.objectUrl(module.getUniqueID(), object.absoluteNumber);
				ObjectImpl created = new ObjectImpl(model, object, module, parent, number, url);
				model.add(created, DoorsDatabase.urn(url));
				objectsByUrn.put(DoorsDatabase.urn(url), created);
				objects.add(created);
				addObjects(module, created, object.children, created.nestedObjects, number + ".");
			}
		}
	}

	private void addLinks(ObjectImpl source) {
		for (DbLink link : source.data.links) {
			ObjectImpl target = objectsByUrn.get(DoorsDatabase.urn(database.objectUrl(link.module, link.object)));
			if (target != null) {
				LinkImpl created = new LinkImpl(model, source, target);
				source.outLinks.add(created);
				target.inLinks.add(created);
			}
		}
	}
}
