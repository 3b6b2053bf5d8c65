/*
 * Lists formal modules as options by reusing DoorsListFoldersOperation to collect folders under
 * the repository's filter paths, then taking the formal modules directly owned by each collected
 * folder. Each option's value and label are the module's qualified name, and it carries a
 * module-id property built from the module URL. In the unfiltered case, modules owned directly by
 * the root folder are not listed, because the folder walk never collects the root folder itself.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.sodius.mdw.metamodel.doors.Folder;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.metamodel.doors.Item;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ListFieldOptionsOperation;
import com.selvovo.artifacts.spi.OptionsOrdering;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFolderHierarchyFilterParser;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.DoorsUtils;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsListFolderOptionsOperationClientProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

public class DoorsListFormalModuleOptionsOperation extends ListFieldOptionsOperation {

	/**
	 * Key under which each option's properties map carries the value DoorsUtils.getModule returns
	 * for the module URL.
	 */
	public static final String PROPERTY_DOORS_MODULE_ID = "moduleId";

	@Inject
	private ArtifactRepository repository;

	@Inject
	private DoorsListFolderOptionsOperationClientProvider doorsClient;

	@Blocking
	@Nullable
	@Override
	protected List<ValueWithLabel> listOptions(Field<?> field) {
		DoorsClient client = doorsClient.get();
		// The folder walk and module scan both run inside the module-cleanup runner.
		return new DoorsOperationRunnerWithModuleCleanup<List<ValueWithLabel>>().run(client, () -> {
			return listFormalModuleOptions(client);
		});
	}

	private List<ValueWithLabel> listFormalModuleOptions(DoorsClient client) {
		List<String> folderHierarchyFilters = DoorsFolderHierarchyFilterParser.getPaths(repository);
		DoorsListFoldersOperation operation = new DoorsListFoldersOperation(folderHierarchyFilters);
		client.execute(operation);
		List<FormalModule> allFormalModules = new ArrayList<>();
		// Only direct children of each folder are scanned; nested modules are still reached
		// because every subfolder appears in the folder results itself.
		operation.getFolderResults().forEach(folder -> getAllFormalModules(folder, allFormalModules));
		// distinct removes modules reached twice through overlapping filter paths, keeping the
		// first-seen order.
		return allFormalModules.stream().distinct().map(module -> {
			return createValueWithLabel(module);
		}).collect(Collectors.toList());
	}

	private void getAllFormalModules(Folder folder, List<FormalModule> allFormalModules) {
		for (Item item : folder.getOwnedItems()) {
			if (item instanceof FormalModule) {
				allFormalModules.add((FormalModule) item);
			}
		}
	}

	/**
	 * A fresh properties map is built for each option, so options never share a map.
	 */
	private ValueWithLabel createValueWithLabel(FormalModule module) {
		Map<String, String> properties = new HashMap<>();
		properties.put(PROPERTY_DOORS_MODULE_ID, DoorsUtils.getModule(module.getURL()));
		return ValueWithLabel.create(module.getQualifiedName(), module.getQualifiedName(), properties);
	}

	@Override
	protected Comparator<ValueWithLabel> getOptionsOrdering(Field<?> field) {
		return OptionsOrdering.none();
	}

}
