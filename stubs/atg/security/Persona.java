// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.security;

/**
 * A name under which access is granted: the persona of a user, role or organization.
 */
public class Persona {

  private String mName;

  public Persona(String pName) {
    mName = pName;
  }

  public String getName() { return mName; }
}
