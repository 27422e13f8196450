package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetDeployedCheckedInProjectsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Wrap the GetDeployedCheckedInProjectsTag class, creating appropriate functionality to support Expression Language.
 */
public class GetDeployedCheckedInProjectsTagWrapper
implements IterationTag, Serializable
{
  //-----------------------------------
  /**
   * Create the instance of the GetDeployedCheckedInProjectsTag we are wrapping.
   * @return The created tag.
   */
  protected GetDeployedCheckedInProjectsTag _createWrapped () {
    // Called from the field initializer of mWrapped, so an override runs before the subclass's own
    // fields are set.
    return (new GetDeployedCheckedInProjectsTag());
  }

  //-----------------------------------
  /**
   * Delegate method.
   * @return Result from wrapped method.
   */
  public int doAfterBody ()
    throws JspException
  {
    return (mWrapped.doAfterBody());
  }

  //-----------------------------------
  /**
   * Delegate method.
   * @return Result from wrapped method.
   */
  public int doEndTag ()
    throws JspException
  {
    return (mWrapped.doEndTag());
  }

  //-----------------------------------
  /**
   * Delegate method. This method also prepares for method invocation by assigning appropriate
   * values from EL expressions to the wrapped object.
   * @return Result from wrapped method.
   */
  public int doStartTag ()
    throws JspException
  {
    // EL strings are evaluated here, once the page context is known, and again on each start of a
    // reused handler.
    evaluateExpressions();
    return (mWrapped.doStartTag());
  }

  //-----------------------------------
  /**
   * Delegate method.
   * @return Result from wrapped method.
   */
  public Tag getParent ()
  {
    return (mWrapped.getParent());
  }

  //-----------------------------------
  /**
   * Delegate method.
   * Release the wrapped resources.
   */
  public void release ()
  {
    // Init its wrapper
    initWrapper();
    // Clearing the stored expressions first keeps a pooled handler from carrying over earlier
    // attributes.
    mWrapped.release();
  }

  //-----------------------------------
  /**
   * Delegate method.
   * @param pPageContext The page context.
   */
  public void setPageContext (PageContext pPageContext)
  {
    // Needed by evaluateExpressions; the field is transient, so it does not survive serialization.
    pageContext = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  //-----------------------------------
  /**
   * Delegate method.
   * @param pTag The parent tag.
   */
  public void setParent (Tag pTag)
  {
    mWrapped.setParent(pTag);
  }

  //-----------------------------------
  /**
   * Wrapper method.
   * @param pValue The value.
   */
  public void setId (String pValue)
  {
    // Make sure we have a Hash Map to store our data
    if (mIdToValue == null) {
      mIdToValue = new HashMap ();
    }
    // Key 0 matches the "id" case in evaluateExpressions; keys and cases must stay matched. A
    // repeated call overwrites.
    mIdToValue.put (NumberTable.getInteger(0), pValue);
  }

  //-----------------------------------
  /**
   * Wrapper method.
   * @param pValue The value.
   */
  public void setVar (String pValue)
  {
    // Make sure we have a Hash Map to store our data
    if (mIdToValue == null) {
      mIdToValue = new HashMap ();
    }
    mIdToValue.put (NumberTable.getInteger(1), pValue);
  }

  //-----------------------------------
  /**
   * Wrapper method.
   * @param pValue The value.
   * @exception javax.servlet.jsp.JspException - thrown by underlying code.
   */
  public void setTarget (Object pValue) throws JspException
  {
    if (!(pValue instanceof String)) {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(2));
      // A non-String value is coerced and set at once. A String is held as an EL expression until
      // doStartTag.
      mWrapped.setTarget ((atg.deployment.server.Target ) ExpressionEvaluatorManager.coerce (pValue, atg.deployment.server.Target.class));
    }
    else {

      // Make sure we have a Hash Map to store our data
      if (mIdToValue == null) {
        mIdToValue = new HashMap ();
      }
      // Key 2 matches the "target" case in evaluateExpressions.
      mIdToValue.put (NumberTable.getInteger(2), pValue);
    }
  }

  //-----------------------------------
  /**
   * Wrapper method.
   * @param pValue The value.
   */
  public void setIndex (String pValue)
  {
    // Make sure we have a Hash Map to store our data
    if (mIdToValue == null) {
      mIdToValue = new HashMap ();
    }
    // Key 3 matches the "index" case in evaluateExpressions.
    mIdToValue.put (NumberTable.getInteger(3), pValue);
  }

  //-----------------------------------
  /**
   * Wrapper method.
   * @param pValue The value.
   */
  public void setCount (String pValue)
  {
    // Make sure we have a Hash Map to store our data
    if (mIdToValue == null) {
      mIdToValue = new HashMap ();
    }
    // Key 4 matches the "count" case in evaluateExpressions.
    mIdToValue.put (NumberTable.getInteger(4), pValue);
  }

  //-----------------------------------
  /**
   * Wrapper method.
   * @param pValue The value.
   */
  public void setTotalCountVar (String pValue)
  {
    // Make sure we have a Hash Map to store our data
    if (mIdToValue == null) {
      mIdToValue = new HashMap ();
    }
    // Key 5 matches the "totalCountVar" case in evaluateExpressions.
    mIdToValue.put (NumberTable.getInteger(5), pValue);
  }

  //-----------------------------------
  /**
   * Method to initialize the wrapper.
   */
  private void initWrapper () {
    // Wrapper data
    pageContext = null;
    mIdToValue = null;
  }

  //-----------------------------------
  /**
   * Evaluate expressions and assign the values to the wrapped object.
   * @exception javax.servlet.jsp.JspException
   */
  private void evaluateExpressions ()
    throws JspException
  {
    // Store the pageContext in a local stack variable.
    PageContext pageContext = this.pageContext;

    // If the hash map is not initialized, simply return.
    if (mIdToValue == null) {
      // Nothing was stored, so there is nothing to evaluate.
      return;
    }

    // HashMap iteration order is unspecified, so the setters run in no fixed order.
    for (Object pair : mIdToValue.entrySet())
    {
     Map.Entry entry = (Map.Entry) pair;
     int key = (Integer) entry.getKey();
     switch (key)
     {

     case 0:
      mWrapped.setId ((String) ExpressionEvaluatorManager.evaluate ("id", (String) entry.getValue(), String.class, this, pageContext));
      continue;
     case 1:
      mWrapped.setVar ((String) ExpressionEvaluatorManager.evaluate ("var", (String) entry.getValue(), String.class, this, pageContext));
      continue;
     case 2:
      mWrapped.setTarget ((atg.deployment.server.Target ) ExpressionEvaluatorManager.evaluate ("target", (String) entry.getValue(), atg.deployment.server.Target.class, this, pageContext));
      continue;
     case 3:
      mWrapped.setIndex ((String) ExpressionEvaluatorManager.evaluate ("index", (String) entry.getValue(), String.class, this, pageContext));
      continue;
     case 4:
      mWrapped.setCount ((String) ExpressionEvaluatorManager.evaluate ("count", (String) entry.getValue(), String.class, this, pageContext));
      continue;
     case 5:
      mWrapped.setTotalCountVar ((String) ExpressionEvaluatorManager.evaluate ("totalCountVar", (String) entry.getValue(), String.class, this, pageContext));
      continue;
     }
    }

  }

  //--------------------
  /** The page context. */
  transient PageContext pageContext;

  /** Hash Map to store the tag values. */
  HashMap mIdToValue;

  //-----------------------------------
  /** The object we are wrapping. **/
  protected GetDeployedCheckedInProjectsTag mWrapped = _createWrapped ();

  /** Serial version UID */
  private static final long serialVersionUID = 1L;
}
