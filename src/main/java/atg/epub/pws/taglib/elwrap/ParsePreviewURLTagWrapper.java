/*
 * Defers the attributes of the preview-URL parsing tag. The id, var, url and projectId setters
 * record raw text in slots 0, 1, 2 and 4, and doStartTag evaluates each as an EL String. setAsset
 * takes Object: a non-String value goes to the wrapped tag immediately without coercion, while
 * String text is held in slot 3 and evaluated to a plain Object at start. release clears the
 * stored context and text before releasing the wrapped tag.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.ParsePreviewURLTag;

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
 * ParsePreviewURLTagWrapper is a wrapper for the ParsePreviewURLTag class.  Use the setXxx()
 * methods as you would for the ParsePreviewURLTag class.  String values passed to the
 * setXxx() methods are stored as EL expressions and evaluated when the tag
 * starts; the evaluated values are then passed to the ParsePreviewURLTag class's
 * setXxx() methods.  Setters declared with an Object parameter pass
 * non-String values to the ParsePreviewURLTag class right away.
 ***************************************************************************/
public class ParsePreviewURLTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Filled by the overridable factory during construction, before subclass fields are initialized.
   */
  protected ParsePreviewURLTag mWrapped = _createWrapped();
  /**
   * Transient; a deserialized wrapper has no context until setPageContext is called again.
   */
  transient PageContext mPageContext_;
  /**
   * Pending EL text keyed by slot number, created on the first stored value.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  protected ParsePreviewURLTag _createWrapped()
  {
    return new ParsePreviewURLTag();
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
    // An EL failure throws JspException here and the wrapped tag never starts.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Clearing the map keeps the next use from evaluating this use's text.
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

  public void setUrl(String url)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(2), url);    
  }

  public void setAsset(Object asset  )
  {
    // Null is not an instance of String, so a null asset is passed straight through as well.
    if (!(asset instanceof String)) {
      // Removing slot 3 stops earlier text from replacing this object at start: setAsset("${a}")
      // then setAsset(obj) leaves obj in effect, while the reverse order lets the expression win.
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(3));
      // Unlike the Boolean setters of the other wrappers, the value is passed without any
      // coercion.
      mWrapped.setAsset(asset);
    } else {
      if (mIdToValue == null) {
        mIdToValue = new HashMap();
      }
      mIdToValue.put(NumberTable.getInteger(3), asset);
    }
  }

  public void setProjectId(String projectId)
  {
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    }    
    mIdToValue.put(NumberTable.getInteger(4), projectId);    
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

    // Null when no String attribute was recorded, so the wrapped tag keeps its values.
    if (mIdToValue == null) return;
  
    // HashMap order decides the order of the wrapped setter calls, and entries remain for any
    // later start.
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
        mWrapped.setUrl((String)ExpressionEvaluatorManager.evaluate("url", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      case 3:
        // Requests Object.class, so whatever the expression yields is passed on without a cast.
        mWrapped.setAsset(ExpressionEvaluatorManager.evaluate("asset", (String)entry.getValue(), Object.class, this, pageContext_));
        break;

      // Slot 4 is the highest used; other keys would match no case.
      case 4:
        mWrapped.setProjectId((String)ExpressionEvaluatorManager.evaluate("projectId", (String)entry.getValue(), String.class, this, pageContext_));
        break;

      }
    }
  }


}
