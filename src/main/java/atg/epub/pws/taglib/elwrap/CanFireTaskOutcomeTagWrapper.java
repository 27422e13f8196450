/*
 * Lets CanFireTaskOutcomeTag take expression attributes. Setters store String attribute values in
 * a map under small Integer keys. doStartTag evaluates each stored value against the page context
 * and passes the typed result to the wrapped tag before delegating to it. A taskInfo that is not a
 * String bypasses the map and is coerced and applied at once. The other lifecycle calls are
 * forwarded unchanged, and release drops the recorded state.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.CanFireTaskOutcomeTag;
import atg.workflow.TaskInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class CanFireTaskOutcomeTagWrapper
  implements IterationTag, Serializable
{
  /**
   * The tag that does the real work. It is created once in the constructor and kept across release
   * calls.
   */
  protected CanFireTaskOutcomeTag mWrapped;
  /**
   * Transient, so it is not serialized with the wrapper; evaluateExpressions needs it restored by
   * setPageContext before doStartTag.
   */
  transient PageContext mPageContext_;
  /**
   * Pending expressions: key 0 is id, 1 is var, 2 is taskInfo. It stays null until a setter first
   * needs it.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public CanFireTaskOutcomeTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected CanFireTaskOutcomeTag _createWrapped()
  {
    return new CanFireTaskOutcomeTag();
  }

  public int doAfterBody() throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }

  /**
   * Expressions are resolved first so that the wrapped tag already holds its final attribute
   * values when it starts.
   */
  public int doStartTag() throws JspException {
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  public void release() {
    initWrapper();
    this.mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext) {
    this.mPageContext_ = pPageContext;
    this.mWrapped.setPageContext(pPageContext);
  }

  public void setParent(Tag pParent) {
    this.mWrapped.setParent(pParent);
  }

  public void setId(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(0), pValue);
  }

  public void setVar(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(1), pValue);
  }

  /**
   * A String is kept as an expression for doStartTag. Any other object removes a pending
   * expression and is coerced to TaskInfo now, so whichever of the two calls comes last wins.
   */
  public void setTaskInfo(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(2));
      this.mWrapped.setTaskInfo((TaskInfo)ExpressionEvaluatorManager.coerce(pCurObj, TaskInfo.class));
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(2), pCurObj);
    }
  }

  private void initWrapper() {
    this.mPageContext_ = null;

    this.mIdToValue = null;
  }

  /**
   * Example: setTaskInfo("${task}") stores key 2, and here evaluate("taskInfo", "${task}",
   * TaskInfo.class, this, ctx) yields the TaskInfo handed on. The map is not cleared afterwards,
   * so a handler reused without release evaluates the same entries again.
   */
  private void evaluateExpressions() throws JspException {
    PageContext ctx = this.mPageContext_;
    if (this.mIdToValue == null) {
      return;
    }

    Iterator valSetIter = this.mIdToValue.entrySet().iterator();
    while (valSetIter.hasNext()) {
      Map.Entry entry = (Map.Entry)valSetIter.next();
      switch (((Integer)entry.getKey()).intValue()) {
      case 0:
        this.mWrapped.setId((String)ExpressionEvaluatorManager.evaluate("id", (String)entry.getValue(), String.class, this, ctx)); break;
      case 1:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, ctx)); break;
      case 2:
        this.mWrapped.setTaskInfo((TaskInfo)ExpressionEvaluatorManager.evaluate("taskInfo", (String)entry.getValue(), TaskInfo.class, this, ctx));
      }
    }
  }
}
