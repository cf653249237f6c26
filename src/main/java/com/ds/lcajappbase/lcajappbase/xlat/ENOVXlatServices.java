package com.ds.lcajappbase.lcajappbase.xlat;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import java.util.Enumeration;

public class ENOVXlatServices
{

  /*
   *  takes a server type and translates it into the alias of its
   *  first web type, or null if there is no web type for it
   */
  public static String xlatServerType(ENOVILogonToken login, String keyXlat, String value)
  {

    String[] webType = ENOVWebTypeMapper.getWebTypes(value, login);

    String aTypeName = null;
    if (webType != null && webType.length > 0)
    {
      // Only the first web type is used; any others are ignored.
      aTypeName = ENOVTypeFactory.getTypeEngine(login).getType(webType[0], ENOVTypeMask.QUERY_MASK).getAlias();
    }

    return aTypeName;

  }



  /*
   *  returns the value passed in unchanged unless the key is
   *  ENOVIA_OBHISTORY@DESCRIPTION; then the part of the value before the
   *  first colon is translated through the DESCRIPTION attribute of the
   *  history type, and the rest of the value is appended again.
   */
  public static String xlatHistoryDescription(ENOVILogonToken login, String keyXlat, String value)
  {

    String aTypeName = null;
    Enumeration enumAttr = null;
    String newValue = value;
    ENOVIAttribute attrInfo;
    // Stays -1 unless the history branch finds a colon, so it also decides whether a suffix is
    // re-appended below.
    int colon = -1;

    // keyXlat must not be null, since equals is called on it outside the try.
    if (keyXlat.equals("ENOVIA_OBHISTORY@DESCRIPTION"))
    {

      aTypeName = ENOVWebTypeMapper.getWebTypeName("VPMOB", "ENOVIA_OBHISTORY", login);

      enumAttr = ENOVTypeFactory.getTypeEngine(login).getType(aTypeName, ENOVTypeMask.QUERY_MASK).getAttributes();

      /*
       * the raw value may carry a suffix after a colon;
       * strip it off to get just the description key
       */
      newValue = value;
      // The suffix keeps its colon: "ABC:12" is translated as "ABC", then ":12" is appended.
      colon = newValue.indexOf(":");
      if (colon > -1)
        newValue = newValue.substring(0, colon);

      // If translation throws, the stripped key plus suffix is returned, which is the original
      // value when nothing was translated yet.
      try
      {

        while (enumAttr.hasMoreElements())
        {
          attrInfo = (ENOVIAttribute) enumAttr.nextElement();

          if ("DESCRIPTION".equals(attrInfo.getName()))
          {
            newValue = attrInfo.getExternalValue(newValue);
          }

        } // End while()

      }
      catch (Exception re)
      {
        System.out.println("\tError  in  ENOVXlatServices.xlatHistoryDescription():  key  returned  from  server  is  not  in  the  properties  file!!!");
      }
    }

    // re-append the suffix stripped off above
    if (colon > -1)
      newValue = newValue + value.substring(colon);

    return newValue;

  }

}
