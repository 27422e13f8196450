package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetItemSubTypesTag;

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
 * GetItemSubTypesTag.
 */
@SuppressWarnings("unchecked")
public class GetItemSubTypesTagWrapper
  implements IterationTag, Serializable
{

  /*
   * The actual tag instance wrapped by this wrapper. 
   */
  protected GetItemSubTypesTag mWrapped;


  /**
   * Create the tag instance wrapped by this wrapper
   * @return a new GetItemSubTypesTag.
   */
  protected GetItemSubTypesTag _createWrapped() {
    return new GetItemSubTypesTag();
  }


  /**
   * Constructor
   */
  public GetItemSubTypesTagWrapper () {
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
    // Setters only record the raw expression under a fixed key, from 0 for id up to 6 for
    // showExpert; nothing is evaluated until doStartTag.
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
   * The repository path to pass to the wrapped tag.
   *
   * @param  repositoryPath  the repository path, or an expression
   *      evaluating to it.
   */
  public void setRepositoryPath(String repositoryPath) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(2), repositoryPath);
  }

  /**
   * The item type whose subtypes are looked up.
   *
   * @param  itemType  the item type, or an expression evaluating to it.
   */
  public void setItemType(String itemType) {
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(3), itemType);
  }

  /**
   * Whether to include the source type. A String is kept as an
   * expression; anything else is coerced to a Boolean.
   *
   * @param  pIncludeSourceType  The new includeSourceType value
   */
  public void setIncludeSourceType(Object pIncludeSourceType) throws JspException {
    // A non-String value, null included, is coerced and set on the wrapped tag at once and never
    // enters the map; a String is deferred for evaluation.
    if (!(pIncludeSourceType instanceof String)) {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(4));
      java.lang.Boolean result = (java.lang.Boolean) ExpressionEvaluatorManager
        .coerce(pIncludeSourceType, 
        java.lang.Boolean.class);
      mWrapped.setIncludeSourceType(result);
      return;
    }
    
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(4), pIncludeSourceType);
  }

  /**
   * Whether to include hidden item types.
   *
   * @param  pShowHidden  the new showHidden value
   */
  public void setShowHidden(Object pShowHidden) throws JspException {
    // Same rule as includeSourceType: only Strings are stored under key 5 for later evaluation.
    if (!(pShowHidden instanceof String)) {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(5));
      java.lang.Boolean result = (java.lang.Boolean) ExpressionEvaluatorManager
        .coerce(pShowHidden, 
        java.lang.Boolean.class);
      mWrapped.setShowHidden(result);
      return;
    }
    
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(5), pShowHidden);
  }

  /**
   * Whether to include item types that are only shown to experts.
   *
   * @param  pShowExpert  the new showExpert value
   */
  public void setShowExpert(Object pShowExpert) throws JspException {
    // Same rule: only Strings are stored under key 6; other values go straight to the wrapped tag.
    if (!(pShowExpert instanceof String)) {
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(6));
      java.lang.Boolean result = (java.lang.Boolean) ExpressionEvaluatorManager
        .coerce(pShowExpert, 
        java.lang.Boolean.class);
      mWrapped.setShowExpert(result);
      return;
    }
    
    if (mIdToValue == null) mIdToValue = new HashMap ();
    mIdToValue.put(NumberTable.getInteger(6), pShowExpert);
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
    // No attribute was set as a String, so the wrapped tag keeps only the values set directly by
    // the Boolean setters.
    if (mIdToValue == null) return;

    Iterator<Map.Entry> itr = mIdToValue.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry entry = itr.next();
      
      // Keys must match the setters: 2 repositoryPath, 3 itemType, 4 includeSourceType, 5
      // showHidden, 6 showExpert. An unmatched key is skipped, and iteration order is unspecified.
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
          value = ExpressionEvaluatorManager.evaluate("repositoryPath",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setRepositoryPath((String) value);
          break;
        case 3:
          value = ExpressionEvaluatorManager.evaluate("itemType",
            (String)entry.getValue(), 
            String.class, 
            this, 
            pageContext);
          mWrapped.setItemType((String) value);
          break;
        case 4:
          // The String expression is coerced to Boolean, so a literal such as "true" also works.
          value = ExpressionEvaluatorManager.evaluate("includeSourceType",
            (String)entry.getValue(), 
            java.lang.Boolean.class, 
            this, 
            pageContext);
          mWrapped.setIncludeSourceType((java.lang.Boolean) value);
          break;
        case 5:
          value = ExpressionEvaluatorManager.evaluate("showHidden",
            (String)entry.getValue(), 
            java.lang.Boolean.class, 
            this, 
            pageContext);
          mWrapped.setShowHidden((java.lang.Boolean) value);
          break;
        case 6:
          value = ExpressionEvaluatorManager.evaluate("showExpert",
            (String)entry.getValue(), 
            java.lang.Boolean.class, 
            this, 
            pageContext);
          mWrapped.setShowExpert((java.lang.Boolean) value);
          break;
      }
    }
  }

  private static final long serialVersionUID = 1L;
}
