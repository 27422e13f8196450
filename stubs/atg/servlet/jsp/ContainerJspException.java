// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.servlet.jsp;

import javax.servlet.jsp.JspException;

/**
 * A JspException that carries the failure of a container call.
 */
public class ContainerJspException extends JspException {

  public ContainerJspException(Throwable pCause) {
    super(pCause);
  }
}
