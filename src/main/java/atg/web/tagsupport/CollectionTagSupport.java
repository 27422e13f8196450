package atg.web.tagsupport;

import atg.servlet.jsp.ContainerJspException;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Base for tags that publish the collection returned by getItems() under "var" and then always
 * include their body.
 */
public abstract class CollectionTagSupport extends PageVariableTagSupport {
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/CollectionTagSupport.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
    * Private data members
    */
  //-------------------------------------

  private boolean mEvaluateExpressions = true;

  //-------------------------------------

  public CollectionTagSupport () {
  }

  public CollectionTagSupport (boolean pDoEvaluation) {
    // Passing false skips evaluate() before getItems() is called.
    mEvaluateExpressions = pDoEvaluation;
  }

  //-------------------------------------
  // INTENTIONALLY EMPTY PROTECTED METHODS
  // These are included here as they are
  // intended for over-ride directly or
  // indirectly by child classes
  //-------------------------------------
  protected void evaluate () throws JspException { }
  //-------------------------------------

  //-------------------------------------
  // ABSTRACT METHODS
  // These are intended for over-ride
  // by child classes
  //-------------------------------------
  protected abstract Collection getItems () throws ContainerJspException;
  //-------------------------------------


  public int doStartTag () throws JspException {
    //-------------------------------
    // Perform basic evaluation
    //-------------------------------
    if (mEvaluateExpressions) {
      // Call the basic tag method for evaluating expressions
      evaluate();
    }
    //-------------------------------

    //-------------------------------
    // Get the collection
    //-------------------------------
    Collection items = getItems();
    //-------------------------------

    //-------------------------------
    // Store the collection and return
    //-------------------------------
    // Store in the page context
    pageContext.setAttribute(getVar(), items);
    // Include the body
    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  // EXTENSION OF BASIC TEI
  //-------------------------------------
  public static abstract class TEI extends PageVariableTagSupport.TEI {

    protected String getIdType (TagData pData) {
      // The declared scripting variable type, which must stay compatible with whatever getItems()
      // returns.
      return "java.util.Collection";
    }

  }
  //-------------------------------------

}
