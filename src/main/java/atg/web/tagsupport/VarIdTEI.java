package atg.web.tagsupport;

import atg.core.util.ResourceUtils;
import atg.nucleus.Nucleus;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/** 
 * <p> Common TEI for any tags which require either a page variable or an id.
 */
public abstract class VarIdTEI extends TagExtraInfo {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/VarIdTEI.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
   * Reference to this class' resource bundle
   */
  final static String MY_RESOURCE_NAME = "atg.web.tagsupport.TagResources";
  protected static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  //-------------------------------------

  //---------------------------
  /** 
   *<p> Returns the type id of the particular TEI, default is Object
   */
  protected String getIdType (TagData pData) {
    // Subclasses override this method to declare a narrower type.
    return "java.lang.Object";
  }
  //---------------------------

  //---------------------------
  /** 
   *<p> By default, an id or var is not required. Sub classes will supply further specificity
   */
  protected boolean isRequired () {
    // When this returns false, a tag with neither an id nor a var still passes isValid.
    return false;
  }
  //---------------------------

  //---------------------------
  /** 
   *<p> Method to return the scope of the variable.
   *  Default is nested.
   */
  protected int getVarScope () {
    // NESTED limits the variable to the tag body. Subclasses may widen it.
    return VariableInfo.NESTED;
  }
  //---------------------------

  //---------------------------
  /** 
   *<p> Abstract accessor for tag name
   */
  protected abstract String getTagName ();
  //---------------------------

  //---------------------------
  /** 
   *<p> Class over-rides this method to add value in making the tag data accesible to the code
   */
  public VariableInfo[] getVariableInfo(TagData pData) {

    //-------------------------------
    // Get the id value
    //-------------------------------
    String strId = pData.getId();
    // If there is no ID, then we have nothing to do
    if (strId == null) return null;
    //-------------------------------

    //-------------------------------
    // Get the id type and scope
    //-------------------------------
    String idtype = getIdType(pData);
    // If null was returned, substitute Object instead
    if (idtype == null) idtype = "java.lang.Object";
    // The page's Java source names a nested class Outer.Inner, not by its binary name Outer$Inner
    idtype = idtype.replace('$', '.');
    // Get the variable-info array
    return new VariableInfo[] {
        new VariableInfo(strId, idtype, true, getVarScope()) };
  }
  //---------------------------

  //---------------------------
  /** 
   * <p> For a given var or id, we need one or the other
   */
  public boolean isValid(TagData pData) {
    //-------------------------------
    // Check for existance of ID
    //-------------------------------
    if ( (pData.getAttribute("id") == null) &&
         (pData.getAttribute("var") == null) ) {
      // Check for ID reqruied
      if ( isRequired() ) {
        // Missing both id and var is logged as an error and reported as invalid only when
        // isRequired() is true.
        String args[] = new String[] { getTagName() };
        Nucleus.getGlobalNucleus().logError (ResourceUtils.getMsgResource("idOrVarRequired", 
          MY_RESOURCE_NAME, sResourceBundle, args));
        // Not valid
        return false;
      }
    } else if ( (pData.getAttribute("id") != null) &&
         (pData.getAttribute("var") != null) ) {
      // Cannot have both
      String args[] = new String[] { getTagName() };
      // Setting both id and var is always invalid, whether or not one is required.
      Nucleus.getGlobalNucleus().logError (ResourceUtils.getMsgResource("idOrVarExclusive", 
        MY_RESOURCE_NAME, sResourceBundle, args));
      return false;
    }
    //-------------------------------
    // If we didn't invalidate, we are valid
    //-------------------------------
    return true;
    //-------------------------------
  }
  //---------------------------

}
