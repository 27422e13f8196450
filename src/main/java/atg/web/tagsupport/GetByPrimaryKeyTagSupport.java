package atg.web.tagsupport;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.servlet.jsp.ContainerJspException;

import javax.servlet.jsp.JspException;

/**
 * A PageVariableTagSupport subclass for generating page variables based on lookups, the
 * target of the looked up item is exposed to the body via a page variable. This class
 * is abstract and must be sub-classed with the getItem method implemented
 *
 */
public abstract class GetByPrimaryKeyTagSupport extends PageVariableTagSupport { 

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/GetByPrimaryKeyTagSupport.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
    * Private data members
    */
  //-------------------------------------

  /**
   *<p>Holds the evaluated primary key of the item
   */
  private String mPrimaryKey;

  /**
   *<p>If set (default) the expression tokens are evaluated before calling getItem.
   * If not set, no evaluation is done by this class.
   */
  private boolean mEvaluateExpressions = true;

  //-------------------------------------

  //-------------------------------------
  /** 
   * Constructor
   */
  public GetByPrimaryKeyTagSupport () {
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * Constructor that can disable the standard expression evaluation
   */
  public GetByPrimaryKeyTagSupport (boolean pDoEvaluation) {
    // Passing false skips both evaluateBase() and evaluate(), so getItem() receives the primary
    // key exactly as it was set.
    mEvaluateExpressions = pDoEvaluation;
  }
  //-------------------------------------

  //-------------------------------------
  //-------------------------------------
  /**
   * This method must be implemented by sub-classes to return an object based upon the expression
   * parameters supplied to the tag. No need to deal with expression evaluation, done by the sub-class
   * it self. If during the process of obtaining the object an unexpected exception happens, a container
   *  may be thrown to notify the JSP engine.
   */
  protected abstract Object getItem (String pPrimaryKey) throws ContainerJspException;

  public final void setPrimaryKey (String pPrimaryKey) { mPrimaryKey = pPrimaryKey; }
  public final String getPrimaryKey () { return mPrimaryKey; }

  /**
   * Clears the primary key so that a pooled instance does not carry the previous key into its next
   * use.
   */
  public void release () {
    super.release();
    setPrimaryKey(null);
  }

  public int doStartTag () throws JspException {
    // The key as set, put back below so that a reused handler evaluates it again
    String primaryKeyAsSet = getPrimaryKey();
    //-------------------------------
    // Perform basic evaluation (if not disabled)
    //-------------------------------
    if (mEvaluateExpressions) {
      // Perform evaluation specific to this class
      evaluateBase();
      // Perform subclass specific evaluation
      evaluate();
    }
    //-------------------------------

    //-------------------------------
    // Perform generation
    //-------------------------------
    // Get the requested item
    Object obj = getItem(getPrimaryKey());
    // Store the result as a page variable, the return the body
    setPageVariable(obj);
    setPrimaryKey(primaryKeyAsSet);
    // The body is always included, even when getItem returns null; in that case setPageVariable
    // removes the variable.
    return EVAL_BODY_INCLUDE;
    //-------------------------------
  }

  
  //-------------------------------
  /**
   * This method may be over-ridden by sub-classes to do specialized evaluation that cannot be automated. Take care
   * to call super.evaluate()
   */
  protected void evaluate () throws JspException { }
  //-------------------------------

  //-------------------------------------
  /**
   * This method is designed to internally evaluate the primary key value
   */
  private void evaluateBase () throws JspException {
    //-------------------------------
    // Determine the primary key value
    //-------------------------------
    String primaryKey = (String) ExpressionEvaluatorManager.evaluate("primaryKey",
      getPrimaryKey(), String.class, this, pageContext);
    // Replaces the raw expression with its evaluated value until doStartTag puts it back. Any
    // later read of getPrimaryKey() in the same tag invocation therefore sees the result, not the
    // expression.
    setPrimaryKey(primaryKey);
  }
   //-------------------------------

  //-------------------------------------

}
