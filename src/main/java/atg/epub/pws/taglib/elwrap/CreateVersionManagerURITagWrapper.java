/*
 * Lets CreateVersionManagerURITag accept expression attributes. Keys 0 to 6 cover String
 * attributes, which are always deferred. Keys 7 to 9 cover repositoryItem, virtualFile and object,
 * which are deferred only when given as Strings and are otherwise applied immediately. At
 * doStartTag each deferred value is evaluated with the saved page context and set on the wrapped
 * tag before delegation. Other calls pass straight through, and release forgets the page context
 * and pending values.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.CreateVersionManagerURITag;
import atg.repository.RepositoryItem;
import atg.vfs.VirtualFile;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class CreateVersionManagerURITagWrapper
  implements IterationTag, Serializable
{
  protected CreateVersionManagerURITag mWrapped;
  transient PageContext mPageContext_;
  /**
   * Keys: 0 id, 1 var, 2 versionManagerName, 3 componentName, 4 itemDescriptorName, 5 itemId, 6
   * virtualFilePath, 7 repositoryItem, 8 virtualFile, 9 object.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;

  public CreateVersionManagerURITagWrapper()
  {
    this.mWrapped = _createWrapped();
  }

  protected CreateVersionManagerURITag _createWrapped()
  {
    return new CreateVersionManagerURITag();
  }

  public int doAfterBody() throws JspException
  {
    return this.mWrapped.doAfterBody();
  }

  public int doEndTag() throws JspException {
    return this.mWrapped.doEndTag();
  }

  /**
   * Pending values are resolved before delegation, because the wrapped tag reads them when it
   * starts.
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
   * The five String setters that follow differ only in key, from 2 to 6. Each overwrites any
   * earlier value stored for the same key.
   */
  public void setVersionManagerName(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(2), pValue);
  }

  public void setComponentName(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(3), pValue);
  }

  public void setItemDescriptorName(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(4), pValue);
  }

  public void setItemId(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(5), pValue);
  }

  public void setVirtualFilePath(String pValue) {
    if (this.mIdToValue == null)
      this.mIdToValue = new HashMap();
    this.mIdToValue.put(NumberTable.getInteger(6), pValue);
  }

  /**
   * Non-String values are coerced to RepositoryItem immediately and replace any pending key 7
   * expression. A String waits for doStartTag.
   */
  public void setRepositoryItem(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(7));
      this.mWrapped.setRepositoryItem((RepositoryItem)ExpressionEvaluatorManager.coerce(pCurObj, RepositoryItem.class));
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(7), pCurObj);
    }
  }

  /**
   * Same pattern as setRepositoryItem, using key 8 and VirtualFile.
   */
  public void setVirtualFile(Object pCurObj) throws JspException {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(8));
      this.mWrapped.setVirtualFile((VirtualFile)ExpressionEvaluatorManager.coerce(pCurObj, VirtualFile.class));
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(8), pCurObj);
    }
  }

  /**
   * A non-String is passed to the wrapped tag unconverted, so this setter cannot throw
   * JspException. Any String is stored as an expression and evaluated later, even when it contains
   * no expression syntax.
   */
  public void setObject(Object pCurObj) {
    if (!(pCurObj instanceof String)) {
      if (this.mIdToValue != null) this.mIdToValue.remove(NumberTable.getInteger(9));
      this.mWrapped.setObject(pCurObj);
    } else {
      if (this.mIdToValue == null)
        this.mIdToValue = new HashMap();
      this.mIdToValue.put(NumberTable.getInteger(9), pCurObj);
    }
  }

  private void initWrapper() {
    this.mPageContext_ = null;

    this.mIdToValue = null;
  }

  /**
   * Nothing is evaluated after release or before any setter runs, because mIdToValue is null then.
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
        this.mWrapped.setVersionManagerName((String)ExpressionEvaluatorManager.evaluate("versionManagerName", (String)entry.getValue(), String.class, this, ctx)); break;
      case 3:
        this.mWrapped.setComponentName((String)ExpressionEvaluatorManager.evaluate("componentName", (String)entry.getValue(), String.class, this, ctx)); break;
      case 4:
        this.mWrapped.setItemDescriptorName((String)ExpressionEvaluatorManager.evaluate("itemDescriptorName", (String)entry.getValue(), String.class, this, ctx)); break;
      case 5:
        this.mWrapped.setItemId((String)ExpressionEvaluatorManager.evaluate("itemId", (String)entry.getValue(), String.class, this, ctx)); break;
      case 6:
        this.mWrapped.setVirtualFilePath((String)ExpressionEvaluatorManager.evaluate("virtualFilePath", (String)entry.getValue(), String.class, this, ctx)); break;
      case 7:
        this.mWrapped.setRepositoryItem((RepositoryItem)ExpressionEvaluatorManager.evaluate("repositoryItem", (String)entry.getValue(), RepositoryItem.class, this, ctx)); break;
      case 8:
        this.mWrapped.setVirtualFile((VirtualFile)ExpressionEvaluatorManager.evaluate("virtualFile", (String)entry.getValue(), VirtualFile.class, this, ctx)); break;
      // Evaluation targets Object.class, so the result is passed through uncast. For example,
      // "${file}" yields whatever object the expression resolves to.
      case 9:
        this.mWrapped.setObject(ExpressionEvaluatorManager.evaluate("object", (String)entry.getValue(), Object.class, this, ctx));
      }
    }
  }
}
