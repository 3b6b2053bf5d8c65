// Stand-in for the DOORS client library (commands): runs commands against the DOORS stand-in's database, each atomically.
package com.sodius.mdw.metamodel.doors.io.commands;

import com.sodius.mdw.core.MDWorkbench;
import com.sodius.mdw.metamodel.doors.connectors.dxl.DoorsBatchServerApplication;
import com.sodius.mdw.platform.doors.DoorsApplication;

import java.util.List;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbObject;
import standin.doors.DoorsDatabase.Item;

public class CommandRunner {
    private final DoorsBatchServerApplication application;

    public CommandRunner(MDWorkbench workbench, DoorsApplication application) {
        this.application = (DoorsBatchServerApplication) application;
    }

    /** Applies the command; when it fails, the database is left as it was. */
    public void run(Command command) throws CoreException {
        application.checkConnected();
        DoorsDatabase.get().atomically(db -> command.apply(new Context(db, application)));
    }

    /** What a command works on: the database, the client's user and open modules, and the module being edited. */
    static final class Context {
        final DoorsDatabase db;
        final DoorsBatchServerApplication application;
        final String user;
        Item module;

        Context(DoorsDatabase db, DoorsBatchServerApplication application) {
            this.db = db;
            this.application = application;
            this.user = application.getUser();
        }

        Item module(ModuleRef ref) throws CoreException {
            Item found = ref.qualifiedName != null ? db.findItem(ref.qualifiedName)
                    : ref.url != null ? db.moduleOfUrl(ref.url) : ref.uniqueID != null ? db.findModuleById(ref.uniqueID) : null;
            if (found == null || !found.isModule()) {
                throw DoorsDatabase.failure(7, "Module not found: " + ref);
            }
            return found;
        }

        /** An object of the module being edited; fails with status 7 naming the reference. */
        DbObject object(ObjectRef ref) throws CoreException {
            return resolve(ref, 7, true);
        }

        /** The object at the other end of a link, in any module; fails with status 6 naming the reference. */
        DbObject linked(ObjectRef ref) throws CoreException {
            return resolve(ref, 6, false);
        }

        /** Null only for the parent of a top-level object. */
        private DbObject resolve(ObjectRef ref, int code, boolean inModule) throws CoreException {
            if (ref.child != null) {
                return module.parentOf(resolve(ref.child, code, inModule));
            }
            Item in = ref.url == null ? module : db.moduleOfUrl(ref.url);
            DbObject found = ref.url == null ? ref.created.object : db.objectOfUrl(ref.url);
            if (found == null || in == null || (inModule && in != module) || isDeleted(in, found)) {
                throw DoorsDatabase.failure(code, "Object not found: " + ref);
            }
            return found;
        }

        /** Soft deleted, or below a soft-deleted object. */
        private static boolean isDeleted(Item in, DbObject object) {
            for (DbObject current = object; current != null; current = in.parentOf(current)) {
                if (current.deleted) {
                    return true;
                }
            }
            return false;
        }

        /** Puts the object (new, or moved with its children) at the location within the module being edited. */
        void place(DbObject object, InsertLocation location, boolean moving) throws CoreException {
            DbObject reference = location.object == null ? null : object(location.object);
            if (moving) {
                if (reference == object && (location.kind == InsertLocation.Kind.BEFORE
                        || location.kind == InsertLocation.Kind.AFTER)) {
                    return;
                }
                for (DbObject current = reference; current != null; current = module.parentOf(current)) {
                    if (current == object) {
                        throw DoorsDatabase.failure(0, "An object cannot be moved below itself: " + location.object);
                    }
                }
                module.siblingsOf(object).remove(object);
            }
            boolean below = location.kind == InsertLocation.Kind.BELOW || location.kind == InsertLocation.Kind.LAST_BELOW;
            List<DbObject> list = reference == null ? module.objects : below ? reference.children : module.siblingsOf(reference);
            switch (location.kind) {
            case TOP:
            case BELOW:
                list.add(0, object);
                break;
            case LAST_TOP:
            case LAST_BELOW:
                list.add(object);
                break;
            case BEFORE:
                list.add(list.indexOf(reference), object);
                break;
            case AFTER:
                list.add(list.indexOf(reference) + 1, object);
                break;
            }
        }
    }
}
