package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.deployment.server.Target;
import atg.epub.pws.taglib.GetDeploymentsTag;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-----------------------------------------------------------------------------
/**
 * Wrapper that evaluates expression attributes before delegating to a
 * GetDeploymentsTag. The deployments can be restricted to a specified
 * target, or further restricted to a specific set of projects.
 */
@SuppressWarnings("unchecked")
public class GetDeploymentsTagWrapper
  implements IterationTag, Serializable
{

  /*
   * The actual tag instance wrapped by this wrapper. 
   */
  protected GetDeploymentsTag mWrapped;


  /**
   * Create the tag instance wrapped by this wrapper
   * @return a new GetDeploymentsTag.
   */
  protected GetDeploymentsTag _createWrapped() {
    return new GetDeploymentsTag();
  }


  /**
   * Constructor
   */
  public GetDeploymentsTagWrapper () {
    super();
    // The wrapped tag is created once per wrapper and reused across release cycles; release()
    // clears only this wrapper's own state.
    this.mWrapped = _createWrapped();
  }

  //-------------------------------------------------------------------------
  // Methods implementing the IterationTag interface.
  //-------------------------------------------------------------------------

  public int doAfterBody() throws JspException {
    return mWrapped.doAfterBody();
  }


  public int doEndTag() throws JspException {
    return mWrapped.doEndTag();
  }


  public int doStartTag() throws JspException {
    // Expressions must be evaluated before delegating, because the wrapped tag reads its
    // attributes in doStartTag; the stored pageContext must already be set.
    this.evaluateExpressions();
    return mWrapped.doStartTag();
  }


  public Tag getParent() {
    return mWrapped.getParent();
  }


  public void release() {
    // Dropping the stored expressions here means attributes set for one use never carry into the
    // next use of a pooled instance.
    this.initWrapper();
    mWrapped.release();
  }


  public void setPageContext(PageContext pageContext) {
    // Kept here as well as on the wrapped tag, because evaluateExpressions needs a context to
    // resolve expressions against.
    this.pageContext = pageContext;
    mWrapped.setPageContext(pageContext);
  }


  public void setParent(Tag theParent) {
    mWrapped.setParent(theParent);
  }


  //-----------------------------------------------------------------------------
  // Property access methods
  //-----------------------------------------------------------------------------

  // The current PageContext object for this tag.
  transient PageContext pageContext;

  /**
   * The ID to use for this tag.
   *
   * @param  id  The new id value
   */
  public void setId(String id) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    // Setters only record the raw expression under a fixed key, from 0 for id up to 8 for
    // totalCountVar; nothing is evaluated until doStartTag.
    mIdToValue.put(NumberTable.getInteger(0), id);
  }

  /**
   * Declare a PageContext attribute name which will be set to the result of
   * this tag.
   *
   * @param  var  The desired name to which the result should be bound.
   */
  public void setVar(String var) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(1), var);
  }

  /**
   * Optionally restricts the deployments returned to a specific target.
   * A String is kept as an expression; anything else is coerced to a Target.
   *
   * @param  pTarget  the target, or an expression evaluating to one.
   */
  public void setTarget(Object pTarget) throws JspException {
    // A String is deferred as an expression; any other object, including null, is coerced and
    // handed to the wrapped tag right away, without waiting for doStartTag.
    if (pTarget instanceof String) {
      if (mIdToValue == null) mIdToValue = new HashMap ();
      mIdToValue.put(NumberTable.getInteger(2), pTarget);
    }
    else {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(2));
      // Because this path bypasses the map, a later String value for the same attribute overrides
      // it only when doStartTag runs; release() does not undo it on the wrapped tag.
      mWrapped.setTarget((Target) ExpressionEvaluatorManager
        .coerce(pTarget, 
        Target.class));
    }
    
  }

  /**
   * Optionally filters the deployment list returned to include only
   * deployments that included at least one of the specified projects.
   *
   * @param  pProjects  The projects to filter on, or an expression
   *      evaluating to them.
   */
  public void setProjects(Object pProjects) throws JspException {
    // As with target: a String waits for evaluation, while an object such as a Collection is
    // coerced and set immediately.
    if (pProjects instanceof String) {
      if (mIdToValue == null) mIdToValue = new HashMap ();
      mIdToValue.put(NumberTable.getInteger(3), pProjects);
    }
    else {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(3));
      mWrapped.setProjects((Collection) ExpressionEvaluatorManager
        .coerce(pProjects, 
        Collection.class));
    }
    
  }

  /**
   * Optionally restricts the deployments returned to only those that
   * are still queued.
   *
   * @param  pQueuedOnly  the flag, or an expression evaluating to it.
   */
  public void setQueuedOnly(Object pQueuedOnly) throws JspException {
    // A literal Boolean is set at once; a String such as an expression is evaluated later to a
    // Boolean.
    if (pQueuedOnly instanceof String) {
      if (mIdToValue == null) mIdToValue = new HashMap ();
      mIdToValue.put(NumberTable.getInteger(4), pQueuedOnly);
    }
    else {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(4));
      mWrapped.setQueuedOnly((java.lang.Boolean) ExpressionEvaluatorManager
        .coerce(pQueuedOnly, 
        java.lang.Boolean.class));
    }
    
  }

  /**
   * Optionally restricts the deployments returned to only those that
   * are scheduled.
   *
   * @param  pScheduledOnly  the flag, or an expression evaluating to it.
   */
  public void setScheduledOnly(Object pScheduledOnly) throws JspException {
    if (pScheduledOnly instanceof String) {
      if (mIdToValue == null) mIdToValue = new HashMap ();
      mIdToValue.put(NumberTable.getInteger(5), pScheduledOnly);
    }
    else {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(5));
      mWrapped.setScheduledOnly((java.lang.Boolean) ExpressionEvaluatorManager
        .coerce(pScheduledOnly, 
        java.lang.Boolean.class));
    }
    
  }

  /**
   * Optionally specify that a certain range of deployments should
   * appear.  Similar to List index.
   *
   * @param  index  the starting offset which deployments start at.
   */
  public void setIndex(String index) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(6), index);
  }

  /**
   * Optionally specify that a certain range of deployments should
   * appear.
   *
   * @param  count  the number of deployments to return.
   */
  public void setCount(String count) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(7), count);
  }

  /**
   * This is a variable name in which this tag will place the total
   * number of deployments that match the selection, not just
   * the number in the current view.
   *
   * @param  totalCountVar  the variable name.
   */
  public void setTotalCountVar(String totalCountVar) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(8), totalCountVar);
  }


  //-----------------------------------------------------------------------------
  // Initialization and Expression Evaluation methods 
  //-----------------------------------------------------------------------------

  // Hashmap which will store any expressions passed into the tag
  HashMap mIdToValue;


  /*
   * Release any held references so this object will be recyclable.
   */
  private void initWrapper () {
    this.pageContext = null;
    this.mIdToValue = null;
  }


  /*
   * Evaluate any expressions passed into the tag and hand the results
   * to the wrapped tag.
   */
  private void evaluateExpressions () throws JspException {
    Object value = null;
    PageContext pageContext = this.pageContext;
    // No attribute was set, so the wrapped tag keeps only values set directly by the object-typed
    // setters, or earlier ones.
    if (mIdToValue == null) return;

    Iterator<Map.Entry> itr = mIdToValue.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry entry = itr.next();
      
      // Each key must match its setter: 2 target, 3 projects, 4 queuedOnly, 5 scheduledOnly, 6
      // index, 7 count, 8 totalCountVar. An unmatched key is skipped, and HashMap order is
      // unspecified.
      switch (((Integer)entry.getKey()).intValue()) {
        case 0:
          value = ExpressionEvaluatorManager.evaluate("id",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setId((String) value);
          break;
        case 1:
          value = ExpressionEvaluatorManager.evaluate("var",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setVar((String) value);
          break;
        case 2:
          // The expression result is coerced to the target type, so a String expression can supply
          // a Target object.
          value = ExpressionEvaluatorManager.evaluate("target",
            (String)entry.getValue(), 
            Target.class, 
            this, 
            pageContext);
          mWrapped.setTarget((Target) value);
          break;
        case 3:
          value = ExpressionEvaluatorManager.evaluate("projects",
            (String)entry.getValue(), 
            Collection.class, 
            this, 
            pageContext);
          mWrapped.setProjects((Collection) value);
          break;
        case 4:
          value = ExpressionEvaluatorManager.evaluate("queuedOnly",
            (String)entry.getValue(), 
            java.lang.Boolean.class, 
            this, 
            pageContext);
          mWrapped.setQueuedOnly((java.lang.Boolean) value);
          break;
        case 5:
          value = ExpressionEvaluatorManager.evaluate("scheduledOnly",
            (String)entry.getValue(), 
            java.lang.Boolean.class, 
            this, 
            pageContext);
          mWrapped.setScheduledOnly((java.lang.Boolean) value);
          break;
        // Index and count stay Strings here; any numeric parsing is left to the wrapped tag.
        case 6:
          value = ExpressionEvaluatorManager.evaluate("index",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setIndex((String) value);
          break;
        case 7:
          value = ExpressionEvaluatorManager.evaluate("count",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setCount((String) value);
          break;
        case 8:
          value = ExpressionEvaluatorManager.evaluate("totalCountVar",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setTotalCountVar((String) value);
          break;
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
