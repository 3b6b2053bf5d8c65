/*
 * Maps a DOORS value to a ValueWithLabel option of the target field. Four nested subclasses accept
 * RichText, String, folder or project sources. Each reduces its source to a single identifying
 * string and hands it to convert. convert looks the option up, or creates it, in the option set
 * that the injected ArtifactOptionsProvider holds for that entity and field.
 */
package com.selvovo.connector.ibm.doors.convert.values;

import com.sodius.mdw.core.model.RichText;
import com.sodius.mdw.metamodel.doors.impl.FolderImpl;
import com.sodius.mdw.metamodel.doors.impl.ProjectImpl;
import com.selvovo.artifacts.Entity;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.spi.ArtifactOptionsProvider;
import com.selvovo.artifacts.spi.conversion.ToEntityValueConverter;
import com.selvovo.artifacts.types.ValueWithLabel;

import javax.inject.Inject;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Convert to {@link ValueWithLabel} from a String, RichText, folder or project
 */
abstract class DoorsValueWithLabelValueConverter {
	@Inject
	private ArtifactOptionsProvider optionsProvider;

	static class FromRichText extends DoorsValueWithLabelValueConverter
			implements ToEntityValueConverter<RichText, ValueWithLabel> {
		@Override
		@Nullable
		public ValueWithLabel toEntityValue(Entity entity, Field<ValueWithLabel> toField, RichText sourceValue) {
			return convert(entity, toField, sourceValue.toString());
		}
	}

	static class FromString extends DoorsValueWithLabelValueConverter
			implements ToEntityValueConverter<String, ValueWithLabel> {
		@Override
		@Nullable
		public ValueWithLabel toEntityValue(Entity entity, Field<ValueWithLabel> toField, String sourceValue) {
			return convert(entity, toField, sourceValue);
		}
	}

	static class FromFolder extends DoorsValueWithLabelValueConverter
			implements ToEntityValueConverter<FolderImpl, ValueWithLabel> {
		@Override
		@Nullable
		public ValueWithLabel toEntityValue(Entity entity, Field<ValueWithLabel> toField, FolderImpl sourceValue) {
			// Folders and projects are identified by their qualified name, so the option ID is the
			// full qualified name rather than a short name.
			return convert(entity, toField, sourceValue.getQualifiedName());
		}
	}

	static class FromProject extends DoorsValueWithLabelValueConverter
			implements ToEntityValueConverter<ProjectImpl, ValueWithLabel> {
		@Override
		@Nullable
		public ValueWithLabel toEntityValue(Entity entity, Field<ValueWithLabel> toField, ProjectImpl sourceValue) {
			return convert(entity, toField, sourceValue.getQualifiedName());
		}
	}

	/**
	 * Options are looked up per entity and field, so the same string can yield distinct options on
	 * different fields. An ID seen for the first time creates a new option instead of failing.
	 */
	protected ValueWithLabel convert(Entity entity, Field<ValueWithLabel> toField, String sourceValue) {
		return optionsProvider.getOptions(entity, toField).getOrCreateById(sourceValue);
	}

}
