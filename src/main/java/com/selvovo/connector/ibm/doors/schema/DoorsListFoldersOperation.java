/*
 * Walks the DOORS folder tree of a loaded model and gathers every folder it finds into a list that
 * callers read through getFolderResults after executing the operation. With no filter paths it
 * starts from the root folder's owned items. With filter paths it starts at each resolved folder,
 * including that folder itself. The on-demand configuration loads folder containment to unlimited
 * depth so the recursive walk sees the whole tree.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Folder;
import com.sodius.mdw.metamodel.doors.Item;
import com.sodius.mdw.metamodel.doors.connectors.dxl.OnDemandConfiguration;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DoorsListFoldersOperation extends DoorsModelBasedOperation<Boolean> {

	private static final Logger LOGGER = LoggerFactory.getLogger(DoorsListFoldersOperation.class);

	private final List<String> folderHierarchyFilters;

	/**
	 * Filled only by doCall, so it stays empty until the operation has executed, and a second
	 * execution appends to it rather than resetting it.
	 */
	private final List<Folder> folders = new ArrayList<>();

	public DoorsListFoldersOperation(List<String> folderHierarchyFilterPaths) {
		// The filter paths are copied so that later changes to the caller's list cannot alter the
		// walk.
		this.folderHierarchyFilters = ImmutableList.copyOf(folderHierarchyFilterPaths);
	}

	@Override
	protected void setOnDemandConfiguration(Map<String, Object> options) {
		OnDemandConfiguration configuration = new OnDemandConfiguration.Minimal();
		// A depth of -1 asks for unbounded folder containment, which the recursive descent in
		// addFoldersFromItems depends on.
		configuration.setContainmentDepth(DoorsPackage.Literals.FOLDER, -1);
		options.put("doors.ondemand.configuration", configuration);
	}

	@Override
	public Boolean doCall(MDWorkbench workbench, DoorsApplication application, Model model) {

		// With an empty filter list the whole repository is walked, but the root folder itself is
		// not added, only the folders beneath it.
		if (this.folderHierarchyFilters.isEmpty()) {
			addAllFoldersAndModulesUnderRootFolder(model);
		} else {
			addDescendantFoldersUnderFolderPaths(model);
		}

		if (LOGGER.isTraceEnabled()) {
			logFolders();
		}

		// Always returns true; the useful output is the folders list.
		return true;
	}

	private void logFolders() {
		logItems(folders, "Folder");
	}

	private void logItems(List<? extends Item> items, String itemType) {
		MoreObjects.ToStringHelper itemsHelper = MoreObjects.toStringHelper("");
		for (Item item : items) {
			itemsHelper.addValue(String.format("{ID=%s, Path=%s}", item.getUniqueID(), item.getQualifiedName()));
		}
		LOGGER.trace("Listing {} {}s: {}", items.size(), itemType, itemsHelper);
	}

	private void addDescendantFoldersUnderFolderPaths(Model model) {
		for (String folderQualifiedPath : folderHierarchyFilters) {
			Folder folder = resolveFolder(model, folderQualifiedPath);
			// Wrapping the resolved folder in a one-item list adds the filter folder itself as
			// well as its descendants. Overlapping paths therefore produce duplicates, which the
			// listing operations remove with distinct.
			addFoldersFromItems(ImmutableList.of(folder));
		}
	}

	private void addAllFoldersAndModulesUnderRootFolder(Model model) {
		Folder folder = getRootFolder(model);
		addFoldersFromItems(folder.getOwnedItems());
	}

	private void addFoldersFromItems(List<Item> items) {
		for (Item item : items) {
			// Only Folder items are added and descended into, giving pre-order: a folder always
			// precedes its subfolders, and modules and other items are skipped.
			if (item instanceof Folder) {
				Folder folder = (Folder) item;
				folders.add(folder);
				addFoldersFromItems(folder.getOwnedItems());
			}
		}
	}

	public List<Folder> getFolderResults() {
		return folders;
	}

}
