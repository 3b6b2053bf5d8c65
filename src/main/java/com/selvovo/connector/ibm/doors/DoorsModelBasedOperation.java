/*
 * Reads a DOORS application into a fresh MDWorkbench model using a map of reader options. It hands
 * the model to the subclass's three-argument doCall, then clears the model whether that call
 * returned or threw. Subclasses shape the read by overriding the ignore hooks and
 * setOnDemandConfiguration, and by calling exclude or include to change the blocked types. Static
 * helpers resolve folders, formal modules and objects by qualified name or URL against the
 * resource of the model's first Folder.
 */
package com.selvovo.connector.ibm.doors;

import com.google.common.base.Preconditions;
import com.sodius.mdw.core.CoreException;
import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.core.model.Model;
import com.sodius.mdw.metamodel.doors.DoorsPackage;
import com.sodius.mdw.metamodel.doors.Folder;
import com.sodius.mdw.metamodel.doors.FormalModule;
import com.sodius.mdw.metamodel.doors.connectors.dxl.OnDemandConfiguration;
import com.sodius.mdw.platform.doors.DoorsApplication;
import com.selvovo.artifacts.exceptions.ArtifactNotFoundException;
import com.selvovo.artifacts.exceptions.ConnectorException;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jdt.annotation.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Descendents of this abstract class operate on a supplied model of Doors artifacts.
 * <p/>
 * Descendants of this implementation are able to optionally install on-demand load configurations which is optimized
 * for read or insert behavior.
 *
 */
public abstract class DoorsModelBasedOperation<T> extends DoorsOperation<T> {
    protected static final Logger LOG = LoggerFactory.getLogger(DoorsModelBasedOperation.class);
    /**
     * Read only by the base setOnDemandConfiguration, so changes through exclude or include must
     * happen before doCall builds the options.
     */
    private final Set<EClassifier> typesToBlock = new HashSet<EClassifier>();

    /**
     * Blocks baselines, columns, external links, links, link modules and views by default. A
     * subclass constructor body runs after this one and can call include to unblock a type.
     */
    public DoorsModelBasedOperation() {
        exclude(DoorsPackage.Literals.BASELINE);
        exclude(DoorsPackage.Literals.COLUMN);
        exclude(DoorsPackage.Literals.EXTERNAL_LINK);
        exclude(DoorsPackage.Literals.LINK);
        exclude(DoorsPackage.Literals.LINK_MODULE);
        exclude(DoorsPackage.Literals.VIEW);
    }

    /**
     * Implement this method to perform the operation on the application object.
     *
     * @param workbench   the workbench to use.
     * @param application the application to operate on.
     * @param model       the model read from the application.
     * @return a result object of type T.
     */
    public abstract T doCall(MDWorkbench workbench, DoorsApplication application, Model model);

    @Override
    public T doCall(MDWorkbench workbench,
                    DoorsApplication application) {
        Model model = null;
        try {
            Map<String, Object> options = createOptions();
            if (LOG.isTraceEnabled()) {
                new DoorsModelOptionsLogger(options, LOG).logOptions();
            }
            // Added after the trace logging, so the logged options never include the application.
            options.put("doors.sharedApplication", application);
            model = workbench.getMetamodelManager().getMetamodel(DoorsPackage.eINSTANCE).createModel();
            // Reads from the "Application" source with the built options; the model is populated
            // before the subclass sees it.
            model.read("Application", null, options);
            return doCall(workbench, application, model);
        } catch (CoreException e) {
            // A CoreException from the read or from the subclass call is rethrown unchecked as an
            // EMF WrappedException.
            throw new WrappedException(e);
        } finally {
            // Runs on success and on failure. The model is still null if option building or model
            // creation threw, which clearQuietly tolerates.
            clearQuietly(model);
        }
    }

    /**
     * Fixed settings are mixed with hook values here, so overridden hooks take effect only through
     * this map.
     */
    protected Map<String, Object> createOptions() {
        Map<String, Object> options = new HashMap<>();

        options.put("doors.isSilent", true);
        options.put("doors.resourceURL", "legacy");
        options.put("doors.ignoreConnectorUI", true);
        options.put("doors.ignoreImage", ignoreImage());
        options.put("doors.ignoreNonCurrentViewColumns", true);
        options.put("doors.ignoreOLEObjects", ignoreOleObjects());
        options.put("doors.ignoreRichText", ignoreRichText());
        options.put("doors.ignoreSystemAttributes", true);
        options.put("doors.ignoreTable", true);

        options.put("mdw.doors.dxl.date_locale", DoorsConstants.DATE_LOCALE);
        // Dates are exchanged as month/day/year text in DoorsConstants.DATE_LOCALE.
        options.put("mdw.doors.dxl.date_format", "MM/dd/yyyy");

        // Multiple enumeration literals come back joined by newlines.
        options.put("doors.enumerationLiteralSeparator", "\n");

        options.put("doors.ignoreDiscussions", ignoreDiscussions());

        options.put("doors.preciseLastModifiedOn", true);

        // Called last, after every hook value is set; its entry under the on-demand key is the one
        // the read uses.
        setOnDemandConfiguration(options);
        return options;
    }

    /**
     * The base configuration carries only the blocked types.
     */
    protected void setOnDemandConfiguration(final Map<String, Object> options) {
        OnDemandConfiguration onDemandConfiguration = new OnDemandConfiguration.Default();
        typesToBlock.forEach(type -> onDemandConfiguration.getBlockedTypes().add(type));
        options.put("doors.ondemand.configuration", onDemandConfiguration);
    }

    /**
     * The defaults skip images, OLE objects and discussions but keep rich text.
     */
    protected boolean ignoreImage() {
        return true;
    }

    protected boolean ignoreOleObjects() {
        return true;
    }

    protected boolean ignoreDiscussions() {
        return true;
    }

    protected boolean ignoreRichText() {
        return false;
    }

    /**
     * Looks the name up with the EMF resource's getEObject on the root folder's resource. It
     * returns null when nothing matches.
     */
    @Nullable
    protected static <T> T resolve(Model model, String qualifiedName, Class<T> type) {
        Folder rootFolder = getRootFolder(model);
        Resource resource = rootFolder.eResource();
        return getEObjectTyped(resource, qualifiedName, type);
    }

    @Nullable
    private static <T> T getEObjectTyped(Resource resource, String qualifiedName, Class<T> type) {
        EObject object = resource.getEObject(qualifiedName);
        if (object != null) {
            // A match of another type fails here with IllegalStateException. For example, a name
            // that resolves to a Folder when FormalModule is requested.
            Preconditions.checkState(
                    type.isAssignableFrom(object.getClass()),
                    "When resolving %s expected an instance of %s, but found %s",
                    qualifiedName,
                    type.getName(),
                    object.getClass().getName());
            return type.cast(object);
        }
        return null;
    }

    /**
     * Turns a null lookup into a ConnectorException naming the module; resolveFolder does the same
     * for folders.
     */
    protected static FormalModule resolveModule(Model model, String qualifiedName) {
        FormalModule module = resolve(model, qualifiedName, FormalModule.class);

        if (module == null) {
            throw new ConnectorException(String.format("Formal module not found: %s", qualifiedName));
        }

        return module;
    }

    protected static Folder resolveFolder(Model model, String qualifiedName) {
        Folder folder = resolve(model, qualifiedName, Folder.class);

        if (folder == null) {
            throw new ConnectorException(String.format("Folder not found: %s", qualifiedName));
        }

        return folder;
    }

    /**
     * Looks up by the URL's string form and throws ArtifactNotFoundException, not
     * ConnectorException, when nothing matches.
     */
    public static com.sodius.mdw.metamodel.doors.Object resolveObject(Model model, URI doorsUrl) {
        com.sodius.mdw.metamodel.doors.Object object = resolve(model, doorsUrl.toString(),
                com.sodius.mdw.metamodel.doors.Object.class);
        if (object == null) {
            throw new ArtifactNotFoundException(String.format("Object not found: %s", doorsUrl));
        }
        return object;
    }

    /**
     * Takes the first Folder instance in the model as the root; every resolve call uses its
     * resource.
     */
    protected static Folder getRootFolder(Model model) {
        return (Folder) model.getInstances(DoorsPackage.Literals.FOLDER).first();
    }

    /**
     * Backed by a set, so excluding twice is harmless and including an absent type does nothing.
     */
    protected final void exclude(EClassifier classifier) {
        typesToBlock.add(classifier);
    }

    protected final void include(EClassifier classifier) {
        typesToBlock.remove(classifier);
    }

    protected static com.sodius.mdw.metamodel.doors.Object loadInOutLinks(com.sodius.mdw.metamodel.doors.Object object) {
        // accessing the in/out links loads them onto the object
        object.getInLinks();
        // Returns the same object so callers can use it inline.
        object.getOutLinks();
        return object;
    }

    /**
     * Any exception from clear is swallowed, so it cannot replace the result or the exception
     * leaving doCall's try block.
     */
    private static void clearQuietly(@Nullable Model model) {
        try {
            if (model != null) {
                model.clear();
            }
        } catch (Exception e) {
            // failures while clearing the model are ignored
        }
    }
}
