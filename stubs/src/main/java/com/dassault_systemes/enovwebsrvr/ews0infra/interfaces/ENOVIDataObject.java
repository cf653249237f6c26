/* Stand-in for the host portal's data object (not the real one): an object of the model. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

import lcaportal.PortalModel;

public class ENOVIDataObject
{
    /** Null until the server stores the object. */
    public String uuid;
    public String name;
    private final String _type;
    /** Attribute values by id: text as read from the model, or the value set. */
    public final Map<String, Object> attrs = new LinkedHashMap<>();
    /** Uuids of the related objects by relationship. */
    public final Map<String, List<String>> related = new LinkedHashMap<>();

    public ENOVIDataObject(String uuid, String type, String name)
    {
        this.uuid = uuid;
        _type = type;
        this.name = name;
    }

    public String getObjectUUID()
    {
        return uuid;
    }

    public String getObjectType()
    {
        return _type;
    }

    public String getObjectName()
    {
        return name;
    }

    public ENOVIType getType()
    {
        return ENOVTypeFactory.getTypeEngine(getLogonToken()).getType(_type, ENOVTypeMask.QUERY_MASK);
    }

    public ENOVWebType getWebType()
    {
        return ENOVWebType.getWebType(_type);
    }

    public ENOVILogonToken getLogonToken()
    {
        return PortalModel.token;
    }

    /** A String, Boolean, Date or byte[] by the attribute's type. */
    public Object getAttrValue(ENOVIAttribute attr)
    {
        Object value = attrs.get(attr.getID());
        if (!(value instanceof String))
            return value;
        switch (attr.getType())
        {
        case BOOLEAN_TYPE:
            return Boolean.valueOf((String) value);
        case DATE_TYPE:
            try
            {
                return new SimpleDateFormat("yyyy-MM-dd").parse((String) value);
            }
            catch (ParseException e)
            {
                return null;
            }
        case BINARY_TYPE:
            return ((String) value).getBytes(StandardCharsets.UTF_8);
        default:
            return value;
        }
    }

    /** The value as text, the external value when the attribute is translatable. */
    public String getAttrString(ENOVIAttribute attr)
    {
        String text = PortalModel.text(getAttrValue(attr));
        try
        {
            return text != null && attr.valueTranslatable() ? attr.getExternalValue(text) : text;
        }
        catch (IllegalArgumentException e)
        {
            return text;
        }
    }

    public String getAttrString(String id)
    {
        ENOVIAttribute attr = getType().getAttribute(id);
        return attr != null ? getAttrString(attr) : PortalModel.text(attrs.get(id));
    }

    public void setAttrValue(String id, Object value)
    {
        attrs.put(id, value);
    }

    /** Null when the type has no such relationship, else the related objects, maybe none. */
    public ENOVIDataObject[] getRelatedObjects(String rel)
    {
        if (!Collections.list(getRelationshipNames()).contains(rel))
            return null;
        List<ENOVIDataObject> found = new ArrayList<>();
        for (String id : related.getOrDefault(rel, Collections.emptyList()))
        {
            if (PortalModel.OBJECTS.containsKey(id))
                found.add(PortalModel.OBJECTS.get(id));
        }
        return found.toArray(new ENOVIDataObject[0]);
    }

    public Enumeration getRelationshipNames()
    {
        return Collections.enumeration(Arrays.asList(getWebType().getRels().getAttachRelationships()));
    }
}
