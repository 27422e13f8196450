/*
 * Adds expression support to a GetTargetDefsTag by postponing its var, id and topologyType values.
 * The setters only record the raw strings in mIdToValue under slots 0, 1 and 2. On doStartTag,
 * evaluateExpressions evaluates each recorded string as a String using the page context kept from
 * setPageContext and passes the result to the wrapped tag's setter; only then does the wrapped
 * doStartTag run. All other lifecycle calls are forwarded unchanged, and release clears the
 * recorded strings and the context before the wrapped tag is released.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetTargetDefsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-------------------------------------
// This is a wrapper class for the '/atg/epub/pws/taglib/GetTargetDefsTag' tag
//-------------------------------------

public class GetTargetDefsTagWrapper
implements IterationTag, Serializable
{
  /**
   * The delegate that receives the evaluated values and every forwarded lifecycle call.
   */
  protected GetTargetDefsTag mWrapped;

  
  //-------------------------------------
  public GetTargetDefsTagWrapper()
  {
    // The factory runs inside this constructor, so an override in a subclass sees that subclass's
    // fields still uninitialized.
    mWrapped = _createWrapped();
	
  } // <constructor>

  //-------------------------------------
  protected GetTargetDefsTag _createWrapped()
  {
    return new GetTargetDefsTag();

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
    
        // Must come before the delegated start; the map survives this call, so a reused instance
        // evaluates the same strings again.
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
    
        // Forgetting the strings first means a reused instance starts with no deferred attributes.
        initWrapper();
        mWrapped.release();


    
  } // release
  
  //-------------------------------------
  public void setPageContext(javax.servlet.jsp.PageContext pPageContext) 
  {
    // The field is transient, so after deserialization it stays null until this is called again.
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
    
        // The map is lazily created, and a null map is what tells evaluateExpressions to do
        // nothing.
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        // Slot 0 is read by case 0; calling the setter twice keeps only the last text.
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
  public void setTopologyType(java.lang.String pTopologyType) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        // For example, setTopologyType("${type}") stores the text under slot 2, and at start case
        // 2 evaluates it as a String and calls setTopologyType on the wrapped tag.
        mIdToValue.put(NumberTable.getInteger(2), pTopologyType);


    
  } // setTopologyType
  
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Raw attribute strings by slot number; the numbers mean something only together with the switch
   * below.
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
    // No attribute was recorded since construction or the last release.
    if (mIdToValue == null) {
      return;
    } // end of if ()
    // Iteration over a HashMap has no set order, so the setters may be applied in any order.
    for (Iterator idToValueIterator = mIdToValue.entrySet().iterator(); idToValueIterator.hasNext(); ) {
      Map.Entry id2ValueMapEntry = (Map.Entry) idToValueIterator.next();
      // A key with no matching case falls through and is ignored.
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
      mWrapped.setTopologyType
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("topologyType", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 2
      } // end of switch
    } // end of for ()
  } // evaluateExpressions


} // <class GetTargetDefsTagWrapper>
