// Stand-in for the DOORS client library (commands): creates a link.
package com.sodius.mdw.metamodel.doors.io.commands;

import org.eclipse.core.runtime.CoreException;

import com.sodius.mdw.metamodel.doors.LinkKind;

import standin.doors.DoorsDatabase.DbLink;
import standin.doors.DoorsDatabase.DbObject;

public class CreateLinkFragment extends EditModuleFragment {
    final LinkRef link;

    public CreateLinkFragment(LinkRef link, LinkKind kind) {
        this.link = link;
    }

    /** The link is kept on its source object, once per target. */
    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject source = context.object(link.source);
        DbObject target = context.linked(link.target);
        String targetModule = context.db.moduleOfUrl(link.target.url).id;
        if (source.links.stream().noneMatch(l -> l.module.equals(targetModule) && l.object == target.absoluteNumber)) {
            DbLink created = new DbLink();
            created.module = targetModule;
            created.object = target.absoluteNumber;
            source.links.add(created);
            source.touch(context.user);
        }
    }
}
