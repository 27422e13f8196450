package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetDeploymentPercentageCompleteTag;

import java.io.Serializable;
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
 * GetDeploymentPercentageCompleteTag.
 */
@SuppressWarnings("unchecked")
public class GetDeploymentPercentageCompleteTagWrapper
  implements IterationTag, Serializable
{

  /*
   * The actual tag instance wrapped by this wrapper. 
   */
  protected GetDeploymentPercentageCompleteTag mWrapped;


  /**
   * Create the tag instance wrapped by this wrapper
   * @return a new GetDeploymentPercentageCompleteTag.
   */
  protected GetDeploymentPercentageCompleteTag _createWrapped() {
    return new GetDeploymentPercentageCompleteTag();
  }


  /**
   * Constructor
   */
  public GetDeploymentPercentageCompleteTagWrapper () {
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
   * @param  pId  The new id value
   */
  public void setId(String pId) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    // Setters only record the raw expression under a fixed key; nothing is evaluated until
    // doStartTag. Setting the same attribute twice keeps only the last value.
    mIdToValue.put(NumberTable.getInteger(0), pId);
  }

  /**
   * The name of the variable to export this tag's result under.
   *
   * @param  pVar  The new var value
   */
  public void setVar(String pVar) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(1), pVar);
  }

  /**
   * The deploymentId of the deployment to query for
   *
   * @param  pDeploymentId  The deployment id to query for
   */
  public void setDeploymentId(String pDeploymentId) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(2), pDeploymentId);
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
    // No attribute was set, so the wrapped tag keeps whatever values it already holds.
    if (mIdToValue == null) return;

    Iterator<Map.Entry> itr = mIdToValue.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry entry = itr.next();
      
      // The keys must match the numbers used by the setters; an unmatched key is silently skipped.
      // HashMap order is unspecified, so no setter may depend on another having run first.
      switch (((Integer)entry.getKey()).intValue()) {
        case 0:
          // The wrapper itself, not the wrapped tag, is passed as the tag that owns the
          // expression.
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
          value = ExpressionEvaluatorManager.evaluate("deploymentId",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setDeploymentId((String) value);
          break;
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
