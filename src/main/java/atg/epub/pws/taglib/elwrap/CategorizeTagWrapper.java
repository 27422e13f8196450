/*
 * Lets CategorizeTag accept expression attributes. Thirteen attributes are tracked under Integer
 * keys 0 to 12. Plain String setters always defer their value. Object setters defer only String
 * values and otherwise coerce and apply immediately: RepositoryItem, RepositoryItemDescriptor, or
 * Boolean for hidden, expert and hideSingleCategoryDescriptor. doStartTag evaluates the deferred
 * values with the page context into each attribute's type, calls the matching setter on the
 * wrapped CategorizeTag, then delegates. The remaining tag lifecycle calls pass through, and
 * release clears the map and context.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.CategorizeTag;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class CategorizeTagWrapper
  implements IterationTag, Serializable
{
  /**
   * Every setter call eventually lands on this instance, either immediately for non-String objects
   * or during doStartTag.
   */
  protected CategorizeTag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Keys: 0 id, 1 var, 2 repositoryItem, 3 itemDescriptor, 4 hidden, 5 repositoryPath, 6
   * itemDescriptorName, 7 expert, 8 excluded, 9 excludedCategories, 10 categories, 11
   * specificProperties, 12 hideSingleCategoryDescriptor. Adding an attribute needs a new key here
   * and a matching case in evaluateExpressions.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public CategorizeTagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected CategorizeTag _createWrapped()
  {
    return new CategorizeTag();
  }

  public int doAfterBody() throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }

  /**
   * Deferred attributes are applied before the wrapped tag starts, so it never sees raw expression
   * strings.
   */
  public int doStartTag() throws JspException {
    evaluateExpressions();
    return this.mWrapped.doStartTag();
  }

  public Tag getParent() {
    return this.mWrapped.getParent();
  }

  /**
   * Clears the pending map and page context, then lets the wrapped tag reset its own fields.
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
   * A String is stored as key 2 for later evaluation. Any other object clears that key and is
   * coerced to RepositoryItem straight away, so the most recent call decides which value the
   * wrapped tag ends up with.
   */
  public void setRepositoryItem(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(2));
      this.mWrapped.setRepositoryItem((RepositoryItem)ExpressionEvaluatorManager.coerce(pCurObj, RepositoryItem.class));
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(2), pCurObj);
    }
  }

  /**
   * Same scheme as setRepositoryItem, using key 3 and RepositoryItemDescriptor as the target type.
   */
  public void setItemDescriptor(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(3));
      this.mWrapped.setItemDescriptor((RepositoryItemDescriptor)ExpressionEvaluatorManager.coerce(pCurObj, RepositoryItemDescriptor.class));
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(3), pCurObj);
    }
  }

  /**
   * A String such as "${flag}" is evaluated to Boolean at doStartTag. A non-String is coerced to
   * Boolean now and passed to the wrapped setHidden.
   */
  public void setHidden(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(4));
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pCurObj, Boolean.class);
      this.mWrapped.setHidden(value);
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(4), pCurObj);
    }
  }

  /**
   * Only Strings are accepted here. The value is always evaluated at doStartTag, even when it
   * holds no expression.
   */
  public void setRepositoryPath(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(5), pValue);
  }

  public void setItemDescriptorName(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(6), pValue);
  }

  /**
   * Follows setHidden with key 7, so a Boolean literal takes effect immediately and a String waits
   * for evaluation.
   */
  public void setExpert(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(7));
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pCurObj, Boolean.class);
      this.mWrapped.setExpert(value);
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(7), pCurObj);
    }
  }

  /**
   * Keys 8 to 11 hold plain String attributes. Each result of evaluation is cast to String before
   * reaching the wrapped tag.
   */
  public void setExcluded(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(8), pValue);
  }

  public void setExcludedCategories(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(9), pValue);
  }

  public void setCategories(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(10), pValue);
  }

  public void setSpecificProperties(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(11), pValue);
  }

  /**
   * Key 12 is the highest code, and this setter coerces to Boolean the same way setHidden does.
   */
  public void setHideSingleCategoryDescriptor(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(12));
      Boolean value = (Boolean)ExpressionEvaluatorManager.coerce(pCurObj, Boolean.class);
      this.mWrapped.setHideSingleCategoryDescriptor(value);
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(12), pCurObj);
    }
  }

  /**
   * The wrapped tag keeps any values already pushed into it; only the wrapper's own pending state
   * is dropped here.
   */
  private void initWrapper() {
    this.mPageContext_ = null;

    this.mIdToValue = null;
  }

  /**
   * For each pending entry, the key selects the attribute name used for evaluation, the expected
   * type and the wrapped setter. A key with no matching case is skipped, since the switch has no
   * default.
   */
  private void evaluateExpressions() throws JspException {
    PageContext ctx = this.mPageContext_;
    if (this.mIdToValue == null) {
      return;
    }

    Iterator valSetIter = this.mIdToValue.entrySet().iterator();
    while (valSetIter.hasNext()) {
      Map.Entry entry = (Map.Entry)valSetIter.next();
      // Example: key 4 with "${item.hidden}" becomes evaluate("hidden", "${item.hidden}",
      // Boolean.class, this, ctx), cast to Boolean and passed to setHidden.
      switch (((Integer)entry.getKey()).intValue()) {
      case 0:
        this.mWrapped.setId((String)ExpressionEvaluatorManager.evaluate("id", (String)entry.getValue(), String.class, this, ctx)); break;
      case 1:
        this.mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, ctx)); break;
      case 2:
        this.mWrapped.setRepositoryItem((RepositoryItem)ExpressionEvaluatorManager.evaluate("repositoryItem", (String)entry.getValue(), RepositoryItem.class, this, ctx)); break;
      case 3:
        this.mWrapped.setItemDescriptor((RepositoryItemDescriptor)ExpressionEvaluatorManager.evaluate("itemDescriptor", (String)entry.getValue(), RepositoryItemDescriptor.class, this, ctx)); break;
      case 4:
        this.mWrapped.setHidden((Boolean)ExpressionEvaluatorManager.evaluate("hidden", (String)entry.getValue(), Boolean.class, this, ctx)); break;
      case 5:
        this.mWrapped.setRepositoryPath((String)ExpressionEvaluatorManager.evaluate("repositoryPath", (String)entry.getValue(), String.class, this, ctx)); break;
      case 6:
        this.mWrapped.setItemDescriptorName((String)ExpressionEvaluatorManager.evaluate("itemDescriptorName", (String)entry.getValue(), String.class, this, ctx)); break;
      case 7:
        this.mWrapped.setExpert((Boolean)ExpressionEvaluatorManager.evaluate("expert", (String)entry.getValue(), Boolean.class, this, ctx)); break;
      case 8:
        this.mWrapped.setExcluded((String)ExpressionEvaluatorManager.evaluate("excluded", (String)entry.getValue(), String.class, this, ctx)); break;
      case 9:
        this.mWrapped.setExcludedCategories((String)ExpressionEvaluatorManager.evaluate("excludedCategories", (String)entry.getValue(), String.class, this, ctx)); break;
      case 10:
        this.mWrapped.setCategories((String)ExpressionEvaluatorManager.evaluate("categories", (String)entry.getValue(), String.class, this, ctx)); break;
      case 11:
        this.mWrapped.setSpecificProperties((String)ExpressionEvaluatorManager.evaluate("specificProperties", (String)entry.getValue(), String.class, this, ctx)); break;
      case 12:
        this.mWrapped.setHideSingleCategoryDescriptor((Boolean)ExpressionEvaluatorManager.evaluate("hideSingleCategoryDescriptor", (String)entry.getValue(), Boolean.class, this, ctx));
      }
    }
  }
}
