/*
 * Lists the view names of the formal module chosen in the current context as options. The module
 * id comes from the context's FORMAL_MODULE attribute, and a ListViewsOperation loads only that
 * module's views. collectViewOptions then turns the views into options with "Standard view" placed
 * last exactly once. Only the DOORS call runs inside the module-cleanup runner; the conversion to
 * options happens after it returns.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.google.common.annotations.VisibleForTesting;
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
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

class DoorsListViewOptionsOperation extends ListFieldOptionsOperation {

	@Inject
	private DoorsShortOperationClientProvider doorsClient;

	@Blocking
	@Nullable
	@Override
	protected List<ValueWithLabel> listOptions(Field<?> field) {
		DoorsClient client = doorsClient.get();
		List<View> views = new DoorsOperationRunnerWithModuleCleanup<List<View>>().run(client, () -> {
			return getViews(client);
		});
		return collectViewOptions(views);
	}

	private List<View> getViews(DoorsClient client) {
		// The id of the FORMAL_MODULE attribute is passed on as the module qualified name that
		// ListViewsOperation resolves.
		String module = getContext().getAttributeChecked(DoorsFieldTemplates.FORMAL_MODULE).getId();
		return client.execute(new ListViewsOperation(module));
	}

	@VisibleForTesting
	List<ValueWithLabel> collectViewOptions(List<View> views) {
		// Capacity views.size() + 1 covers every view plus the appended Standard view.
		List<ValueWithLabel> result = new ArrayList<ValueWithLabel>(views.size() + 1);
		for (View view : views) {
			// Skipping any existing Standard view and appending it afterwards keeps exactly one
			// such entry, in last place. For example, [A, Standard view, B] gives [A, B, Standard
			// view], and an empty list gives [Standard view].
			if (!view.getName().equals("Standard view")) {
				result.add(ValueWithLabel.create(view.getName()));
			}
		}

		result.add(ValueWithLabel.create("Standard view"));
		return result;
	}

	private static class ListViewsOperation extends DoorsModelBasedOperation<MDWEList<View>> {
		private final String moduleQualifiedName;

		public ListViewsOperation(String moduleQualifiedName) {
			this.moduleQualifiedName = moduleQualifiedName;
			// Including views and excluding attributes, objects and types keeps module loading to
			// what doCall reads.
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
		// No sorting, so the Standard view placed last by collectViewOptions stays last.
		return OptionsOrdering.none();
	}
}
