// Stand-in for the DOORS client library: a model read from DOORS, here a snapshot of the DOORS stand-in's database.
package com.sodius.mdw.core.model;

import com.sodius.mdw.core.CoreException;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsBatchServerApplication;
import com.sodius.mdw.metamodel.doors.connectors.dxl.ReaderScope;
import com.sodius.mdw.metamodel.doors.impl.DoorsModelBuilder;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.Item;

/**
 * Reading ("Application" reader, option doors.sharedApplication) snapshots the database. The resource resolves
 * qualified names and URLs (by their urn parameter). Objects stay readable after {@link #clear()}.
 */
public class Model {
	private final Set<MDWObject> instances = new LinkedHashSet<>();
	private final Map<String, EObject> index = new HashMap<>();
	private final Map<String, Object> options = new HashMap<>();
	private final Resource resource = new ResourceImpl() {
		@Override
		public EObject getEObject(String uriFragment) {
			EObject found = index.get(uriFragment);
			return found != null ? found : index.get(DoorsDatabase.urn(uriFragment));
		}
	};

	Model() {
	}

	public void read(String readerName, String uri, Map<String, ?> readOptions) throws CoreException {
		Object application = readOptions.get("doors.sharedApplication");
		if (!"Application".equals(readerName) || !(application instanceof DoorsBatchServerApplication)) {
			throw DoorsDatabase.failure(1, "No DOORS application to read from.");
		}
		((DoorsBatchServerApplication) application).checkConnected();
		options.putAll(readOptions);
		DoorsDatabase database = DoorsDatabase.get();
		List<Item> items = database.copyItems();
		ReaderScope scope = (ReaderScope) options.get("doors.scope");
		if (scope != null) {
			synchronized (database) {
				openScopeModules(database, scope, (DoorsBatchServerApplication) application);
			}
		}
		DoorsModelBuilder.build(this, database, items);
	}

	private static void openScopeModules(DoorsDatabase database, ReaderScope scope,
			DoorsBatchServerApplication application) throws CoreException {
		for (Map.Entry<String, ReaderScope.ItemScope> entry : scope.getItemScopes().entrySet()) {
			Item module = database.findItem(entry.getKey());
			String view = entry.getValue().getViewName();
			if (module == null) {
				continue;
			}
			if (view != null && !view.equals("Standard view")
					&& module.views.stream().noneMatch(v -> v.name.equals(view))) {
				throw DoorsDatabase.failure(1, "View '" + view + "' not found in module " + entry.getKey());
			}
			application.getOpenModules().add(module.id);
		}
	}

	/** Registers an element of the model, and when a key is given, makes the resource resolve it. */
	public void add(MDWObject element, String key) {
		instances.add(element);
		index.putIfAbsent(key, element);
	}

	public Object getOption(String key) {
		return options.get(key);
	}

	public Resource getResource() {
		return resource;
	}

	public MDWEList<MDWObject> getInstances(EClass eClass) {
		MDWEList<MDWObject> result = new MDWEList<>();
		instances.stream().filter(eClass::isInstance).forEach(result::add);
		return result;
	}

	public void clear() {
		instances.clear();
		index.clear();
	}
}
