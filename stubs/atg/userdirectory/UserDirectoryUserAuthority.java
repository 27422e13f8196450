// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.userdirectory;

import atg.security.Persona;

import java.util.ArrayList;
import java.util.List;

/**
 * The user directory: the users, roles and organizations put in, found by persona or login.
 */
public class UserDirectoryUserAuthority {

  private List mPrincipals = new ArrayList();

  public UserDirectoryUserAuthority() {
  }

  /** Adds a user, role or organization to the directory */
  public synchronized void addPrincipal(DirectoryPrincipal pPrincipal) {
    mPrincipals.add(pPrincipal);
  }

  /** The principal whose persona has the persona's name, or null */
  public synchronized DirectoryPrincipal getPrincipalForPersona(Persona pPersona) {
    if (pPersona == null)
      return null;
    for (int i = 0; i < mPrincipals.size(); i++) {
      DirectoryPrincipal principal = (DirectoryPrincipal) mPrincipals.get(i);
      if (principal.getPersona() != null
          && principal.getPersona().getName().equals(pPersona.getName()))
        return principal;
    }
    return null;
  }

  /** The user with that login, or null */
  public synchronized User getUser(String pLogin) {
    for (int i = 0; i < mPrincipals.size(); i++) {
      Object principal = mPrincipals.get(i);
      if (principal instanceof User && ((User) principal).getLogin().equals(pLogin))
        return (User) principal;
    }
    return null;
  }
}
