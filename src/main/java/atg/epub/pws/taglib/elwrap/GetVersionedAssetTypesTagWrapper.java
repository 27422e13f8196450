/*
 * Carries only the id and var attributes of the versioned-asset-types tag, storing each as raw
 * text under slot 0 or 1. doStartTag evaluates the stored text as EL against the remembered page
 * context, pushes the results into the wrapped tag, and then lets that tag start. All other Tag
 * and IterationTag calls are forwarded unchanged, and release resets the wrapper's state before
 * releasing the wrapped tag.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetVersionedAssetTypesTag;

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
 * GetVersionedAssetTypesTagWrapper is a wrapper for the GetVersionedAssetTypesTag class.  Use the setXxx()
 * methods as you would for the GetVersionedAssetTypesTag class.  Values passed to the
 * setXxx() methods are stored as EL expressions and evaluated when the tag
 * starts; the evaluated values are then passed to the GetVersionedAssetTypesTag class's
 * setXxx() methods.
 ***************************************************************************/
public class GetVersionedAssetTypesTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Assigned from the factory while the object is constructed, so an overriding factory sees
   * uninitialized subclass fields.
   */
  protected GetVersionedAssetTypesTag mWrapped = _createWrapped();
  transient PageContext mPageContext_;
  /**
   * Slot 0 holds id text and slot 1 holds var text; null until the first setter runs.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected GetVersionedAssetTypesTag _createWrapped()
  {
    return new GetVersionedAssetTypesTag();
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
    // An EL error in either attribute throws before the wrapped tag's own start logic runs.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Nulls the map so text from an earlier use is not evaluated on the next start.
    initWrapper();
    mWrapped.release();
  }

  public void setPageContext(PageContext pPageContext_)
  {
    mPageContext_ = pPageContext_;
    // The same context is kept locally because evaluation happens later, in doStartTag.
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


  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext_ = mPageContext_;

    // With no recorded attributes there is nothing to evaluate and the wrapped tag is left as it
    // is.
    if (mIdToValue == null) return;
  
    Set entrySet = mIdToValue.entrySet();
    Iterator i = entrySet.iterator();
    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry) i.next();
      // Keys come from the setters above as Integer objects, so the cast holds for every entry
      // they add.
      switch (((Integer)entry.getKey()).intValue()) {
      case 0:
        mWrapped.setId((String)ExpressionEvaluatorManager.evaluate("id", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 1:
        mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      }
    }
  }


}
