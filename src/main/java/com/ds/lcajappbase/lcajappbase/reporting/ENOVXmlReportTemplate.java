/*
 * Builds an XML report over ENOV data objects by following rules read from an xrpt template file.
 * The constructor loads the template and turns each xrpt:template element into a rule, then adds a
 * trailing catch-all rule. loadDefaultData queries the starting objects described by the
 * xrpt:input section. processRoots sends them either through the root rule's filters or straight
 * into rule matching. For each object, the first rule whose type pattern and mode fit adds an
 * object node, then expands its xrpt:relationship and xrpt:correlation children; the objects they
 * fetch go back through the same matching, so the report grows as a tree. Modes are compared by
 * reference, so each mode string is interned before it is stored or compared.
 */
package com.ds.lcajappbase.lcajappbase.reporting;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.catjsystem.catjsyxmlapp.CATXmlDefaultNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandRulePredicate;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ENOVXmlReportTemplate
{

    protected CATSession _session;
    /**
     * Read by the constructor for its "template" key.
     */
    protected Hashtable     _parameters; // user input
    protected SimpleXmlNode	_xmlTemplate;
    /**
     * Order matters: processObject uses the first entry that matches, and the last entry is the
     * catch-all added by buildXrptTemplateEntries.
     */
    protected ENOVXrptTemplate _xrptTemplates[]; // patterns to match
    /**
     * Set while the rules are built, to the last rule whose match is "/"; stays null when there is
     * none, and processRoots then falls back to plain matching.
     */
    protected ENOVXrptTemplate _rootTemplate; // pattern to kick off process

    public ENOVXmlReportTemplate( CATSession session, Hashtable parameters )
    {
        _session = session;
        _parameters = parameters;
        String template = (String) _parameters.get( "template" );
        // A missing template parameter falls back to default.xrpt in the templates folder.
        if( template == null ) template = "default.xrpt";
        if( !isInsideFolder( "resources/report/templates", template ) )
            throw new IllegalArgumentException( "Invalid report template: " + template );
        // The relative path is searched under the CATInstallPath environment value, so a name that
        // passes the folder check can still be absent there and give null.
        _xmlTemplate = getXmlData( "resources/report/templates/"+template, _session );
        if( _xmlTemplate == null )
            throw new IllegalArgumentException( "Invalid report template: " + template );
        _xrptTemplates = ENOVXrptTemplate.buildXrptTemplateEntries( this, _xmlTemplate );
    }

    public final CATSession getSession()
    {
        return _session;
    }

    /**
     * Canonical paths resolve "." and ".." segments and links against the working directory, so
     * "../x.xrpt" resolves outside the base and returns false. Requiring the base plus a separator
     * as prefix rejects the folder itself and any sibling whose name merely starts with the base
     * name. An IOException counts as outside.
     */
    private static boolean isInsideFolder( String folder, String name )
    {
        try
        {
            String base = new File( folder ).getCanonicalPath();
            String path = new File( folder, name ).getCanonicalPath();
            return path.startsWith( base + File.separator );
        }
        catch( IOException e )
        {
            return false;
        }
    }

    public static File getXmlFile(String templateName, CATSession session) {
      return CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath", null), templateName);
    }

  // Template path is resolved relative to the install path
  public static SimpleXmlNode getXmlData(String templateName, CATSession session) {
    SimpleXmlNode templateXml = null;
File templateFile = ENOVXmlReportTemplate.getXmlFile(templateName, session);

    if (templateFile != null)
       templateXml = SimpleXmlNode.createNode(templateFile);

    return templateXml;
    }

  // Define top-most processing ruleset
  public void setRootTemplate(ENOVXrptTemplate rootTemplate) {
    _rootTemplate = rootTemplate;
    }

    /**
     * Without an xrpt:input element this returns an empty array, so the report has no roots. Each
     * xrpt:criteria child needs both an attr attribute and content; a later criteria element with
     * the same attr replaces the earlier one in the Hashtable.
     */
    public ENOVIDataObject[] loadDefaultData()
    {
        ENOVIDataObject roots[] = new ENOVIDataObject[0];
        SimpleXmlNode input = _xmlTemplate.getChildNode( "xrpt:input" );
        if( input != null )
        {
            // query inputs
            Hashtable criteria = new Hashtable();
            Vector v = input.getChildren( "xrpt:criteria" );
            for( int i=0; i<v.size(); i++ )
            {
                SimpleXmlNode node = (SimpleXmlNode) v.elementAt(i);
                if( node.getAttrValue( "attr" ) != null && node.getContent() != null )
                    criteria.put( node.getAttrValue( "attr" ), node.getContent() );
            }
            // The input's type attribute names the query class; a failed query gives an empty
            // array through queryObjects.
            roots = queryObjects( buildQuery( (String) input.getAttrValue( "type" ), criteria ));
        }
        return roots;
    }

	/**
	 * Roots start with a null mode, so they match only rules without a mode attribute. With a root
	 * rule, only its xrpt:filter children are used, to choose which roots are matched and with
	 * what mode; its relationships and correlations are not expanded here.
	 */
	protected void processRoots( ENOVXmlReport report, SimpleXmlNode parent, ENOVIDataObject objects[] )
    {
		if (_rootTemplate != null)
           _rootTemplate.filterObjectList(report, this, objects, null, _rootTemplate._node, parent);
		else
           processObjectList( report, parent, objects, null );
    }

    protected void processObjectList( ENOVXmlReport report, SimpleXmlNode parent, ENOVIDataObject objects[], String mode )
    {
        for( int i=0; i<objects.length; i++ )
        {
            processObject( report, parent, objects[i], mode );
        }
    }

    /**
     * The loop stops at the first matching rule, so each call adds the object at most once, and an
     * object that no rule matches is left out of the report. The object node is attached before
     * processMatch so that the expansions nest under it.
     */
    protected void processObject( ENOVXmlReport report, SimpleXmlNode parent, ENOVIDataObject object, String mode )
    {
        for( int i=0; i<_xrptTemplates.length; i++ )
        {
            if( _xrptTemplates[i].isMatch( _session, object, mode ) )
            {
                SimpleXmlNode objectNode = parent.addNode(report.addObjectToReport( object ));
                _xrptTemplates[i].processMatch( report, this, objectNode, object );
                break;
            }
        }
    }

    /**
     * Errors are printed and swallowed, so callers cannot tell a failed query from one with no
     * results.
     */
    protected ENOVIDataObject[] queryObjects( ENOVIQuery query )
    {
        ENOVIDataObject results[] = new ENOVIDataObject[0];
        try
        {
            results = query.getQueryResults();
        }
        catch( ENOVWebException e )
        {
        	e.printStackTrace( System.err );
        }
        return results;
    }

  /**
   * Criteria are added in Hashtable key order, which need not be the order they appear in the
   * template; each one is also echoed to stderr.
   */
  protected ENOVIQuery buildQuery(String queryClass, Hashtable lookupCriteria) {
    ENOVIQuery queryEngine = ENOVQueryFactory.getQueryEngine(
                                  LCAJDialogUtils.getLogonToken( _session ));
    queryEngine.initialize(queryClass);
    queryEngine.setCaseSensitive(true);
    Enumeration keys = lookupCriteria.keys();
    while( keys.hasMoreElements() ) {
       String key = (String) keys.nextElement();
       String value = (String) lookupCriteria.get( key );
       System.err.println("query.addCriteria('"+key+"', '"+value+"')");
       queryEngine.addCriteria( key, value );
    }
    return queryEngine;
  }

    /**
     * One rule: a match pattern, an optional mode and the XML element whose children say what to
     * expand for a matched object.
     */
    public static class ENOVXrptTemplate {

        /**
         * Stays null for the root rule, which makes isMatch false, so the root rule never matches
         * an object directly.
         */
        public ENOVXrptMatchType _matchType = null;
        public boolean _isRoot = false;             // else use matchType
        public String _mode;
        public SimpleXmlNode _node;

    public static ENOVXrptTemplate[] buildXrptTemplateEntries(
                                     ENOVXmlReportTemplate owner,
                                     SimpleXmlNode xmlTemplate) {
              System.out.println("template file: "+xmlTemplate.toString());
              Vector templateList = xmlTemplate.getChildren("xrpt:template");
              // The array has one slot more than there are xrpt:template elements. The last slot
              // holds a catch-all whose node has no match or mode attribute, so it gets the "*"
              // default (Generic) with a null mode. It therefore catches modeless objects that no
              // earlier rule took, while objects passed in with a mode have no fallback.
              ENOVXrptTemplate templates[] = new ENOVXrptTemplate[templateList.size() + 1];
              for(int i=0; i<templateList.size(); i++) {
                 SimpleXmlNode node = (SimpleXmlNode) templateList.elementAt(i);
                 templates[i] = new ENOVXrptTemplate(node);
                 if(templates[i]._isRoot)
                    owner.setRootTemplate(templates[i]);
                 }

              // trailing catch-all template
              templates[templates.length - 1] = new ENOVXrptTemplate(new SimpleXmlNode("xrpt:template"));
              return templates;
              }

        public ENOVXrptTemplate(SimpleXmlNode node) {
           _node = node;

           // No match attribute means "*"; exactly "/" marks the root rule.
           String matchString = node.getAttr( "match", "*" );
           _isRoot = matchString.equals("/");
           if(_isRoot == false) _matchType = new ENOVXrptMatchType( matchString );

           _mode = node.getAttr( "mode", null );
           // Interned so that isMatch can compare modes with ==; a null mode matches only a null
           // requested mode.
           if( _mode != null ) _mode = _mode.intern();
        }

        public boolean isMatch( CATSession session, ENOVIDataObject object, String mode )
        {
            return _mode == mode && _matchType != null
                    && _matchType.isMatch( session, object );
        }

        /**
         * Walks the rule's children in document order. Children without a name attribute are
         * skipped silently, and only relationship and correlation tags expand anything. Every
         * expansion attaches its nodes under parent, which is the node just created for object.
         */
        protected void processMatch( ENOVXmlReport report, ENOVXmlReportTemplate ownerTemplate, SimpleXmlNode parent, ENOVIDataObject object )
        {
        	Enumeration children = _node.getChildren();
            while( children.hasMoreElements() )
            {
                SimpleXmlNode node = (SimpleXmlNode) children.nextElement();
                String tagName = node.getTag();
                String filterName = node.getAttr( "name", null );
                String filterMode = node.getAttr( "mode", null );
                if( filterName != null )
                {
                    if( filterMode != null )
                    {
                        filterMode = filterMode.intern();
                    }
                    if( tagName.equals( "xrpt:relationship" ))
                    {
                        // specifying a name & local filter mode
                        expandRelationship( report, ownerTemplate, parent, object, filterName, filterMode, node );
                    }
                    else if( tagName.equals( "xrpt:correlation" ))
                    {
                        // new subquery for report
                        // specifying a name & local filter mode
                        expandSubquery( report, ownerTemplate, parent, object, filterName, filterMode, node );
                    }
                    else
                    {
                    	System.err.println( "Unexpected element => "+tagName+" (ignored)" );
                    }
                }
            }
        }

        protected void expandSubquery( ENOVXmlReport report, ENOVXmlReportTemplate ownerTemplate, SimpleXmlNode parent, ENOVIDataObject object, String filterName, String filterMode, SimpleXmlNode correlation )
        {
            String queryTitle = (String) correlation.getAttrValue( "name" );
            String queryType = (String) correlation.getAttrValue( "type" );
            int startIndex = 0;
            
			ENOVIQuery query = ENOVQueryFactory.getQueryEngine( LCAJDialogUtils.getLogonToken( ownerTemplate._session ));
			query.initialize( queryType );
			query.setCaseSensitive( true );
			startIndex = appendCriteria( object, query, correlation, startIndex, "AND" );

			Vector v = correlation.getChildren( "xrpt:condition" );
			for( int i=0; i<v.size(); i++ )
			{
			    SimpleXmlNode node = (SimpleXmlNode) v.elementAt(i);
			    String join = (String) node.getAttrValue( "join" );
			    startIndex = appendCriteria( object, query, node, startIndex, join );
			}
			
			ENOVIDataObject foundObjects[] = null;
            try
            {
				System.err.println( "expandSubquery( '" + query.getQueryXml() +"' ) ..." );
				foundObjects = query.getQueryResults();
				System.err.println( "... count = "+foundObjects.length );
				SimpleXmlNode queryNode = report.addCorrelationToReport( queryTitle, foundObjects.length );
				parent.addNode( queryNode );
	            // The correlation element's own xrpt:filter children decide which found objects
	            // are processed and with what mode.
	            filterObjectList( report, ownerTemplate, foundObjects, filterMode, correlation, queryNode );
			}
            catch( ENOVWebException e )
			{
            	e.printStackTrace();
			}
        }
        
		/**
		 * With OR, each criterion gets its own index. Otherwise (AND, or no join given) all
		 * criteria share startIndex, and the index moves up by one after the loop if any was
		 * added. Example: startIndex 0 with two AND criteria puts both at 0 and returns 1; a
		 * following OR condition with two criteria puts them at 1 and 2 and returns 3. Criteria
		 * missing attr or content are skipped and leave the index unchanged.
		 */
		protected int appendCriteria(ENOVIDataObject object, ENOVIQuery query_p, SimpleXmlNode correlation, int startIndex, String join) {
		  int index = startIndex;
		  boolean lastCondition = false;
		  boolean doOr = "OR".equalsIgnoreCase(join);
          Vector v = correlation.getChildren("xrpt:criteria");
          for (int i = 0; i < v.size(); i++) {
            SimpleXmlNode node = (SimpleXmlNode) v.elementAt(i);
            String attrName = (String) node.getAttrValue("attr");
            String attrOper = (String) node.getAttrValue("oper");
            String attrExpr = node.getContent();
            if(attrName != null && attrExpr != null) {
              attrExpr = expandAttRefs(object, attrExpr);
              query_p.addCriteria(attrName, attrExpr, index);
              if(doOr)
                index++;
              else
              	lastCondition = true;
              }
            }

          // Accomodate AND ops between conditions
          if(lastCondition && index == startIndex) index++;
          return index;
        }

        // Replaces each {@attr} reference with the object's attribute value
        private String expandAttRefs(ENOVIDataObject object, String attrExpr) {
          String attrRef;
          int startIndex;
          int endIndex;
          int index = 0;
          StringBuffer strBuf = new StringBuffer();
        	// Example: "P-{@V_id}-A" with V_id = "7" copies "P-", appends "7", resumes after the
        	// brace, then copies "-A" in the else branch, giving "P-7-A". A reference whose
        	// attribute value is null is dropped from the result.
        	while(index < attrExpr.length()) {
        		startIndex = attrExpr.indexOf("{@", index);
        		// When no "{@" remains, startIndex is -1 and the test below fails. A "{@" with no
        		// closing brace gives endIndex -1 and fails too, so the rest is copied unchanged.
        		endIndex = attrExpr.indexOf("}", startIndex);
        		if(startIndex >= index && endIndex > index) {
        			while(index < startIndex)
        				strBuf.append(attrExpr.charAt(index++));
        			attrRef = attrExpr.substring(startIndex + 2, endIndex);
        			String attrValue = object.getAttrString(attrRef);
              if(attrValue != null)
        			  strBuf.append(attrValue);
        			}
        		else {
			        strBuf.append(attrExpr.substring(index));
              break;
        			}
        		index = endIndex + 1;
        		}
          return(strBuf.toString());
        	}

    /**
     * filterName is a relationship path. The segments before each slash are followed hop by hop,
     * and only the last segment is expanded with filters and rule matching. Example
     * "Children/Docs": adds a Children relationship node and an object node for each child, then
     * calls again for each child with "Docs". A last segment of "*" expands every relationship the
     * object reports.
     */
    protected void expandRelationship( ENOVXmlReport xmlReport, ENOVXmlReportTemplate ownerTemplate, SimpleXmlNode parent, ENOVIDataObject iObject, String filterName, String filterMode, SimpleXmlNode node ) {
      String iRel;
      String relPath = filterName.trim();
      String relField = relPath;
			ENOVIDataObject relObjects[] = null;
			int sep = relPath.indexOf('/');
			if( sep > -1 ) {
			 	relField = relPath.substring( sep+1 );
			 	iRel = relPath.substring( 0, sep );
			 	relObjects = iObject.getRelatedObjects( iRel );
        // As in addRelatedObjectList, a null relationship result adds no relationship node.
        if(relObjects == null) {
           System.err.println( "ERROR - object "+iObject.getObjectType() +" relationship "+iRel+" returns null." );
           return;
           }
        SimpleXmlNode relNode = xmlReport.addRelationshipToReport( iRel, iObject.getWebType().getRels().getLabel(xmlReport.getSession(),iRel), relObjects.length );
        parent.addNode( relNode );
        for(int i=0; i<relObjects.length; i++) {
          // Objects on intermediate hops are added directly, bypassing rules and filters, so they
          // appear even when no rule would match them.
          SimpleXmlNode objectNode = relNode.addNode( xmlReport.addObjectToReport( relObjects[i] ) );
        	expandRelationship( xmlReport, ownerTemplate, objectNode, relObjects[i], relField, filterMode, node );
        }
			 }
		    else if( relPath.equals( "*" ))
			{
				Enumeration e = iObject.getRelationshipNames();
				while( e.hasMoreElements() ) {
					iRel = (String) e.nextElement();
					System.err.println( "iRel is "+iRel );
          	addRelatedObjectList(xmlReport, ownerTemplate, parent, iObject, iRel, filterMode, node);
          }
		    }
			else {
				iRel = relField;
    	    addRelatedObjectList(xmlReport, ownerTemplate, parent, iObject, iRel, filterMode, node);
			  }
	    }

    /**
     * Adds a relationship node carrying the relationship's display label and the related-object
     * count, then runs the relationship element's filters over the related objects under that
     * node. An empty, non-null array still adds the node, with count zero.
     */
    protected void addRelatedObjectList(ENOVXmlReport xmlReport_p, ENOVXmlReportTemplate ownerTemplate, SimpleXmlNode parent, ENOVIDataObject iObject, String iRel, String filterMode, SimpleXmlNode node) {
      ENOVIDataObject relObjects[] = iObject.getRelatedObjects( iRel );
      if(relObjects == null) {
         System.err.println( "ERROR - object "+iObject.getObjectType() +" relationship "+iRel+" returns null." );
         return;
	       }
      SimpleXmlNode relNode = xmlReport_p.addRelationshipToReport( iRel, iObject.getWebType().getRels().getLabel(xmlReport_p.getSession(),iRel), relObjects.length );
      parent.addNode( relNode );
      filterObjectList( xmlReport_p, ownerTemplate, relObjects, filterMode, node, relNode );
      }

    /**
     * Without xrpt:filter children, every object goes to rule matching with defaultMode. Otherwise
     * each filter in turn scans the whole list, so output is grouped by filter and an object
     * matching two filters is processed twice. Example: filters Part then Document over [doc1,
     * part1] process part1 first, then doc1.
     */
    protected void filterObjectList( ENOVXmlReport xmlReport, ENOVXmlReportTemplate ownerTemplate, ENOVIDataObject objects[], String defaultMode, SimpleXmlNode filterList, SimpleXmlNode parent )
    {
        Vector filters = filterList.getChildren( "xrpt:filter" );
        if( filters.size() == 0 )
        {
            ownerTemplate.processObjectList( xmlReport, parent, objects, defaultMode );
        }
        else
        {
            CATSession session = ownerTemplate.getSession();
            for( int i=0; i<filters.size(); i++ )
            {
                SimpleXmlNode node = (SimpleXmlNode) filters.elementAt( i );
                ENOVXrptMatchType matchType = new ENOVXrptMatchType( node.getAttr( "match", "*" ));
    			// A filter without a mode attribute passes defaultMode on; either value is
    			// interned so that the == comparison in isMatch works.
    			String mode = node.getAttr( "mode", defaultMode );
    			if( mode != null ) mode = mode.intern();
    			for( int j=0; j<objects.length; j++ )
    			{
    				if( matchType.isMatch( session, objects[j] ))
    				{
    					ownerTemplate.processObject( xmlReport, parent, objects[j], mode );
    				}
    			}
            }
        }
    }
    }

    /**
     * A type pattern written as Type or Type[predicate], where "*" means Generic.
     */
    public static class ENOVXrptMatchType
    {
        public String _matchType = null;
        protected String _attrString = null;
        public PPRCommandRulePredicate _attrFilter = null;

        public ENOVXrptMatchType( String matchType )
        {
            _matchType = matchType;
            if( _matchType.indexOf('[') > -1 )
            {
                int start = _matchType.indexOf('[');
                int end = _matchType.indexOf( ']', start );
                if( end != -1 )
                {
                    _attrString = _matchType.substring( start+1, end );
                    _attrFilter = buildAttrFilter( _attrString );
                }
                _matchType = _matchType.substring( 0, start );
            }
            if( _matchType.equals("*") )
            {
                _matchType = "Generic";
            }
            _matchType = _matchType.intern();
        }

        public boolean isMatch( CATSession session, ENOVIDataObject object )
        {
            // The type check comes first, so the predicate, which needs a portal lookup, is
            // evaluated only for objects of the right type.
            return object.getWebType().isA( _matchType )
                    && (_attrFilter == null || isAttrMatch( session, object ));
        }

        /**
         * Evaluates the predicate against the object's portal identifier, in a new rule context
         * and object context built from the session.
         */
        private boolean isAttrMatch( CATSession session, ENOVIDataObject object )
        {
        	PPRObjectContext context = new PPRObjectContext();
        	PortalUID portalUID = LCAJPortalUtils.getPortalUID(session, object);
            context.setObject( portalUID, session );
            return _attrFilter.evaluate( portalUID, new PPRRuleContext(session), context );
        }

    public static PPRCommandRulePredicate buildAttrFilter( String attrFilterStatement ) {
          CATXMLNode attrFilterNode = buildAttrFilterXML( attrFilterStatement );
          return( PPRCommandRulePredicate.create( attrFilterNode ));
        }

  public static CATXMLNode buildAttrFilterXML( String attrFilterStatement ) {
          CATXMLNode outputNode = new CATXMLNode( "Predicate" );
          try {
            // The first token stops at a space or at the first character of the operator. The
            // later calls switch delimiters to read the operator up to the quote (blanks around it
            // trimmed), then the quoted value.
            StringTokenizer st = new StringTokenizer( attrFilterStatement, " !<>=" );
            String firstToken = st.nextToken();
            if( firstToken.equalsIgnoreCase( "NOT" )) {
              outputNode.setAttr( "operator", firstToken );
              // NOT takes the rest of the statement, up to a newline, as its single operand.
              outputNode.addNode( buildAttrFilterXML( st.nextToken("\n")) );
              }
            else {
                if( firstToken.startsWith( "@" ))
                   firstToken = firstToken.substring(1); // remove "@"
                // Example "@V_name = 'ABC'": the first token is "@V_name", the text up to the
                // quote is " = ", trimmed to "=", and the next call skips the quote and returns
                // ABC.
                String secondToken = st.nextToken( "'" ).trim();
            		String thirdToken = st.nextToken( "'" ); // value for secondToken
                System.err.println( "Predicate piece parts id='"+firstToken+"' op='"+secondToken+"' value is "+thirdToken );
                outputNode.setAttr( "attr", firstToken );
                outputNode.setAttr( "operator", secondToken );
                outputNode.setAttr( "value", thirdToken );
                // For a plain statement only the closing quote remains, and no token is left with
                // the quote as delimiter. Otherwise the next word is read as the connective and
                // the remainder, up to a newline, as the right operand.
                if( st.hasMoreTokens() ) {
                  secondToken = st.nextToken( "' ");
                  firstToken = st.nextToken( "\n");
                  System.err.println( "Predicate "+secondToken+": "+firstToken );
                  // Any other word after the value is ignored, and the single predicate is
                  // returned.
                  if(secondToken.equalsIgnoreCase("OR") || secondToken.equalsIgnoreCase("AND")) {
                      CATXMLNode firstPredicate = outputNode;
                      outputNode = new CATXMLNode( "Predicate" );
                      outputNode.setAttr( "operator", secondToken );
                      ((CATXmlDefaultNode) outputNode).addChild( firstPredicate );
                      ((CATXmlDefaultNode) outputNode).addChild( buildAttrFilterXML( firstToken ) );
                      }
                  }
              }
            }
          catch(Exception e) {
            System.err.println( "Predicate parsing got exception" );
            }
          return outputNode;
          }
        }
    }
