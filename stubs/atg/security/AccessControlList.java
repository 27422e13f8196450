// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.security;

import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Who holds which rights: entries of a persona and its rights, in the order they were added.
 */
public class AccessControlList {

  private List mPersonae = new ArrayList();
  private List mRights = new ArrayList();

  public AccessControlList() {
  }

  /** Grants the rights to the persona; a persona already listed gets them added to its own */
  public synchronized void addEntry(Persona pPersona, String... pRights) {
    int i = indexOf(pPersona);
    if (i < 0) {
      mPersonae.add(pPersona);
      mRights.add(new LinkedHashSet());
      i = mPersonae.size() - 1;
    }
    ((Set) mRights.get(i)).addAll(Arrays.asList(pRights));
  }

  /** The personae listed, in the order they were added */
  public synchronized Persona[] getPersonae() {
    return (Persona[]) mPersonae.toArray(new Persona[mPersonae.size()]);
  }

  /**
   * True when the list gives the right to the user's persona, or to a role or organization the
   * user is in. Nobody (null) holds no rights.
   */
  public synchronized boolean hasAccess(User pUser, String pRight) {
    if (pUser == null)
      return false;
    for (int i = 0; i < mPersonae.size(); i++) {
      if (((Set) mRights.get(i)).contains(pRight)
          && pUser.hasPersona((Persona) mPersonae.get(i)))
        return true;
    }
    return false;
  }

  private int indexOf(Persona pPersona) {
    for (int i = 0; i < mPersonae.size(); i++) {
      if (((Persona) mPersonae.get(i)).getName().equals(pPersona.getName()))
        return i;
    }
    return -1;
  }
}
