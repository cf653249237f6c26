/* Stand-in for the host portal's type engine (not the real one): the types of the model. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;

import lcaportal.PortalModel;

public class ENOVITypeModel
{
    /** Null for an unknown web type. */
    public ENOVIType getType(String webType, ENOVTypeMask mask)
    {
        SimpleXmlNode node = webType == null ? null : PortalModel.TYPES.get(webType);
        return node == null ? null : new ENOVIType(node, mask);
    }

    /** A new object of the type, not yet stored on the server. */
    public ENOVIDataObject createInstance(String webType)
    {
        return new ENOVIDataObject(null, webType, null);
    }
}
