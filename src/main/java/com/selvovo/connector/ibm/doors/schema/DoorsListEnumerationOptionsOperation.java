/*
 * Lists the literals of a DOORS enumeration attribute as options for a field. listOptions runs the
 * lookup inside a module-cleanup runner. The lookup reads the formal module from the operation
 * context, fetches that module's attributes, and picks the attribute whose name equals the field
 * identity. Its literals become distinct options in literal order, and repeats are dropped with a
 * warning.
 */
package com.selvovo.connector.ibm.doors.schema;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.sodius.mdw.metamodel.doors.Attribute;
import com.sodius.mdw.metamodel.doors.EnumerationLiteral;
import com.selvovo.artifacts.annotations.Blocking;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ListFieldOptionsOperation;
import com.selvovo.artifacts.spi.OptionsOrdering;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsOperationRunnerWithModuleCleanup;
import com.selvovo.connector.ibm.doors.client.DoorsClient;
import com.selvovo.connector.ibm.doors.client.DoorsShortOperationClientProvider;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DoorsListEnumerationOptionsOperation extends ListFieldOptionsOperation {

	private static final Logger LOG = LoggerFactory.getLogger(DoorsListEnumerationOptionsOperation.class);

	@Inject
	private DoorsShortOperationClientProvider doorsClient;

	@Blocking
	@Nullable
	@Override
	protected List<ValueWithLabel> listOptions(final Field<?> field) {
		DoorsClient client = this.doorsClient.get();
		DoorsOperationRunnerWithModuleCleanup<List<ValueWithLabel>> runner = new DoorsOperationRunnerWithModuleCleanup<List<ValueWithLabel>>();
		// The lambda defers the whole lookup, including the attribute fetch, until the runner
		// calls it.
		return runner.run(client, () -> listEnumerationOptions(field));
	}

	@VisibleForTesting
	List<ValueWithLabel> listEnumerationOptions(final Field<?> field) {
		// Matches on the field identity, which DoorsFieldConverter sets to the attribute name.
		Attribute attribute = findWithName(getModuleAttributes(), field.getIdentity());
		List<EnumerationLiteral> literals = attribute.getType().getEnumerationLiterals();
		// The linked set drops repeats and keeps the order in which literals first appear. Each
		// option is built from the literal's toString, so literals with the same text can collide.
		// For example, literals High, Low, High give the options High and Low plus one warning.
		Set<ValueWithLabel> options = new LinkedHashSet<>(literals.size());

		for (EnumerationLiteral enumLiteral : literals) {
			boolean added = options.add(ValueWithLabel.create(enumLiteral.toString()));
			if (!added) {
				warnOfDuplicateOmission(enumLiteral, attribute, field);
			}
		}
		return ImmutableList.copyOf(toList(options));
	}

	private static Attribute findWithName(List<Attribute> attrs, String name) {
		// The first matching attribute wins. When none match, it throws IllegalStateException
		// naming the missing name and listing the attributes searched.
		return attrs.stream() //
				.filter(attr -> attr.getName().equals(name)) //
				.findFirst() //
				.orElseThrow(() -> new IllegalStateException(MessageFormat.format(
						"Found no attribute with name ''{0}'' in {1}", name, attrs)));
	}

	@VisibleForTesting
	List<Attribute> getModuleAttributes() {
		// The id of the formal module chosen in the context is passed as the module qualified
		// name, and the fetch runs on a client taken again from the provider.
		ValueWithLabel module = getContext().getAttributeChecked(DoorsFields.FORMAL_MODULE);
		return doorsClient.get().execute(new DoorsGetModuleAttributesOperation(module.getId()));
	}

	@VisibleForTesting
	void warnOfDuplicateOmission(EnumerationLiteral enumLiteral, Attribute attribute, Field<?> field) {
		LOG.warn("Field ''{}'' uses DOORS attribute ''{}'' "
				+ "which has multiple options named ''{}''.\nOmiting duplicate option.", field.logIdentity(),
				attribute.getName(), enumLiteral);
	}

	private static List<ValueWithLabel> toList(Set<ValueWithLabel> set) {
		// Copies the set into a fixed-size list in iteration order, which the caller then copies
		// into an immutable list.
		return Arrays.asList(set.toArray(new ValueWithLabel[set.size()]));
	}

	@Override
	protected Comparator<ValueWithLabel> getOptionsOrdering(Field<?> field) {
		// Disabling sorting keeps the options in DOORS literal order.
		return OptionsOrdering.none();
	}
}
