/*
 * Adapts CanSetTaskOwnerTag to expression attributes. id, var and String taskInfo values are held
 * in a map until doStartTag, then evaluated with the current page context and pushed into the
 * wrapped tag. A taskInfo given as an object is coerced to TaskInfo and set immediately. Body, end
 * and parent calls simply delegate, and release resets the wrapper before releasing the wrapped
 * tag.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.CanSetTaskOwnerTag;
import atg.workflow.TaskInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class CanSetTaskOwnerTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created by _createWrapped in the constructor. A subclass can override that method to supply a
   * different CanSetTaskOwnerTag.
   */
  protected CanSetTaskOwnerTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Attribute code to unevaluated String: 0 id, 1 var, 2 taskInfo. It is lazily created, so null
   * means nothing is pending.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public CanSetTaskOwnerTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected CanSetTaskOwnerTag _createWrapped()
  {
    return new CanSetTaskOwnerTag();
  }

  public int doAfterBody() throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }

  /**
   * The wrapped tag's return value decides body handling. Evaluation can throw JspException before
   * the wrapped tag is reached.
   */
  public int doStartTag() throws JspException {
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  /**
   * initWrapper runs first, so a pooled handler starts its next use with no leftover expressions
   * or page context.
   */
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
   * Strings are deferred for evaluation. Non-String values drop any deferred taskInfo expression
   * and go straight through coerce. Calling with "${t}" and then with a TaskInfo leaves only the
   * TaskInfo set.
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
   * An empty run returns early when no setter stored anything. Entries are visited in HashMap
   * order, not the order the attributes were set, and each evaluated value replaces whatever the
   * wrapped tag held for that attribute.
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
