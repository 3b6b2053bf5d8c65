// Stand-in for the DOORS client library: a DOORS formal module, read from the database.
package com.sodius.mdw.metamodel.doors.impl;

import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Folder;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.metamodel.doors.Object;
import com.sodius.mdw.metamodel.doors.View;
import com.sodius.mdw.metamodel.doors.connectors.dxl.Filter;
import com.sodius.mdw.metamodel.doors.connectors.dxl.ReaderScope;

import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.emf.ecore.EClass;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbView;
import standin.doors.DoorsDatabase.Item;

public class FormalModuleImpl extends DoorsElementImpl implements FormalModule {
	private final Item data;
	private final String qualifiedName;
	private final String url;
	private final Folder owner;
	final MDWEList<Attribute> attributes = new MDWEList<>();
	final MDWEList<View> views = new MDWEList<>();
	final MDWEList<Object> objects = new MDWEList<>();

	FormalModuleImpl(Model model, Item data, String qualifiedName, String url, Folder owner) {
		super(model);
		this.data = data;
		this.qualifiedName = qualifiedName;
		this.url = url;
		this.owner = owner;
	}

	@Override
	protected EClass eStaticClass() {
		return DoorsPackage.Literals.FORMAL_MODULE;
	}

	@Override
	public String getName() {
		return data.name;
	}

	@Override
	public String getQualifiedName() {
		return qualifiedName;
	}

	@Override
	public String getUniqueID() {
		return data.id;
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public String getDescription() {
		return data.description == null ? "" : data.description;
	}

	@Override
	public String getPrefix() {
		return data.prefix == null ? "" : data.prefix;
	}

	@Override
	public Folder getOwner() {
		return owner;
	}

	@Override
	public MDWEList<Attribute> getAttributes() {
		return attributes;
	}

	@Override
	public MDWEList<View> getViews() {
		return views;
	}

	@Override
	public MDWEList<Object> getObjects() {
		return objects;
	}

	@Override
	public MDWEList<Object> getAllObjects() {
		MDWEList<Object> result = new MDWEList<>();
		collect(objects, result);
		return result;
	}

	private static void collect(List<Object> objects, List<Object> result) {
		for (Object object : objects) {
			result.add(object);
			collect(object.getNestedObjects(), result);
		}
	}

	@Override
	public MDWEList<Object> getViewObjects() {
		MDWEList<Object> all = getAllObjects();
		ReaderScope scope = (ReaderScope) eModel().getOption("doors.scope");
		if (scope == null) {
			return all;
		}
		ReaderScope.ItemScope itemScope = scope.getItemScope(qualifiedName);
		Predicate<Object> selected = object -> true;
		DbView view = findView(itemScope.getViewName());
		if (view != null && view.objects != null) {
			selected = object -> view.objects.contains((long) object.getAbsoluteNumber());
		}
		Filter filter = itemScope.getFilter();
		if (filter != null && filter.getModifiedAfter() != null) {
			selected = selected.and(object -> isModifiedAfter(object, filter.getModifiedAfter()));
		}
		all.removeIf(selected.negate());
		return all;
	}

	private static boolean isModifiedAfter(Object object, Date date) {
		Date lastModifiedOn = DoorsDatabase.parseDate(((ObjectImpl) object).data.lastModifiedOn);
		return lastModifiedOn != null && lastModifiedOn.after(date);
	}

	DbView findView(String name) {
		return data.views.stream().filter(view -> view.name.equals(name)).findFirst().orElse(null);
	}
}
