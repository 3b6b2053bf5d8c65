// The start of the stand-ins: runs a few of the connector's jobs through the host stand-in on the DOORS stand-in's database and prints what came back.
package standin.host;

import com.selvovo.artifacts.Artifact;
import com.selvovo.artifacts.ArtifactHandle;
import com.selvovo.artifacts.ArtifactHandleBuilder;
import com.selvovo.artifacts.ArtifactRepository;
import com.selvovo.artifacts.ArtifactSchemaScope;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.schema.Field;
import com.selvovo.artifacts.schema.Schema;
import com.selvovo.artifacts.spi.artifact.PartialArtifactBuilder;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.artifacts.validation.ValidationStatus;
import com.selvovo.connector.ibm.doors.DoorsConnector;
import com.selvovo.connector.ibm.doors.DoorsFieldTemplates;
import com.selvovo.connector.ibm.doors.DoorsFields;
import com.selvovo.connector.ibm.doors.DoorsRepositorySchema;
import com.selvovo.connector.ibm.doors.schema.DoorsArtifactSchemaScope;
import com.selvovo.connector.ibm.doors.search.DoorsListArtifactSearchTypesOperation;
import com.selvovo.connector.ibm.doors.search.DoorsSearchByModuleDefinition;

import java.io.File;
import java.net.URI;
import java.util.List;

/**
 * Runs the connector through the host from start to finish. It sets the repository's location,
 * credentials and executable path, validates it, and lists the formal modules. It then searches
 * the first module and retrieves the second search result by its URN, printing every field.
 */
public final class Example {
	public static void main(String[] args) {
		ConnectorHost host = new ConnectorHost(new DoorsConnector());
		ArtifactRepository repository = host.newRepository();
		repository.setAttribute(DoorsRepositorySchema.LOCATION, URI.create("doors://localhost:36677"));
		repository.setAttribute(DoorsRepositorySchema.USERNAME, "jdoe");
		repository.setAttribute(DoorsRepositorySchema.PASSWORD, "doors");
		repository.setAttribute(DoorsRepositorySchema.DOORS_PATH, new File("stubs/doors.exe"));
		try {
			ValidationStatus status = host.validateRepository(repository);
			System.out.println("Repository validation: " + (status.isOK() ? "OK" : status.getErrors()));

			ArtifactSchemaScope scope = host.newSchemaScope(repository);
			List<ValueWithLabel> modules = host.listOptions(repository, scope, DoorsArtifactSchemaScope.FORMAL_MODULE);
			System.out.println("Formal modules:");
			modules.forEach(module -> System.out.println("  " + module.getId() + " (module id "
					+ module.getProperty("moduleId") + ")"));

			SearchDefinition search = host.newSearchDefinition(repository, DoorsListArtifactSearchTypesOperation.BY_MODULE);
			search.setAttribute(DoorsSearchByModuleDefinition.FORMAL_MODULE, modules.get(0));
			List<PartialArtifactBuilder> found = host.search(repository, DoorsListArtifactSearchTypesOperation.BY_MODULE,
					search);
			System.out.println("Search by module " + modules.get(0).getId() + ": " + found.size() + " objects");
			found.forEach(result -> System.out.println("  " + result));

			ArtifactHandle handle = new ArtifactHandleBuilder(new Schema(host.getArtifactHandleSchema()))
					.setAttribute(DoorsFieldTemplates.URN, found.get(1).getAttribute(DoorsFields.URN)).create();
			Artifact artifact = host.retrieve(repository, handle);
			System.out.println("Retrieved " + handle + ":");
			for (Field<?> field : artifact.getSchema().getFields()) {
				System.out.println("  " + field.getLabel() + " = " + artifact.getAttribute(field));
			}
		} finally {
			// Closes the repository even when a step above throws.
			host.close(repository);
		}
	}

	private Example() {
	}
}
