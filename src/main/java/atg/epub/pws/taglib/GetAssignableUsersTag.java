package atg.epub.pws.taglib;

import atg.epub.PublishingConfiguration;
import atg.security.AccessControlList;
import atg.security.Persona;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectoryUserAuthority;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.TaskDescriptor;

import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagData;

/**
 *
 * Tag to retrieve all Users who are assignable to a
 * task or work item. This is based on the ACL of a
 * Task Descriptor associated with a task or work item.
 *
 *<p/><br /><br />The resulting collection is a sorted set of
 * User objects, ordered by first and last name. Users that are
 * assigned through roles or organizations are included as well.
 *
 */
public class GetAssignableUsersTag extends PageVariableTagSupport
{
  //---------------------------------------
  /** Class version string                    */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetAssignableUsersTag.java#2 $$Change: 651448 $";

  private java.util.TreeSet mUsers = null;

  private TaskDescriptor mTaskDescriptor = null;

  /**
   * The TaskDescriptor corresponding to the Task
   * or Work Item that this tag will retrieve
   * information for.
   */
  public void setTaskDescriptor(TaskDescriptor pTaskDescriptor)
    { mTaskDescriptor = pTaskDescriptor; }
  public TaskDescriptor getTaskDescriptor()
    { return mTaskDescriptor; }

  //---------------------------------------
  private boolean mIncludeAccUsers = false;

  /**
   * If true, includes the "Admin" user in the assignable user
   * list.
   */
  public void setIncludeAccUsers(boolean pIncludeAccUsers)
    { mIncludeAccUsers = pIncludeAccUsers; }
  public boolean getIncludeAccUsers()
    { return mIncludeAccUsers; }

  public GetAssignableUsersTag()
  {}

  //------------------------------
  public int doStartTag()
    throws JspException
  {
    // A fresh set per invocation; the comparator decides uniqueness, so two users whose names
    // collate equal are told apart by their name in the directory.
    mUsers = new java.util.TreeSet(new UserFirstLastComparator(pageContext));
    // A task descriptor is required: a null one throws here, while a null ACL just exports an
    // empty set.
    AccessControlList acl = getTaskDescriptor().getAccessControlList();

    if (acl != null)
    {
      UserDirectoryUserAuthority userAuthority =
        PublishingConfiguration.getPublishingConfiguration().getUserDirectoryUserAuthority();
      Persona [] personae = acl.getPersonae();
      // Remove Admin
      if (!getIncludeAccUsers())
      {
        // Copy the Personae array, excluding the admin personae
        Persona filteredPersonae[] = new Persona[personae.length];
        int j = 0;
        for (int i=0; i<personae.length; i++)
        {
          // Personae whose names start with "Admin$" are dropped unless includeAccUsers is set;
          // e.g. five personae with two admins leave an array of three.
          if (!personae[i].getName().startsWith("Admin$"))
          {
            filteredPersonae[j] = personae[i];
            j++;
          }
        }

        // Copy the filtered array into the original personae array
        personae = new Persona[j];
        System.arraycopy(filteredPersonae, 0, personae, 0, j);
      }

      for (int i=0; i<personae.length; i++)
      {
        // Each persona resolves to a principal that may be a user, role or organization; other
        // principal types, including null, add nothing.
        addToUserList(userAuthority.getPrincipalForPersona(personae[i]));
      }
    }

    // Set the pageScope attribute
    pageContext.setAttribute(getVar(), mUsers);
    return EVAL_BODY_INCLUDE;
  }


  //------------------------------
  public void release()
  {
    super.release();
    mUsers = null;
    setTaskDescriptor(null);
  }

  //------------------------------
  private void addToUserList(DirectoryPrincipal pPrincipal)
  {
    // Roles and organizations are expanded recursively, so nested groups contribute all their
    // users.
    if (pPrincipal instanceof User)
    {
      addUserToUserList((User)pPrincipal);
    }
    else if (pPrincipal instanceof Role)
    {
      java.util.Collection assignees = ((Role)pPrincipal).getAssignees();
      if (assignees != null)
      {
        java.util.Iterator iterator = assignees.iterator();
        while (iterator.hasNext())
        {
          addToUserList((DirectoryPrincipal)iterator.next());
        }
      }
    }
    else if (pPrincipal instanceof Organization)
    {
      java.util.Collection assignees = ((Organization)pPrincipal).getChildUsers();
      if (assignees != null)
      {
        java.util.Iterator iterator = assignees.iterator();
        while (iterator.hasNext())
        {
          addToUserList((DirectoryPrincipal)iterator.next());
        }
      }
    }
  }

  //------------------------------
  private void addUserToUserList(User pUser)
  {
    // The null check makes additions after release a no-op.
    if((mUsers != null) && (!mUsers.contains(pUser)))
    {
      mUsers.add(pUser);
    }
  }

  //---------------------------------------
  public static class TEI extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData pData)
    { return java.util.Collection.class.getName(); }

    protected String getTagName()
    { return "getAssignableUsers"; }
  }

  public class UserFirstLastComparator implements java.util.Comparator
  {
    private PageContext mPageContext = null;

    UserFirstLastComparator(PageContext pPageContext)
    {
      mPageContext = pPageContext;
    }

    public int compare(Object o1, Object o2)
    {
      // The locale is read from the response on every comparison, falling back to the default
      // collator when none is set.
      java.util.Locale locale = mPageContext.getResponse().getLocale();
      java.text.Collator collator =
        java.text.Collator.getInstance();
      if (locale != null)
      {
        collator = java.text.Collator.getInstance(locale);
      }

      String s1 = null;
      String s2 = null;
      User u1 = (User)o1;
      User u2 = (User)o2;
      String fn1 = u1.getFirstName();
      String ln1 = u1.getLastName();
      String fn2 = u2.getFirstName();
      String ln2 = u2.getLastName();
      // First and last names are joined with no separator; e.g. "Ann" and "Lee" compare as
      // "AnnLee". The checks below keep a missing half from becoming the text "null", and a user
      // with neither name sorts as an empty string.
      s1 = fn1 + ln1;
      s2 = fn2 + ln2;

      if (fn1 == null && ln1 != null)
      {
        s1 = ln1;
      }

      if (fn1 != null && ln1 == null)
      {
        s1 = fn1;
      }

      if (fn1 == null && ln1 == null)
      {
        s1 = "";
      }

      if (fn2 == null && ln2 != null)
      {
        s2 = ln2;
      }

      if (fn2 != null && ln2 == null)
      {
        s2 = fn2;
      }

      if (fn2 == null && ln2 == null)
      {
        s2 = "";
      }

      // We want the first and last names as a single string on the select list...
      int order = collator.compare(s1, s2);
      return (order != 0) ? order : u1.getName().compareTo(u2.getName());
    }
  }
}
