// Stand-in for the DOORS client library (commands): sets an attribute value of an object (rich text, string, integer or enumeration literals), checked against the attribute's type.
package com.sodius.mdw.metamodel.doors.io.commands;

import com.sodius.mdw.core.model.RichText;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;

import standin.doors.DoorsDatabase;
import standin.doors.DoorsDatabase.DbAttribute;
import standin.doors.DoorsDatabase.DbObject;
import standin.doors.DoorsDatabase.DbType;

public class SetAttributeValueFragment extends EditModuleFragment {
    final ObjectRef object;
    final String attribute;
    final Object value;

    public SetAttributeValueFragment(ObjectRef object, String attribute, RichText value) {
        this(object, attribute, (Object) value);
    }

    public SetAttributeValueFragment(ObjectRef object, String attribute, String value) {
        this(object, attribute, (Object) value);
    }

    public SetAttributeValueFragment(ObjectRef object, String attribute, int value) {
        this(object, attribute, (Object) value);
    }

    public SetAttributeValueFragment(ObjectRef object, String attribute, List<String> values) {
        this(object, attribute, (Object) values);
    }

    private SetAttributeValueFragment(ObjectRef object, String attribute, Object value) {
        this.object = object;
        this.attribute = attribute;
        this.value = value;
    }

    @Override
    void apply(CommandRunner.Context context) throws CoreException {
        DbObject target = context.object(object);
        String text = value instanceof RichText ? ((RichText) value).getValue()
                : value instanceof List ? ((List<?>) value).stream().map(String::valueOf).filter(s -> !s.isEmpty())
                        .collect(Collectors.joining("\n")) : String.valueOf(value);
        switch (attribute) {
        case "Object Heading":
            target.heading = text;
            break;
        case "Object Short Text":
            target.shortText = text;
            break;
        case "Object Text":
            target.text = text;
            break;
        default:
            setUserAttribute(context, target, text);
        }
        target.touch(context.user);
    }

    private void setUserAttribute(CommandRunner.Context context, DbObject target, String text) throws CoreException {
        DbAttribute definition = context.module.attribute(attribute);
        if (definition == null || Boolean.FALSE.equals(definition.forObjects)) {
            throw DoorsDatabase.failure(0, "The attribute '" + attribute + "' is unknown or read-only.");
        }
        if (definition.readOnly || (definition.dxl != null && !definition.dxl.isEmpty())) {
            throw DoorsDatabase.failure(0, "The attribute '" + attribute + "' is read-only.");
        }
        DbType type = context.module.type(definition.type);
        String[] parts = text.isEmpty() ? new String[0]
                : "enumeration".equals(type.baseType) ? text.split("\n") : new String[] { text };
        if (parts.length > 1 && !definition.multiValued) {
            throw invalid(text, type);
        }
        for (String part : parts) {
            if (!isValid(context, type, part)) {
                throw invalid(part, type);
            }
        }
        if (text.isEmpty()) {
            target.values.remove(attribute);
        } else {
            target.values.put(attribute, text);
        }
    }

    private static CoreException invalid(String value, DbType type) {
        return DoorsDatabase.failure(0, "The value '" + value + "' is not valid for type '"
                + ("username".equals(type.baseType) ? "User name" : type.name) + "'.");
    }

    private static boolean isValid(CommandRunner.Context context, DbType type, String part) {
        try {
            switch (type.baseType) {
            case "integer":
                Long.parseLong(part);
                return true;
            case "real":
                Double.parseDouble(part);
                return true;
            case "date":
                return DoorsDatabase.parseDate(part) != null;
            case "enumeration":
                return type.literals.contains(part);
            case "username":
                return context.db.users.containsKey(part);
            default:
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
