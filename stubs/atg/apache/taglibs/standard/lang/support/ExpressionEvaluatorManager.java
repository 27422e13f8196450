// Stand-in for the host application server's relocated copy of the JSTL expression evaluator
// (see README, stubs/). The container has already evaluated each attribute (the TLD marks them
// rtexprvalue), so evaluate does not evaluate again: it only converts the value to the type asked
// for, with taglibs:standard's coerce.
package atg.apache.taglibs.standard.lang.support;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

public class ExpressionEvaluatorManager {

  public static Object evaluate(String pAttributeName, String pExpression, Class pExpectedType,
                                Tag pTag, PageContext pPageContext) throws JspException {
    return coerce(pExpression, pExpectedType);
  }

  public static Object coerce(Object pValue, Class pType) throws JspException {
    return org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(pValue, pType);
  }
}
