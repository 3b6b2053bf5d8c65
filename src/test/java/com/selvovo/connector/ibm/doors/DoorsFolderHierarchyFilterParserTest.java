/*
 * Checks how DoorsFolderHierarchyFilterParser reads a repository's folder filter attribute. An
 * unset or empty value gives an empty list, and a comma-separated value is split, trimmed and
 * stripped of repeats.
 */
package com.selvovo.connector.ibm.doors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.schema.Schema;
import java.util.List;
import org.junit.jupiter.api.Test;

class DoorsFolderHierarchyFilterParserTest {
	@Test
	void splitsTrimsAndDeduplicatesTheFilterPaths() {
		ArtifactRepository repository = new ArtifactRepository(new Schema(new DoorsRepositorySchema().call()));
		assertEquals(List.of(), DoorsFolderHierarchyFilterParser.getPaths(repository));

		repository.setAttribute(DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS, "");
		assertEquals(List.of(), DoorsFolderHierarchyFilterParser.getPaths(repository));

		repository.setAttribute(DoorsRepositorySchema.FOLDER_HIERARCHY_FILTERS,
				"/Folder 1/Subfolder 1,  /Folder 2, /Folder 1/Subfolder 1");
		// The repeated path keeps only its first position, so the order follows first occurrence.
		assertEquals(List.of("/Folder 1/Subfolder 1", "/Folder 2"), DoorsFolderHierarchyFilterParser.getPaths(repository));
	}
}
