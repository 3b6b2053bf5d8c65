/*
 * Finds at most one object by its object number within a chosen module and passes it to the shared
 * accept path. The search reads the module and formatted ID from the definition, runs a
 * model-based lookup through the long-operation client, and reports nothing when no object
 * matches.
 */
package com.selvovo.connector.ibm.doors.search;

import com.google.common.base.Optional;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.MDWObject;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.SearchDefinition;
import com.selvovo.artifacts.types.ValueWithLabel;
import com.selvovo.connector.ibm.doors.DoorsModelBasedOperation;
import com.selvovo.connector.ibm.doors.DoorsObjectToStringConverter;
import com.selvovo.connector.ibm.doors.client.DoorsLongOperationClientProvider;

import java.util.Collections;

import javax.inject.Inject;

public class DoorsSearchByFormattedIdOperation extends DoorsSearchArtifactOperation {
    /**
     * Injected separately from the base class's private client field.
     */
    @Inject
    private DoorsLongOperationClientProvider doorsClient;

    @Override
    void doPerformSearch(SearchDefinition searchDefinition, SearchResultVisitor visitor) {
        ValueWithLabel module = searchDefinition.getAttributeChecked(DoorsSearchByFormattedIdDefinition.FORMAL_MODULE);
        String formattedId = searchDefinition.getAttributeChecked(DoorsSearchByFormattedIdDefinition.FORMATTED_ID);
        Optional<com.sodius.mdw.metamodel.doors.Object> object = doorsClient.get()
                .execute(new FindObjectOperation(module, formattedId));
        // An absent result visits nothing; a found object still passes the last-modified filter in
        // accept, so it can be dropped there.
        if (object.isPresent()) {
            accept(searchDefinition, visitor, Collections.singletonList(object.get()));
        }
    }

    static class FindObjectOperation extends DoorsModelBasedOperation<Optional<com.sodius.mdw.metamodel.doors.Object>> {
        private final ValueWithLabel module;
        private final String formattedId;

        public FindObjectOperation(ValueWithLabel module, String formattedId) {
            this.module = module;
            this.formattedId = formattedId;
        }

        @Override
        public Optional<com.sodius.mdw.metamodel.doors.Object> doCall(MDWorkbench workbench,
                DoorsApplication application, Model model) {
            // The module id is used as the qualified name to resolve.
            FormalModule module = resolveModule(model, this.module.getId());
            // detect scans all objects of the module, not only a view, for one whose object-number
            // attribute equals the given string; a null result becomes absent.
            Optional<com.sodius.mdw.metamodel.doors.Object> object = Optional.fromNullable(
                    (com.sodius.mdw.metamodel.doors.Object) module.getAllObjects()
                            .detect(DoorsPackage.Literals.OBJECT__OBJECT_NUMBER, formattedId));
            // The object is turned into text only when trace is on and something was found.
            if (LOG.isTraceEnabled() && object.isPresent()) {
                logFindObjectOperation(object.get());
            }
            return object;
        }

        private void logFindObjectOperation(MDWObject object) {
            String objectToString = new DoorsObjectToStringConverter((com.sodius.mdw.metamodel.doors.Object) object)
                    .doorsObjectToString();
            LOG.trace("Performing search operation with formattedId {} retrieved object {}", formattedId,
                    objectToString);
        }
    }

}
