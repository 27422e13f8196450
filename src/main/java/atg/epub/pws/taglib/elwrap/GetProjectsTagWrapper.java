/*
 * Defers the attribute values of a GetProjectsTag until the tag starts. The setters store each raw
 * string in mIdToValue under a slot number from 0 to 6. doStartTag then runs evaluateExpressions,
 * which evaluates those strings against the page context saved by setPageContext and passes each
 * result to the wrapped tag's setter of the same name. The body, end, parent and release calls are
 * forwarded unchanged; release also forgets the stored strings and context. The one exception is
 * the projectIds attribute: a value that is not a string skips evaluation and goes to the wrapped
 * tag at once.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetProjectsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-------------------------------------
// This is a wrapper class for the '/atg/epub/pws/taglib/GetProjectsTag' tag
//-------------------------------------

public class GetProjectsTagWrapper
implements IterationTag, Serializable
{
  /**
   * Holds the wrapped tag that does the real work; the wrapper only adds expression evaluation in
   * front of it.
   */
  protected GetProjectsTag mWrapped;

  
  //-------------------------------------
  public GetProjectsTagWrapper()
  {
    // The factory is protected, so a subclass can supply a different GetProjectsTag; its override
    // runs during this constructor.
    mWrapped = _createWrapped();
	
  } // <constructor>

  //-------------------------------------
  protected GetProjectsTag _createWrapped()
  {
    return new GetProjectsTag();

  } // _createWrapped
  
  //-------------------------------------
  public int doAfterBody() 
    throws JspException
  {
    
        return mWrapped.doAfterBody();


    
  } // doAfterBody
  
  //-------------------------------------
  public int doEndTag() 
    throws JspException
  {
    
        // The end-of-tag result comes straight from the wrapped tag; nothing recorded in
        // mIdToValue is touched here.
        return mWrapped.doEndTag();


    
  } // doEndTag
  
  //-------------------------------------
  public int doStartTag() 
    throws JspException
  {
    
        // Attribute values reach the wrapped tag only through this call, so a wrapped doStartTag
        // called directly would see none of the deferred strings.
        evaluateExpressions();
        return mWrapped.doStartTag();


    
  } // doStartTag
  
  //-------------------------------------
  public javax.servlet.jsp.tagext.Tag getParent() 
  {
    
        return mWrapped.getParent();


    
  } // getParent
  
  //-------------------------------------
  public void release() 
  {
    
        // Page context and stored strings are dropped before the wrapped tag releases its own
        // state.
        initWrapper();
        mWrapped.release();


    
  } // release
  
  //-------------------------------------
  public void setPageContext(javax.servlet.jsp.PageContext pPageContext) 
  {
    // The field is transient, so a deserialized wrapper has a null context until this is called
    // again.
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(pPageContext);

    
  } // setPageContext
  
  //-------------------------------------
  public void setParent(Tag pParent) 
  {
    
        mWrapped.setParent(pParent);


    
  } // setParent
  
  //-------------------------------------
  public void setId(java.lang.String pId) 
  {
    
        // The map is allocated only when the first attribute arrives; until then
        // evaluateExpressions returns at once.
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        // Slot 0 is read by case 0 below; a second call with the same slot overwrites the first
        // text.
        mIdToValue.put(NumberTable.getInteger(0), pId);


    
  } // setId
  
  //-------------------------------------
  public void setVar(java.lang.String pVar) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(1), pVar);


    
  } // setVar
  
  //-------------------------------------
  public void setStatus(java.lang.String pStatus) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        // Status is always deferred as a string and later evaluated as a String.
        mIdToValue.put(NumberTable.getInteger(2), pStatus);


    
  } // setStatus
  
  //-------------------------------------
  public void setProjectIds(java.lang.Object pProjectIds) 
  {
    
    // A collection or any other non-string object, or null, is handed to the wrapped tag
    // unchanged, with no coercion.
    if (! (pProjectIds instanceof java.lang.String)) {
      // Removing slot 3 stops a string recorded earlier from overriding this direct value at
      // doStartTag. For example, setProjectIds("${ids}") followed by setProjectIds(list) applies
      // only list.
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(3));
      mWrapped.setProjectIds(pProjectIds);
      return;
    } // end of if ()
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    } // end of if ()
    // A string is kept as an expression; if a non-string call came earlier, this string will
    // replace that value when the tag starts.
    mIdToValue.put(NumberTable.getInteger(3), pProjectIds);


    
  } // setProjectIds
  
  //-------------------------------------
  public void setSortProperties(java.lang.String pSortProperties) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(4), pSortProperties);


    
  } // setSortProperties
  
  //-------------------------------------
  public void setIndex(java.lang.String pIndex) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(5), pIndex);


    
  } // setIndex
  
  //-------------------------------------
  public void setCount(java.lang.String pCount) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(6), pCount);


    
  } // setCount
  
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Maps slot number to raw attribute text; the numbers hold only inside this class, through the
   * switch in evaluateExpressions.
   */
  HashMap mIdToValue;
  private static final long serialVersionUID = 1L;
  
  //-------------------------------------
  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;

    
  } // initWrapper
  
  //-------------------------------------
  private void evaluateExpressions() 
    throws JspException
  {
    PageContext pageContext = mPageContext_;
    // A null map means no attribute was set since construction or the last release.
    if (mIdToValue == null) {
      return;
    } // end of if ()
    // HashMap iteration order is unspecified, so the wrapped setters may be called in any order.
    for (Iterator idToValueIterator = mIdToValue.entrySet().iterator(); idToValueIterator.hasNext(); ) {
      Map.Entry id2ValueMapEntry = (Map.Entry) idToValueIterator.next();
      // A key with no case is skipped silently, so each setter's slot and its case number must
      // stay in step.
      switch (((Integer) id2ValueMapEntry.getKey()).intValue()) {
  case 0: 
     { 
      mWrapped.setId
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("id", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 0
  case 1: 
     { 
      mWrapped.setVar
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("var", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 1
  case 2: 
     { 
      mWrapped.setStatus
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("status", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 2
  case 3: 
     { 
      // This slot is evaluated with Object as the expected type, so no cast is applied and the
      // evaluator decides the result type.
      mWrapped.setProjectIds
        (ExpressionEvaluatorManager.evaluate("projectIds", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.Object.class, this, pageContext));
        break;

     } // end of case 3
  case 4: 
     { 
      mWrapped.setSortProperties
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("sortProperties", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 4
  case 5: 
     { 
      mWrapped.setIndex
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("index", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 5
  case 6: 
     { 
      mWrapped.setCount
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("count", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 6
      } // end of switch
    } // end of for ()
  } // evaluateExpressions


} // <class GetProjectsTagWrapper>
