/*
 * Lets the attributes of a GetProjectsPendingDeploymentTag hold expressions. Each attribute setter
 * records the raw text in mIdToValue under a fixed slot number. When doStartTag runs,
 * evaluateExpressions first evaluates every recorded text against the stored page context and
 * passes the typed result to the matching setter of the wrapped tag; only then does the call reach
 * the wrapped tag. Every other lifecycle call goes straight through to the wrapped instance, so
 * setPageContext must come before doStartTag, and release drops the recorded texts and the
 * context.
 */
package atg.epub.pws.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.deployment.server.Target;
import atg.epub.pws.taglib.GetProjectsPendingDeploymentTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

//-------------------------------------
// This is a wrapper class for the '/atg/epub/pws/taglib/GetProjectsPendingDeploymentTag' tag
//-------------------------------------

public class GetProjectsPendingDeploymentTagWrapper
implements IterationTag, Serializable
{
  /**
   * Built once per wrapper by _createWrapped; it receives every forwarded lifecycle call and every
   * evaluated attribute value.
   */
  protected GetProjectsPendingDeploymentTag mWrapped;

  
  //-------------------------------------
  public GetProjectsPendingDeploymentTagWrapper()
  {
    // Because the constructor calls an overridable factory, a subclass override runs before that
    // subclass's own field initializers.
    mWrapped = _createWrapped();
	
  } // <constructor>

  //-------------------------------------
  protected GetProjectsPendingDeploymentTag _createWrapped()
  {
    return new GetProjectsPendingDeploymentTag();

  } // _createWrapped
  
  //-------------------------------------
  public int doAfterBody() 
    throws JspException
  {
    
        // The wrapper keeps no state between body passes, so the wrapped tag alone decides whether
        // the body repeats.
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
    
        // Evaluation must come first so the wrapped tag starts with evaluated values; the map is
        // not cleared here, so a reused instance evaluates the same texts again on each start.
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
    
        // The map is cleared before the wrapped tag is released, so texts recorded for one use are
        // not applied again unless the attributes are set anew.
        initWrapper();
        mWrapped.release();


    
  } // release
  
  //-------------------------------------
  public void setPageContext(javax.servlet.jsp.PageContext pPageContext) 
  {
    // Kept only for evaluateExpressions; the field is transient, so serialization does not carry
    // it.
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
    
        // The map is created on the first attribute, so a tag with no attributes leaves it null
        // and evaluation is skipped.
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        // Slot 0 has to match case 0 in evaluateExpressions; setting the attribute again replaces
        // the earlier text.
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
  public void setTarget(java.lang.Object pTarget) 
    throws JspException
  {
    
    // A value that is not a String, null included, is taken as already evaluated: it is coerced to
    // Target and applied at once instead of being deferred.
    if (! (pTarget instanceof java.lang.String)) {
      // Removing any string recorded earlier for slot 2 stops evaluateExpressions from overwriting
      // this value. For example, setTarget("${t}") followed by setTarget(targetObj) leaves only
      // targetObj applied.
      if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(2));
      Target target = (Target) ExpressionEvaluatorManager.coerce(pTarget, Target.class);
      mWrapped.setTarget(target);
      return;
    } // end of if ()
    if (mIdToValue == null) {
      mIdToValue = new HashMap();
    } // end of if ()
    // A String is treated as an expression and deferred; at doStartTag it is evaluated with Target
    // as the expected type.
    mIdToValue.put(NumberTable.getInteger(2), pTarget);


    
  } // setTarget
  
  //-------------------------------------
  public void setIndex(java.lang.String pIndex) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(3), pIndex);


    
  } // setIndex
  
  //-------------------------------------
  public void setCount(java.lang.String pCount) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(4), pCount);


    
  } // setCount
  
  //-------------------------------------
  public void setTotalCountVar(java.lang.String pTotalCountVar) 
  {
    
        if (mIdToValue == null) {
          mIdToValue = new HashMap();
        } // end of if ()
        mIdToValue.put(NumberTable.getInteger(5), pTotalCountVar);


    
  } // setTotalCountVar
  
  //-------------------------------------
  transient PageContext mPageContext_;
  /**
   * Maps slot number to raw attribute text; a slot number means something only through the switch
   * in evaluateExpressions.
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
    // No attribute was recorded since construction or the last release, so nothing is applied.
    if (mIdToValue == null) {
      return;
    } // end of if ()
    // HashMap iteration has no set order, so the wrapped setters run in an unspecified order and
    // must not depend on one another.
    for (Iterator idToValueIterator = mIdToValue.entrySet().iterator(); idToValueIterator.hasNext(); ) {
      Map.Entry id2ValueMapEntry = (Map.Entry) idToValueIterator.next();
      // A key with no matching case is ignored, because the switch has no default.
      switch (((Integer) id2ValueMapEntry.getKey()).intValue()) {
  case 0: 
     { 
      // Each call passes the attribute name, the stored text, the expected type, this tag and the
      // page context, then casts the result to the setter's parameter type.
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
      mWrapped.setTarget
        ((atg.deployment.server.Target) ExpressionEvaluatorManager.evaluate("target", (String) id2ValueMapEntry.getValue(),
                                                                            atg.deployment.server.Target.class, this, pageContext));
        break;

     } // end of case 2
  case 3: 
     { 
      mWrapped.setIndex
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("index", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 3
  case 4: 
     { 
      mWrapped.setCount
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("count", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 4
  case 5: 
     { 
      mWrapped.setTotalCountVar
        ((java.lang.String) ExpressionEvaluatorManager.evaluate("totalCountVar", (String) id2ValueMapEntry.getValue(),
                                                                java.lang.String.class, this, pageContext));
        break;

     } // end of case 5
      } // end of switch
    } // end of for ()
  } // evaluateExpressions


} // <class GetProjectsPendingDeploymentTagWrapper>
