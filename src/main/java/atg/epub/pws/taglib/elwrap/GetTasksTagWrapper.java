/*
 * Defers the task tag's attribute values until the tag starts. Each String setter records its raw
 * text in mIdToValue under a fixed slot number from 0 to 9. doStartTag then evaluates every
 * recorded entry as an EL expression against the stored page context and pushes the results into
 * the wrapped tag before that tag's own start logic runs. The three Boolean setters take Object: a
 * non-String argument is coerced and applied at once, and any pending expression for that slot is
 * dropped. release clears the context and pending expressions, then releases the wrapped tag.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetTasksTag;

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
 * GetTasksTagWrapper is a wrapper for the GetTasksTag class.  Use the setXxx()
 * methods as you would for the GetTasksTag class.  String values passed to the
 * setXxx() methods are stored as EL expressions and evaluated when the tag
 * starts; the evaluated values are then passed to the GetTasksTag class's
 * setXxx() methods.  Setters declared with an Object parameter coerce
 * non-String values and pass them to the GetTasksTag class right away.
 ***************************************************************************/
public class GetTasksTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Built by the field initializer through the overridable factory, so a subclass can supply its
   * own tag; the override runs before the subclass's own fields are initialized and must not rely
   * on them.
   */
  protected GetTasksTag mWrapped = _createWrapped();
  /**
   * Transient, so after deserialization it stays null until setPageContext is called again.
   */
  transient PageContext mPageContext_;
  /**
   * Slot number to unevaluated attribute text; created lazily by the first storing setter, so null
   * means nothing awaits evaluation.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetTasksTag _createWrapped()
  {
    return new GetTasksTag();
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
    // Evaluation comes first so the wrapped tag starts with its attribute values; an EL failure
    // surfaces as JspException and the wrapped doStartTag is then never called.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Clearing the map matters for a reused instance, because evaluateExpressions leaves entries
    // in place and would otherwise evaluate the previous use's text again.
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
    // A second call replaces the earlier text for slot 0; nothing is evaluated until doStartTag.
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
    // A null argument is not an instance of String, so it also takes the coercion path.
    if (!(userOnly instanceof String)) {
      // Dropping slot 2 stops earlier text from overwriting the direct value at start:
      // setUserOnly("${flag}") then setUserOnly(Boolean.TRUE) leaves TRUE, while the reverse order
      // lets the expression win.
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(2));
      val = (Boolean)ExpressionEvaluatorManager.coerce(userOnly, Boolean.class);
      mWrapped.setUserOnly(val);
    } else {
      if (mIdToValue == null) {
        mIdToValue = new HashMap();
      }
      mIdToValue.put(NumberTable.getInteger(2), userOnly);
    }
  }

  public void setUnowned(Object unowned  )
    throws JspException
  {
    Boolean val;
    if (!(unowned instanceof String)) {
      // Same slot rule as userOnly, applied to slot 3.
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(3));
      val = (Boolean)ExpressionEvaluatorManager.coerce(unowned, Boolean.class);
      mWrapped.setUnowned(val);
    } else {
      if (mIdToValue == null) {
        mIdToValue = new HashMap();
      }
      mIdToValue.put(NumberTable.getInteger(3), unowned);
    }
  }

  public void setActive(Object active  )
    throws JspException
  {
    Boolean val;
    if (!(active instanceof String)) {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(4));
      val = (Boolean)ExpressionEvaluatorManager.coerce(active, Boolean.class);
      mWrapped.setActive(val);
    } else {
      if (mIdToValue == null) {
        mIdToValue = new HashMap();
      }
      mIdToValue.put(NumberTable.getInteger(4), active);
    }
  }

  public void setProcessId(String processId)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(5), processId);    
  }

  public void setWorkflowId(String workflowId)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(6), workflowId);    
  }

  public void setTaskElementId(String taskElementId)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(7), taskElementId);    
  }

  public void setIndex(String index)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(8), index);    
  }

  public void setCount(String count)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(9), count);    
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

    // Stays null when no attribute was recorded, for instance when only the Object setters were
    // called with non-String values.
    if (mIdToValue == null) return;
  
    // HashMap iteration order, not the order attributes were set, decides the order of the wrapped
    // setter calls.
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
        // Requests Boolean.class, the same type the non-String branch of setUserOnly coerces to.
        mWrapped.setUserOnly((Boolean)ExpressionEvaluatorManager.evaluate("userOnly", (String)entry.getValue(), Boolean.class, this, pageContext_));
        break;

      case 3:
        mWrapped.setUnowned((Boolean)ExpressionEvaluatorManager.evaluate("unowned", (String)entry.getValue(), Boolean.class, this, pageContext_));
        break;

      case 4:
        mWrapped.setActive((Boolean)ExpressionEvaluatorManager.evaluate("active", (String)entry.getValue(), Boolean.class, this, pageContext_));
        break;

      case 5:
        mWrapped.setProcessId((String)ExpressionEvaluatorManager.evaluate("processId", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 6:
        mWrapped.setWorkflowId((String)ExpressionEvaluatorManager.evaluate("workflowId", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 7:
        mWrapped.setTaskElementId((String)ExpressionEvaluatorManager.evaluate("taskElementId", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 8:
        mWrapped.setIndex((String)ExpressionEvaluatorManager.evaluate("index", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      // Slot 9 is the highest any setter stores; with no default branch, any other key would be
      // skipped.
      case 9:
        mWrapped.setCount((String)ExpressionEvaluatorManager.evaluate("count", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      }
    }
  }


}
