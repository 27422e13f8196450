/*
 * Stores the id, var, processId and workflowId attributes of the workflow-descriptor tag as raw
 * text under slots 0 to 3. When the tag starts, each stored entry is evaluated as an EL String
 * against the page context and handed to the matching setter of the wrapped tag. Other lifecycle
 * calls pass straight through. release clears the wrapper's page context and pending text before
 * releasing the wrapped tag.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetWorkflowDescriptorTag;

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
 * GetWorkflowDescriptorTagWrapper is a wrapper for the GetWorkflowDescriptorTag class.  Use the setXxx()
 * methods as you would for the GetWorkflowDescriptorTag class.  Values passed to the
 * setXxx() methods are stored as EL expressions and evaluated when the tag
 * starts; the evaluated values are then passed to the GetWorkflowDescriptorTag class's
 * setXxx() methods.
 ***************************************************************************/
public class GetWorkflowDescriptorTagWrapper
  implements IterationTag, Serializable
{
  /**
   * The factory is called while fields initialize, before any subclass constructor body runs.
   */
  protected GetWorkflowDescriptorTag mWrapped = _createWrapped();
  /**
   * Excluded from serialization; the container must supply it again before the tag starts.
   */
  transient PageContext mPageContext_;
  /**
   * Slot number to unevaluated text for the four attributes; null until a setter stores one.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetWorkflowDescriptorTag _createWrapped()
  {
    return new GetWorkflowDescriptorTag();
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
    // The wrapped tag starts only after every stored attribute evaluated without a JspException.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Discarding pending text here keeps a reused instance from evaluating stale expressions.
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

  public void setProcessId(String processId)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    // Last call wins for slot 2; nothing is evaluated until doStartTag.
    mIdToValue.put(NumberTable.getInteger(2), processId);    
  }

  public void setWorkflowId(String workflowId)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    // Slot 3 pairs with case 3, which evaluates to String before calling setWorkflowId.
    mIdToValue.put(NumberTable.getInteger(3), workflowId);    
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

    // Nothing was recorded, so the wrapped tag's fields are left untouched.
    if (mIdToValue == null) return;
  
    // The map is only read here, so its entries survive and are evaluated again by a later start
    // without release.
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
        mWrapped.setProcessId((String)ExpressionEvaluatorManager.evaluate("processId", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 3:
        mWrapped.setWorkflowId((String)ExpressionEvaluatorManager.evaluate("workflowId", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      }
    }
  }


}
