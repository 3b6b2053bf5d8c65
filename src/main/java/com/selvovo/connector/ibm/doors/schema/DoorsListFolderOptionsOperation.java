/*
 * Lists the folders reachable through the DOORS client as options whose value and label are both
 * the folder's qualified name. It runs a DoorsListFoldersOperation, limited by the repository's
 * folder hierarchy filter paths, inside a runner that cleans up modules. It then drops duplicates
 * and keeps the order in which folders were collected.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.sodius.mdw.metamodel.doors.Folder;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ListFieldOptionsOperation;
import com.selvovo.artifacts.spi.OptionsOrdering;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFolderHierarchyFilterParser;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsListFolderOptionsOperationClientProvider;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

class DoorsListFolderOptionsOperation extends ListFieldOptionsOperation {

	@Inject
	private ArtifactRepository repository;

	@Inject
	private DoorsListFolderOptionsOperationClientProvider doorsClient;

	@Blocking
	@Nullable
	@Override
	protected List<ValueWithLabel> listOptions(Field<?> field) {
		DoorsClient client = doorsClient.get();
		// The client call in listFolderOptions runs inside the module-cleanup runner, so any
		// modules it opens are handled by that runner.
		return new DoorsOperationRunnerWithModuleCleanup<List<ValueWithLabel>>().run(client, () -> {
			return listFolderOptions(client);
		});
	}

	private List<ValueWithLabel> listFolderOptions(DoorsClient client) {
		List<String> folderHierarchyFilters = DoorsFolderHierarchyFilterParser.getPaths(repository);
		DoorsListFoldersOperation operation = new DoorsListFoldersOperation(folderHierarchyFilters);
		client.execute(operation);
		List<Folder> folders = operation.getFolderResults();
		// distinct drops folders collected twice, for example when one filter path lies under
		// another and that subtree is walked twice; first-seen order is kept.
		return folders.stream().distinct().map(folder -> {
			return createValueWithLabel(folder);
		}).collect(Collectors.toList());
	}

	private ValueWithLabel createValueWithLabel(Folder folder) {
		String qualifiedName = folder.getQualifiedName();
		return ValueWithLabel.create(qualifiedName, qualifiedName);
	}

	@Override
	protected Comparator<ValueWithLabel> getOptionsOrdering(Field<?> field) {
		// No sorting is applied, so options appear in the depth-first order of the folder walk.
		return OptionsOrdering.none();
	}

}
