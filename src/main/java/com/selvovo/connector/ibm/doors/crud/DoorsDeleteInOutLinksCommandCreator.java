/*
 * Builds DOORS commands that delete every incoming and outgoing link of one object, with one
 * command per module. Incoming links are keyed by their source object's module, and outgoing links
 * by the object's own module, so every group is keyed by the module of its links' source objects.
 * Each group becomes an EditModuleCommand that is saved and closed on termination and holds one
 * DeleteLinkFragment per link.
 */
package com.selvovo.connector.ibm.doors.crud;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.sodius.mdw.metamodel.doors.Link;
import com.sodius.mdw.metamodel.doors.io.commands.Command;
import com.sodius.mdw.metamodel.doors.io.commands.DeleteLinkFragment;
import com.sodius.mdw.metamodel.doors.io.commands.EditModuleCommand;
import com.sodius.mdw.metamodel.doors.io.commands.LinkRef;
import com.sodius.mdw.metamodel.doors.io.commands.ModuleRef;
import com.sodius.mdw.metamodel.doors.io.commands.ObjectRef;
import com.selvovo.connector.ibm.doors.DoorsUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DoorsDeleteInOutLinksCommandCreator {
    private final com.sodius.mdw.metamodel.doors.Object object;
    private final String objectModuleId;

    public DoorsDeleteInOutLinksCommandCreator(com.sodius.mdw.metamodel.doors.Object object) {
        this.object = object;
        this.objectModuleId = DoorsUtils.getModule(object.getURL());
    }

    public List<Command> createCommands() {
        // When the object has no links, the method returns early without building any multimap.
        if (this.object.getInLinks().isEmpty() && this.object.getOutLinks().isEmpty()) {
            return Collections.emptyList();
        }
        // asMap yields one entry per module, and each entry becomes one command. Links keep their
        // insertion order within a module, but the order of commands across modules follows the
        // multimap's keys.
        return getLinksByModuleId().asMap().entrySet().stream()
                .map(entry -> createCommand(entry.getKey(), entry.getValue())).collect(Collectors.toList());
    }

    private Multimap<String, Link> getLinksByModuleId() {
        Multimap<String, Link> linksByModuleId = getInLinksByModuleId();
        // An out-link's source is this object, so all out-links share objectModuleId. In-links
        // from that same module fall under the same key, so if the object is in module A, with one
        // in-link from A, one from B and one out-link, the result is a command for A with two
        // links and a command for B with one.
        linksByModuleId.putAll(this.objectModuleId, this.object.getOutLinks());
        return linksByModuleId;
    }

    private Multimap<String, Link> getInLinksByModuleId() {
        Multimap<String, Link> multimap = ArrayListMultimap.create();
        for (Link inLink : this.object.getInLinks()) {
            String moduleId = DoorsUtils.getModule(inLink.getSource().getURL());
            multimap.put(moduleId, inLink);
        }
        return multimap;
    }

    private Command createCommand(String moduleId, Collection<Link> links) {
        ModuleRef moduleRef = ModuleRef.uniqueID(moduleId);
        EditModuleCommand command = new EditModuleCommand(moduleRef, EditModuleCommand.TerminationMode.SAVE_AND_CLOSE);
        for (Link link : links) {
            String sourceObjectUrl = link.getSource().getURL();
            String targetObjectUrl = DoorsUtils.getTargetUrl(link);
            ObjectRef sourceObjectRef = ObjectRef.url(sourceObjectUrl);
            ObjectRef targetObjectRef = ObjectRef.url(targetObjectUrl);
            ModuleRef sourceModule = ModuleRef.url(sourceObjectUrl);
            ModuleRef targetModule = ModuleRef.url(targetObjectUrl);
            // Each link is identified by its source object, the default link module between the
            // source and target modules, the target module and the target object. All of these are
            // derived from the two object URLs.
            ModuleRef linkModule = ModuleRef.defaultLinkModule(sourceModule, targetModule);
            LinkRef linkRef = LinkRef.link(sourceObjectRef, linkModule, targetModule, targetObjectRef);
            command.add(new DeleteLinkFragment(linkRef));
        }
        return command;
    }

}
