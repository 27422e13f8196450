/*
 * Defers the attributes of the workflow-definitions tag until it starts. The id, var, index and
 * count setters record raw text in slots 0, 1, 3 and 4. setUserOnly takes Object and splits on
 * type: String text goes to slot 2 for later evaluation, and anything else is coerced to Boolean
 * and applied at once. doStartTag evaluates every recorded slot against the stored page context
 * before the wrapped tag starts. release resets the wrapper and then the wrapped tag.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetWorkflowDefinitionsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/****************************************************************************
 * GetWorkflowDefinitionsTagWrapper is a wrapper for the GetWorkflowDefinitionsTag class.  Use the setXxx()
 * methods as you would for the GetWorkflowDefinitionsTag class.  String values passed to the
 * setXxx() methods are stored as EL expressions and evaluated when the tag
 * starts; the evaluated values are then passed to the GetWorkflowDefinitionsTag class's
 * setXxx() methods.  Setters declared with an Object parameter coerce
 * non-String values and pass them to the GetWorkflowDefinitionsTag class right away.
 ***************************************************************************/
public class GetWorkflowDefinitionsTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Created through the overridable factory during construction; a subclass override must not read
   * its own fields.
   */
  protected GetWorkflowDefinitionsTag mWrapped = _createWrapped();
  /**
   * Transient, so a deserialized wrapper has no context until setPageContext runs again.
   */
  transient PageContext mPageContext_;
  /**
   * Pending attribute text keyed by slot number; null until a String value is recorded.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetWorkflowDefinitionsTag _createWrapped()
  {
    return new GetWorkflowDefinitionsTag();
  }

  public int doAfterBody()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // Evaluation precedes the wrapped start so the tag sees final values; JspException from EL
    // stops the start.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // The map would otherwise survive into the next use and be evaluated again at start.
    initWrapper();
    mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext_)
  {
    mPageContext_ = pPageContext_;
    mWrapped.setPageContext(mPageContext_);
  }

  public void setParent(Tag parent)
  {
    mWrapped.setParent(parent);
  }

  public void setId(String id)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(0), id);    
  }

  public void setVar(String var)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(1), var);    
  }

  public void setUserOnly(Object userOnly  )
    throws JspException
  {
    Boolean val;
    // Non-String input, including null, is applied now and never evaluated as EL.
    if (!(userOnly instanceof String)) {
      // Removing slot 2 keeps earlier text from replacing this value at start: setUserOnly("${x}")
      // then setUserOnly(Boolean.FALSE) leaves FALSE in effect.
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(2));
      val = (Boolean)ExpressionEvaluatorManager.coerce(userOnly, Boolean.class);
      mWrapped.setUserOnly(val);
    } else {
      if (mIdToValue == null) {
        mIdToValue = new HashMap();
      }
      // Stored text is evaluated with Boolean.class in case 2 below.
      mIdToValue.put(NumberTable.getInteger(2), userOnly);
    }
  }

  public void setIndex(String index)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(3), index);    
  }

  public void setCount(String count)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(4), count);    
  }


  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext_ = mPageContext_;

    // Null when nothing was stored, for example if setUserOnly received only non-String values.
    if (mIdToValue == null) return;
  
    // Iteration order follows the HashMap, so wrapped setters may run in any order relative to the
    // attribute order.
    Set entrySet = mIdToValue.entrySet();
    Iterator i = entrySet.iterator();
    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry) i.next();
      switch (((Integer)entry.getKey()).intValue()) {
      case 0:
        mWrapped.setId((String)ExpressionEvaluatorManager.evaluate("id", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 1:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 2:
        mWrapped.setUserOnly((Boolean)ExpressionEvaluatorManager.evaluate("userOnly", (String)entry.getValue(), Boolean.class, this, pageContext_));
        break;

      case 3:
        mWrapped.setIndex((String)ExpressionEvaluatorManager.evaluate("index", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      // Slot 4 is the last one used; no default branch exists for other keys.
      case 4:
        mWrapped.setCount((String)ExpressionEvaluatorManager.evaluate("count", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      }
    }
  }


}
