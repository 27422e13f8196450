package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetDependentProjectsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Wrap the GetDependentProjectsTag class, creating appropriate functionality to support Expression Language.
 */
public class GetDependentProjectsTagWrapper
implements IterationTag, Serializable
{
  //-----------------------------------
  /**
   * Create the instance of the GetDependentProjectsTag we are wrapping.
   * @return The created tag.
   */
  protected GetDependentProjectsTag _createWrapped () {
    // Called from the field initializer of mWrapped, so a subclass override runs before the
    // subclass's own fields are set and must not depend on them.
    return (new GetDependentProjectsTag());
  }

  //-----------------------------------
  /**
   * Delegate method.
   * @return Result from wrapped method.
   */
  public int doAfterBody ()
    throws JspException
  {
    // Whatever the wrapped tag returns decides whether the body is evaluated again; the wrapper
    // adds no state between iterations.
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
    // EL strings are turned into values here, at start time, because only now is the page context
    // set and its scoped variables available. Each stored expression is evaluated again on every
    // doStartTag, so a reused handler sees current page values.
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
    // The parent is kept only by the wrapped tag, so both getParent and setParent go through it.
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
    // The stored expressions and page context are dropped first so a pooled handler starts with no
    // attributes left from an earlier use.
    mWrapped.release();
  }

  //-----------------------------------
  /**
   * Delegate method.
   * @param pPageContext The page context.
   */
  public void setPageContext (PageContext pPageContext)
  {
    // Kept here as well because evaluateExpressions needs it to resolve EL; the field is
    // transient, so it is not kept across serialization.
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
    // Key 0 ties this raw string to the "id" case in evaluateExpressions; the key numbers in the
    // setters and the switch must stay matched. A second call replaces the earlier value.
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
    // Key 1 matches the "var" case in evaluateExpressions.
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
      // A non-String value is already evaluated, so it is coerced and set at once and never enters
      // the map. A String is kept as an EL expression until doStartTag.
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
   * @exception javax.servlet.jsp.JspException - thrown by underlying code.
   */
  public void setCandidateProjects (Object pValue) throws JspException
  {
    if (!(pValue instanceof String)) {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(3));
      // A non-String value is coerced to a Collection and set straight away. Only String values
      // wait for EL evaluation.
      mWrapped.setCandidateProjects ((java.util.Collection) ExpressionEvaluatorManager.coerce (pValue, java.util.Collection.class));
    }
    else {

      // Make sure we have a Hash Map to store our data
      if (mIdToValue == null) {
        mIdToValue = new HashMap ();
      }
      // Key 3 matches the "candidateProjects" case in evaluateExpressions.
      mIdToValue.put (NumberTable.getInteger(3), pValue);
    }
  }

  //-----------------------------------
  /**
   * Wrapper method.
   * @param pValue The value.
   * @exception javax.servlet.jsp.JspException - thrown by underlying code.
   */
  public void setCandidateProject (Object pValue) throws JspException
  {
    if (!(pValue instanceof String)) {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(4));
      mWrapped.setCandidateProject ((atg.epub.project.Project ) ExpressionEvaluatorManager.coerce (pValue, atg.epub.project.Project.class));
    }
    else {

      // Make sure we have a Hash Map to store our data
      if (mIdToValue == null) {
        mIdToValue = new HashMap ();
      }
      // Key 4 matches the "candidateProject" case in evaluateExpressions.
      mIdToValue.put (NumberTable.getInteger(4), pValue);
    }
  }

  //-----------------------------------
  /**
   * Method to initialize the wrapper.
   */
  private void initWrapper () {
    // Wrapper data
    pageContext = null;
    // A null map means "no expressions", which evaluateExpressions treats as nothing to do.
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
      // When no setter stored a string, the wrapped tag keeps only values set directly through
      // coerce.
      return;
    }

    // HashMap gives no fixed order, so the wrapped setters must not depend on the order they are
    // called in.
    for (Object pair : mIdToValue.entrySet())
    {
     Map.Entry entry = (Map.Entry) pair;
     // Keys are always the Integers put there by the setters, so this unboxing cannot meet a null
     // key.
     int key = (Integer) entry.getKey();
     switch (key)
     {

     case 0:
      // The first argument is the attribute name used for error reporting; the expression string
      // is evaluated against this page context.
      mWrapped.setId ((String) ExpressionEvaluatorManager.evaluate ("id", (String) entry.getValue(), String.class, this, pageContext));
      continue;
     case 1:
      mWrapped.setVar ((String) ExpressionEvaluatorManager.evaluate ("var", (String) entry.getValue(), String.class, this, pageContext));
      continue;
     case 2:
      mWrapped.setTarget ((atg.deployment.server.Target ) ExpressionEvaluatorManager.evaluate ("target", (String) entry.getValue(), atg.deployment.server.Target.class, this, pageContext));
      continue;
     case 3:
      mWrapped.setCandidateProjects ((java.util.Collection) ExpressionEvaluatorManager.evaluate ("candidateProjects", (String) entry.getValue(), java.util.Collection.class, this, pageContext));
      continue;
     case 4:
      mWrapped.setCandidateProject ((atg.epub.project.Project ) ExpressionEvaluatorManager.evaluate ("candidateProject", (String) entry.getValue(), atg.epub.project.Project.class, this, pageContext));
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
  protected GetDependentProjectsTag mWrapped = _createWrapped ();

  /** Serial version UID */
  private static final long serialVersionUID = 1L;
}
