package com.ds.lcajappbase.lcajappbase.reporting;

import com.dassault_systemes.PPRNBregistry.admin.PPRAttrValueUtils;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.QueryUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to drive the generation of XML data from the PLM model. The
 * class itself provides the Session and parameters fields to allow action
 * classes to obtain objects from the session and the parameters of the
 * report. This is needed because actions in the template need to be able to
 * call utility methods and look up data in the current session/application
 * state. This class provides functionality for generating comprehensive
 * instance data descriptions in XML and for keeping track of any model objects
 * to be included in profile data.
 */
public class ENOVXmlReport
{

  protected CATSession _session;

  protected Hashtable _parameters;

  /**
   * The object profile data is maintained in order and without duplicates
   * via a vector and a hashtable.
   */
  protected Hashtable _objHash;
  protected Vector _objList;

  /**
   * The root node of the XML document.
   */
  protected SimpleXmlNode _xmlRoot;

  /**
   * Report object constructor.
   *
   * @param session  The PPR session for the report.
   * @param options  The options/parameters for the report.
   */
  public ENOVXmlReport(CATSession session, Hashtable options)
  {
    _session = session;
    _parameters = options;
    _objHash = new Hashtable();
    _objList = new Vector();
    _xmlRoot = new SimpleXmlNode("Report");
    _xmlRoot.setAttr("Date", PPRAttrValueUtils.getAttrStringValue(getSession(), 10, new Date()));
    ENOVILogonToken token = LCAJDialogUtils.getLogonToken(session);
    _xmlRoot.setAttr("User", token.getUserId());
    _xmlRoot.setAttr("LogonRole", token.getLogonRole());
    _xmlRoot.setAttr("LogonOrg", token.getLogonOrg());
    _xmlRoot.setAttr("LogonProject", token.getLogonProject());
  }

  /**
   * Returns the original session for this report.
   */
  public final CATSession getSession()
  {
    return _session;
  }

  /*
   * Generate the report. One or more object references are passed to the
   * report generation engine from the calling servlet based on the
   * context - usually a selection set in the current session but sometimes
   * retrieved from the database. These are used as the roots for constructing
   * the report document. More objects can be added to the document subsequently.
   */
  public void processReport(ENOVXmlReportTemplate rt)
  {
    // Roots must be processed first: the template adds referenced objects through
    // addObjectToReport, so the instance data section built next covers every collected object,
    // and its Count is the list size at that point.
    processRoots(retrieveRootObjects(rt), rt);

    // Obtain the number of objects and place them in the report tree.
    _xmlRoot.addNode(doInstanceDataSection(_objList.elements(), _objList.size()));
  }

  /**
   * Normal method for returning the generated report. Returns the raw XML
   * data of the report.
   */
  public String getReport()
  {
    String reportText = _xmlRoot.toString(true, true, "");
    System.err.println("Report data is \r\n" + reportText);
    return reportText;
  }

  /**
   * Stream the report to an output stream. The output stream may be connected
   * to the browser client.
   * 
   * @param ostream  The output stream to consume report data.
   * @exception  IOException  Exception if stream could not be written.
   */
  public void writeReport(OutputStream ostream)
      throws IOException
  {
    // Always encoded as UTF-8, independent of the platform default charset.
    ostream.write(_xmlRoot.toString(true, true, "").getBytes("UTF-8"));
  }

  /**
   * Add an model data object to the profile data of the report.
   *
   * @param obj  The object to be added to the profile.
   */
  public void addObject(ENOVIDataObject obj)
  {
    // Objects are deduplicated by UUID. The first object seen with a UUID wins, and _objList keeps
    // insertion order. obj must not be null.
    if (_objHash.get(obj.getObjectUUID()) == null)
    {
      _objHash.put(obj.getObjectUUID(), obj);
      _objList.addElement(obj);
    }
  }

  /**
   * Extract objects from the roots and extract the relational data for the objects
   * based on the report definitions. Object references are encoded as attributes
   * of the root objects and object references are either nodes in the XML tree or
   * Relationships between the root objects.
   */
  protected void processRoots(ENOVIDataObject[] objects, ENOVXmlReportTemplate rt)
  {
    // The StructuredData node is attached to the root before processReport adds InstanceData, so
    // it comes first in the document.
    rt.processRoots(this, _xmlRoot.addNode(new SimpleXmlNode("StructuredData")), objects);
  }

  /**
   * Constructs an XML instances data section of the document describing all
   * the attributes of the object set being profiled.
   *
   * @param objects  The enumeration of model objects to be described.
   * @param count  The count of model objects to be described.
   */
  protected SimpleXmlNode doInstanceDataSection(Enumeration objects, int count)
  {
    SimpleXmlNode inst = new SimpleXmlNode("InstanceData");
    inst.setAttr("Count", count);
    while (objects.hasMoreElements())
    {
      inst.addNode(doObjectInstance((ENOVIDataObject)objects.nextElement()));
    }
    return inst;
  }

  /** 
   * Create an Object node for an object instance with the Attribute
   * sub-nodes for the object's attributes.
   */
  protected SimpleXmlNode doObjectInstance(ENOVIDataObject obj)
  {
    SimpleXmlNode object = new SimpleXmlNode("Object");
    object.setAttr("Type", obj.getObjectType());
    object.setAttr("Alias", obj.getObjectName());
    object.setAttr("ServerDomain", obj.getType().getModelerName());
    object.setAttr("ServerType", obj.getType().getName());
    object.setAttr("ServerTypeAlias", obj.getType().getAlias());
    object.setAttr("PortalUID", getPortalUID(obj));
    ENOVIType focalType = ENOVTypeFactory.getTypeEngine(obj.getLogonToken())
        .getType(obj.getObjectType(), ENOVTypeMask.FOCAL_DATA_MASK);
    Enumeration attrs = obj.getType().getAttributes();
    while (attrs.hasMoreElements())
    {
      ENOVIAttribute attr = (ENOVIAttribute)attrs.nextElement();
      // Focal is true only when the attribute ID also exists on the focal-data view of the
      // object's type, which must resolve to a non-null type here.
      object.addNode(doObjectAttribute(obj, attr, focalType.getAttribute(attr.getID()) != null));
    }
    return object;
  }

  /**
   * Create the XML representation for an attribute.
   */
  protected SimpleXmlNode doObjectAttribute(ENOVIDataObject obj, ENOVIAttribute attr, boolean focal)
  {
    SimpleXmlNode attribute = new SimpleXmlNode("Attribute");
    boolean string = attr.getType().equals(ENOVAttributeType.STRING_TYPE);
    // Attribute IDs have '@' replaced by '.', e.g. "x@y" becomes "x.y".
    attribute.setAttr("ID", attr.getID().replace('@', '.'));
    attribute.setAttr("Alias", attr.getAlias());
    attribute.setAttr("Focal", focal + "");
    String type = attr.getType().toString();
    // The type text is cut at its last underscore, e.g. "DATE_TYPE" gives "DATE" and "A_B_C" gives
    // "A_B". Text without an underscore is kept whole.
    int i = type.lastIndexOf('_');
    attribute.setAttr("Type", type.substring(0, i == -1 ? type.length() : i));
    Object value = obj.getAttrValue(attr);
    // String attributes are formatted from their string form, and other types from the raw value.
    Object formatValue = 
      string ? obj.getAttrString(attr) : value;
    String disp = PPRAttrValueUtils.getAttrStringValue(getSession(), QueryUtils.getPPRAttributeType(attr), formatValue);
    if (value != null)
    {
      // InternalValue is written only when the display text differs from the raw value or the
      // attribute is translatable. Otherwise only the display text is kept as content.
      if (!disp.equals(value) || attr.valueTranslatable())
      {
        if (string)
        {
          attribute.setAttr("InternalValue", value.toString());
        }
        else if (attr.getType().equals(ENOVAttributeType.BOOLEAN_TYPE))
        {
          attribute.setAttr("InternalValue", value.toString());
        }
        else if (attr.getType().equals(ENOVAttributeType.DATE_TYPE))
        {
          // Dates are stored as milliseconds since the epoch.
          attribute.setAttr("InternalValue", String.valueOf(((Date)value).getTime()));
        }
        else if (attr.getType().equals(ENOVAttributeType.BINARY_TYPE) && value instanceof byte[])
        {
          // Binary values may hold a reference to another data object.
          byte[] ba = (byte[])value;
          // An empty byte array is skipped. If the bytes resolve to an object, its name replaces
          // the display text and its portal UID becomes the internal value; if not, the formatted
          // text stays.
          if (ba.length > 0)
          {
            ENOVIDataObject rdo = LCAJDialogUtils.getDataObject(getSession(), ba);
            if (rdo != null)
            {
              disp = rdo.getObjectName();
              attribute.setAttr("InternalValue", getPortalUID(rdo));
            }
          }
        }
      }
    }
    // A null display value becomes empty element content.
    attribute.setContent(disp == null ? "" : disp);
    return attribute;
  }

  /**
   * Return the Portal UID for an object, without any query part, or an
   * empty string if the object is null.
   *
   * @param obj  The object to look up.
   */
  private String getPortalUID(ENOVIDataObject obj)
  {
    String uid = null;
    if (obj != null)
    {
      uid = LCAJPortalUtils.getPortalUID(getSession(), obj).toString();
      // The query part is dropped, e.g. "abc?x=1" becomes "abc".
      if (uid.indexOf("?") > -1)
      {
        uid = uid.substring(0, uid.indexOf("?"));
      }
    }
    // A null object yields "" instead of null.
    return uid == null ? "" : uid;
  }

  /**
   * Returns the root objects of a report run, taken from the session property
   * named by the "inputs" parameter or else from the template's default data.
   */
  protected ENOVIDataObject[] retrieveRootObjects(ENOVXmlReportTemplate rt)
  {
    ENOVIDataObject[] objects = null;
    // "inputs" names a session property holding the root array. If the parameter or the property
    // is absent, the template's default data is used.
    String inputs = (String)_parameters.get("inputs");
    if (inputs != null)
    {
      objects = (ENOVIDataObject[])
        getSession().getProperty(inputs);
    }
    if (objects == null)
    {
      objects = rt.loadDefaultData();
    }
    return objects;
  }

  /** 
   * Add an object to the profile if not already contained in the report
   * and return a reference node for it.
   *
   * @param obj  The object to be added to the report.
   */
  public SimpleXmlNode addObjectToReport(ENOVIDataObject obj)
  {
    addObject(obj);
    SimpleXmlNode ref = new SimpleXmlNode("ObjectReference");
    ref.setAttr("Type", obj.getObjectType());
    ref.setAttr("Alias", obj.getObjectName());
    ref.setAttr("PortalUID", getPortalUID(obj));
    return ref;
  }

  /** 
   * Create a relationship description node for the report.
   *
   * @param name  The name of the relationship.
   * @param alias  The alias of the relationship.
   * @param count  The count recorded for the relationship.
   */
  public SimpleXmlNode addRelationshipToReport(String name, String alias, int count)
  {
    SimpleXmlNode ref = new SimpleXmlNode("Relationship");
    ref.setAttr("Name", name);
    ref.setAttr("Alias", alias);
    // Count is written as a decimal string.
    ref.setAttr("Count", String.valueOf(count));
    return ref;
  }

  /** 
   * Create a correlation description node for the report.
   *
   * @param name  The name of the correlation.
   * @param count  The count recorded for the correlation.
   */
  public SimpleXmlNode addCorrelationToReport(String name, int count)
  {
    SimpleXmlNode ref = new SimpleXmlNode("Correlation");
    ref.setAttr("Name", name);
    ref.setAttr("Count", String.valueOf(count));
    return ref;
  }

}
