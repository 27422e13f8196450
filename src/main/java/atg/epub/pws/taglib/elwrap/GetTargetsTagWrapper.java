/*
 * Defers the attributes of a GetTargetsTag until the tag starts so that they can be expressions.
 * The var and id setters, and setOneOff when given a string, store the raw text in mIdToValue
 * under slots 0 to 2. doStartTag runs evaluateExpressions, which evaluates each text against the
 * page context from setPageContext, as a String or, for oneOff, as a Boolean, and calls the
 * wrapped tag's setter before delegating the start. Other lifecycle calls are forwarded unchanged,
 * and release clears the stored texts and the context first.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetTargetsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-------------------------------------
// This is a wrapper class for the '/atg/epub/pws/taglib/GetTargetsTag' tag
//-------------------------------------

public class GetTargetsTagWrapper
implements IterationTag, Serializable
{
  /**
   * The delegate that receives the evaluated values and every forwarded lifecycle call.
   */
  protected GetTargetsTag mWrapped;

  
  //-------------------------------------
  public GetTargetsTagWrapper()
  {
    // A subclass can override _createWrapped, but that override runs during this constructor,
    // before the subclass's own fields are set.
    mWrapped = _createWrapped();
	
  } // <constructor>

  //-------------------------------------
  protected GetTargetsTag _createWrapped()
  {
    return new GetTargetsTag();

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
    
        return mWrapped.doEndTag();


    
  } // doEndTag
  
  //-------------------------------------
  public int doStartTag() 
    throws JspException
  {
    
        // Evaluation runs on every start because the map is emptied only by release.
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
    
        // The wrapper's map and context are cleared before the wrapped tag's own release.
        initWrapper();
        mWrapped.release();


    
  } // release
  
  //-------------------------------------
  public void setPageContext(javax.servlet.jsp.PageContext pPageContext) 
  {
    // Transient, so the context is not serialized and must be set again after deserialization.
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(pPageContext);

    
  } // setPageContext
  
  //-------------------------------------
  public void setParent(Tag pParent) 
  {
    
        mWrapped.setParent(pParent);


    
  } // setParent
  
  //-------------------------------------
  public void setVar(java.lang.String pVar) 
  {
    
        // The map is created only when an attribute arrives; otherwise evaluation is skipped.
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(0), pVar);


    
  } // setVar
  
  //-------------------------------------
  public void setId(java.lang.String pId) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(1), pId);


    
  } // setId
  
  //-------------------------------------
  public void setOneOff(java.lang.Object pOneOff) 
    throws JspException
  {
    
    // Any non-String value, null included, is coerced to Boolean and applied at once, so a Boolean
    // object needs no evaluation.
    if (! (pOneOff instanceof java.lang.String)) {
      // Removing slot 2 prevents a string recorded earlier from overriding this value at start.
      // For example, setOneOff("${flag}") followed by setOneOff(Boolean.TRUE) leaves only
      // Boolean.TRUE applied.
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(2));
      Boolean oneOff = (Boolean) ExpressionEvaluatorManager.coerce(pOneOff, Boolean.class);
      mWrapped.setOneOff(oneOff);
      return;
    } // end of if ()
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    } // end of if ()
    // A string is deferred; at doStartTag case 2 evaluates it with Boolean as the expected type.
    mIdToValue.put(NumberTable.getInteger(2), pOneOff);


    
  } // setOneOff
  
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Maps slot number to raw attribute text; slot 2 holds text only for the string form of oneOff.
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
    // Nothing was recorded since construction or the last release, so the wrapped tag is left as
    // it is.
    if (mIdToValue == null) {
      return;
    } // end of if ()
    // HashMap order is unspecified, so setVar, setId and setOneOff may reach the wrapped tag in
    // any order.
    for (Iterator idToValueIterator = mIdToValue.entrySet().iterator(); idToValueIterator.hasNext(); ) {
      Map.Entry id2ValueMapEntry = (Map.Entry) idToValueIterator.next();
      // Keys with no case are ignored, so each slot written by a setter needs a matching case
      // here.
      switch (((Integer) id2ValueMapEntry.getKey()).intValue()) {
  case 0: 
     { 
      mWrapped.setVar
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("var", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 0
  case 1: 
     { 
      mWrapped.setId
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("id", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 1
  case 2: 
     { 
      // Unlike the other cases, this one casts the evaluated result to Boolean to match the
      // wrapped setter.
      mWrapped.setOneOff
        ((java.lang.Boolean) ExpressionEvaluatorManager.evaluate("oneOff", (String) id2ValueMapEntry.getValue(),
                                                                 java.lang.Boolean.class, this, pageContext));
        break;

     } // end of case 2
      } // end of switch
    } // end of for ()
  } // evaluateExpressions


} // <class GetTargetsTagWrapper>
