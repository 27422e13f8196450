// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.userdirectory;

import atg.security.Persona;

import java.util.ArrayList;
import java.util.List;

/**
 * A user, role or organization of the user directory: its name and the persona that names it (by
 * default a persona of the same name).
 */
public abstract class DirectoryPrincipal {

  private String mName;
  private Persona mPersona;
  private List mGroups = new ArrayList();

  protected DirectoryPrincipal(String pName) {
    mName = pName;
    mPersona = new Persona(pName);
  }

  public String getName() { return mName; }

  public Persona getPersona() { return mPersona; }

  public void setPersona(Persona pPersona) { mPersona = pPersona; }

  /** Records a role or organization this principal was put in */
  synchronized void addGroup(DirectoryPrincipal pGroup) {
    mGroups.add(pGroup);
  }

  /**
   * True when the persona (compared by name) is this principal's own, or that of a role or
   * organization this principal is in, directly or through other roles.
   */
  public synchronized boolean hasPersona(Persona pPersona) {
    if (mPersona != null && mPersona.getName().equals(pPersona.getName()))
      return true;
    for (int i = 0; i < mGroups.size(); i++) {
      if (((DirectoryPrincipal) mGroups.get(i)).hasPersona(pPersona))
        return true;
    }
    return false;
  }
}
