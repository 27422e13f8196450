package atg.web.tagsupport;

import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Common base class for all tags which expose a page variable
 *
 */
public class PageVariableTagSupport extends TagSupport { 

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/PageVariableTagSupport.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Reference to this class' resource bundle
   */
  static final String MY_RESOURCE_NAME = "atg.web.tagsupport.TagResources";
  /**
   * Loaded once per class, using the licensed default locale rather than the request's locale.
   */
  protected static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  //-------------------------------------

  //-------------------------------------
  /**
    * Several scope constants
    */
  //-------------------------------------
  private static final String PAGE = "page";
  private static final String REQUEST = "request";
  private static final String SESSION = "session";
  private static final String APPLICATION = "application";
  //-------------------------------------

  //-------------------------------------
  /**
    * Private data members
    */
  //-------------------------------------

  /**
   *<p>The name of the target page variable
   */
  private String mVar;

  /**
   *<p>The scope of the target page variable
   */
  private int mScope = PageContext.PAGE_SCOPE;
  //-------------------------------------

  //-------------------------------------
  /**
   * Constructor
   */
  public PageVariableTagSupport () {
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * Setter and getter for "var" JSP param
   */
  public final void setVar (String pVar) { mVar = pVar; }
  public final String getVar () { return mVar; }
  //-------------------------------------

  //-------------------------------------
  /**
   * Setter and getter for "id" JSP param
   */
  public void setId (String pId) { setVar(pId); }
  public String getId () { return getVar(); }
  //-------------------------------------

  //-------------------------------------
  /**
   * Setter for "scope" JSP param
   */
  public void setScope (String pScope) { mScope = getScope(pScope); }
  //-------------------------------------

  //-------------------------------------
  /**
   * Clears all tag members
   */
  public void release () {
    super.release();
    setVar(null);
    // Scope returns to page scope so that a pooled instance does not reuse the previous scope
    // setting.
    mScope = PageContext.PAGE_SCOPE;
  }
  //-------------------------------------

  //-------------------------------------
  //-------------------------------------
  /**
   * This method stores the iterated result for the body to access. The
   *  result is stored in the pre-located page variable slot of the specified
   *  scope
   */
  protected void setPageVariable (Object pObj) {
    // With no var set, nothing is stored or removed.
    String var = getVar();
    if (var != null) {
      // A null value removes the attribute in the chosen scope rather than storing null, so an
      // earlier value does not persist.
      if (pObj != null) {
        pageContext.setAttribute(var, pObj, mScope);
      } else {
        pageContext.removeAttribute(var, mScope);
      }
    }
  }

  protected boolean isBlank (String pParam) {
    // Treats null, empty and whitespace-only strings as blank.
    return ( (pParam == null) || (pParam.trim().equalsIgnoreCase("")) );
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * This method converts a scope passed in in String format to PageContext
   * scope types
   */
  private int getScope (String pScope) throws IllegalArgumentException {
    // Matching is case-insensitive. A missing or blank scope defaults to page scope.
    if ( (isBlank(pScope)) || (PAGE.equalsIgnoreCase(pScope)) ) {
      return PageContext.PAGE_SCOPE;
    } else if (REQUEST.equalsIgnoreCase(pScope)) {
      return PageContext.REQUEST_SCOPE;
    } else if (SESSION.equalsIgnoreCase(pScope)) {
      return PageContext.SESSION_SCOPE;
    } else if (APPLICATION.equalsIgnoreCase(pScope)) {
      return PageContext.APPLICATION_SCOPE;
    }
    // Any other value fails with a message that lists the given scope and the four accepted names.
    Object args[] = { pScope, PAGE, REQUEST, SESSION, APPLICATION };
    throw new IllegalArgumentException(ResourceUtils.getMsgResource("invalidScopeSpecified",
                                                                   MY_RESOURCE_NAME,
                                                                   sResourceBundle, args));
  }
  //-------------------------------------

  //-------------------------------------
  /**
   *<p>Returns the Dynamo request for the JSP request.
   */
  protected DynamoHttpServletRequest getDynamoRequest () {
    ServletRequest request = pageContext.getRequest();
    DynamoHttpServletRequest drequest = 
      ServletUtil.getDynamoRequest(request);
    return drequest;
  }
  //-------------------------------------

  //-------------------------------------
  //-------------------------------------
  /** 
   *<p> Extension to the basic VarIdTEI to add specific identity semantics
   */
  public static abstract class TEI extends VarIdTEI {
    //---------------------------
    /** 
     *<p> The class requires a var or id
     */
    protected boolean isRequired () {
      // Makes isValid reject tags that have neither an id nor a var.
      return true;
    }
    //---------------------------

    //---------------------------
    /** 
     *<p> Return the scope of the page variable. For PageVariableTagSupport, this is at begin
     */
    protected int getVarScope () {
      // AT_BEGIN makes the variable visible from the start tag to the end of the page, matching
      // doStartTag storing it before the body runs.
      return VariableInfo.AT_BEGIN;
    }
    //---------------------------
  }
  //-------------------------------------

}
