package atg.web.tagsupport;

import atg.servlet.jsp.ContainerJspException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * A PageVariableTagSupport sublcass for generating boolean variables. Sub-classes must implement
 * the test() method which calculates the result through other mechanisms. The resulting value is stored
 * in the requested page variable, and returned as a boolean from this method. Based upon this return,
 * the body of the tag will be reproduced or skipped. Also, if the variable "var" is set, it will hold
 * the result as well.
 *
 */
public abstract class BooleanVariableTagSupport extends PageVariableTagSupport { 

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/BooleanVariableTagSupport.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
    * Private data members
    */
  //-------------------------------------

  private boolean mEvaluateExpressions = true;

  //-------------------------------------

  //-------------------------------------
  /** 
   * Constructor
   */
  public BooleanVariableTagSupport () {
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * Constructor that can disable the standard expression evaluation
   */
  public BooleanVariableTagSupport (boolean pDoEvaluation) {
    // Passing false skips evaluate() in doStartTag, and test() then runs on the raw attribute
    // values.
    mEvaluateExpressions = pDoEvaluation;
  }
  //-------------------------------------

  //-------------------------------------
  //-------------------------------------
  /**
   * This method must be implemented by sub-classes to return a boolean result based on the parameters
   *  evaluated by that subclass. No need to deal with expression evaluation. If during the evaluation
   * an unexpected exception happens, a container may be thrown to notify the JSP engine
   */
  protected abstract boolean test () throws ContainerJspException;

  /**
   * This method orchestrates the processing of the tag and results storage
   */
  public int doStartTag() throws JspException {
    //-------------------------------
    // Perform basic evaluation (if not disabled)
    //-------------------------------
    if (mEvaluateExpressions) {
      // Perform subclass-specific evaluation
      evaluate();
    }
    //-------------------------------

    //-------------------------------
    // Perform test
    //-------------------------------
    boolean result = test();
    //-------------------------------

    //-------------------------------
    // Evaluate test results and store
    //-------------------------------
    // Store result as a page variable
    setPageVariable((result) ? Boolean.TRUE : Boolean.FALSE);
    // Return the test result
    return (result) ? EVAL_BODY_INCLUDE : SKIP_BODY;
    //-------------------------------
  }
  
  //-------------------------------
  /**
   * This method may be over-ridden by sub-classes to do specialized evaluation that cannot be automated. Take care
   * to call super.evaluate()
   */
  protected void evaluate() throws JspException { }
  //-------------------------------

  //-------------------------------
  /** 
   *<p> Extension to PageVariableTagSupport.TEI to add specificity to boolean declare page 
   * variables. Particularly, the type of the variable is passed through as a Boolean rather
   * than Object.
   */
  public static abstract class TEI extends PageVariableTagSupport.TEI {
    //---------------------------
    /** 
     *<p> Return the type of the page variable. For BooleanVariableTagSupport, this is boolean
     */
    protected String getIdType (TagData pData) {
      // The declared scripting variable type is Boolean, which matches the Boolean.TRUE or
      // Boolean.FALSE value stored in doStartTag.
      return Boolean.class.getName();
    }
    //---------------------------
  }
  //-------------------------------

  //-------------------------------------

}
