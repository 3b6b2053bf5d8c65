/*
 * Offers the view names of the chosen formal module as field options. listOptions gets a
 * short-lived client and runs a view query through a runner that also cleans up modules, then
 * turns the views into labelled values. The module comes from the formal-module attribute of the
 * current context, so that attribute must be set before options are requested. The list always
 * ends with the standard view, and ordering is switched off so that position holds.
 */
package com.selvovo.connector.ibm.doors.migration;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.core.model.emf.MDWEList;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.View;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ListFieldOptionsOperation;
import com.selvovo.artifacts.spi.OptionsOrdering;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

public class DoorsLegacyListViewOptionsOperation extends ListFieldOptionsOperation {

	@Inject
	private DoorsShortOperationClientProvider doorsClient;

	@Blocking
	@Override
	@Nullable
	protected List<ValueWithLabel> listOptions(Field<?> field) {
		DoorsClient client = doorsClient.get();
		List<View> views = new DoorsOperationRunnerWithModuleCleanup<List<View>>().run(client, () -> {
			return getViews(client);
		});

		return collectViewOptions(views);
	}

	private List<View> getViews(DoorsClient client) {
		String module = getContext().getAttributeChecked(DoorsLegacyFieldTemplates.FORMAL_MODULE).getId();
		return client.execute(new ListViewsOperation(module));
	}

	private List<ValueWithLabel> collectViewOptions(List<View> views) {
		// Sized for every view plus the one entry appended after the loop.
		List<ValueWithLabel> result = new ArrayList<>(views.size() + 1);
		for (View view : views) {
			// A view named "Standard view" is skipped here and added once at the end, so views
			// [Standard view, A, B] give [A, B, Standard view], and a module with no views gives
			// just [Standard view].
			if (view.getName().equals("Standard view")) {
				continue;
			}
			result.add(ValueWithLabel.create(view.getName()));
		}
		result.add(ValueWithLabel.create("Standard view"));
		return result;
	}

	private static class ListViewsOperation extends DoorsModelBasedOperation<MDWEList<View>> {

		private final String moduleQualifiedName;

		public ListViewsOperation(String moduleQualifiedName) {
			this.moduleQualifiedName = moduleQualifiedName;
			// Loads only views into the model, leaving attributes, objects and types out of the
			// query.
			include(DoorsPackage.Literals.VIEW);
			exclude(DoorsPackage.Literals.ATTRIBUTE);
			exclude(DoorsPackage.Literals.OBJECT);
			exclude(DoorsPackage.Literals.TYPE);
		}

		@Override
		public MDWEList<View> doCall(MDWorkbench workbench, DoorsApplication application, Model model) {
			return resolveModule(model, moduleQualifiedName).getViews();
		}
	}

	@Override
	protected Comparator<ValueWithLabel> getOptionsOrdering(Field<?> field) {
		// No sorting, so the standard view stays in last place.
		return OptionsOrdering.none();
	}

}
