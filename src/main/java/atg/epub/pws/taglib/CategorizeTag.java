package atg.epub.pws.taglib;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.dynamo.LangLicense;
import atg.web.tagsupport.PageVariableTagSupport;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The <code>CategorizeTag</code> groups the property descriptors of an item type by category.
 * The page variable is a List holding, for each category in order, a
 * {@link CategoryPropertyDescriptor} followed by the category's property descriptors in their
 * own order. Categories are ordered by their position in <code>categories</code>; those not
 * listed there follow, and categories of equal priority are ordered by collation of their names.
 * A property with no category falls in the category "".
 */
public class CategorizeTag extends PageVariableTagSupport {

  /** Orders category names; read by CategoryPropertyDescriptor */
  public static final Collator COLLATOR = Collator.getInstance(LangLicense.getLicensedDefault());

  //-------------------------------------
  /** The item whose item type is used. [Optional] */
  //-------------------------------------
  private RepositoryItem mRepositoryItem = null;

  public void setRepositoryItem(RepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  public RepositoryItem getRepositoryItem() {
    return mRepositoryItem;
  }

  //-------------------------------------
  /** The item type. [Optional, takes precedence over the others] */
  //-------------------------------------
  private RepositoryItemDescriptor mItemDescriptor = null;

  public void setItemDescriptor(RepositoryItemDescriptor pItemDescriptor) {
    mItemDescriptor = pItemDescriptor;
  }

  public RepositoryItemDescriptor getItemDescriptor() {
    return mItemDescriptor;
  }

  //-------------------------------------
  /** Nucleus path of the repository holding itemDescriptorName. [Optional] */
  //-------------------------------------
  private String mRepositoryPath = null;

  public void setRepositoryPath(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  //-------------------------------------
  /** Name of the item type in the repository at repositoryPath. [Optional] */
  //-------------------------------------
  private String mItemDescriptorName = null;

  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }

  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  //-------------------------------------
  /** If true, hidden properties are kept. [Optional, false; null counts as false] */
  //-------------------------------------
  private boolean mHidden = false;

  public void setHidden(Boolean pHidden) {
    mHidden = (pHidden != null) && pHidden.booleanValue();
  }

  public boolean isHidden() {
    return mHidden;
  }

  //-------------------------------------
  /** If true, expert properties are kept. [Optional, false; null counts as false] */
  //-------------------------------------
  private boolean mExpert = false;

  public void setExpert(Boolean pExpert) {
    mExpert = (pExpert != null) && pExpert.booleanValue();
  }

  public boolean isExpert() {
    return mExpert;
  }

  //-------------------------------------
  /** Comma-separated names of properties to leave out. [Optional] */
  //-------------------------------------
  private String mExcluded = null;

  public void setExcluded(String pExcluded) {
    mExcluded = pExcluded;
  }

  public String getExcluded() {
    return mExcluded;
  }

  //-------------------------------------
  /** Comma-separated names of categories whose properties are left out. [Optional] */
  //-------------------------------------
  private String mExcludedCategories = null;

  public void setExcludedCategories(String pExcludedCategories) {
    mExcludedCategories = pExcludedCategories;
  }

  public String getExcludedCategories() {
    return mExcludedCategories;
  }

  //-------------------------------------
  /** Comma-separated category names, first has the highest priority. [Optional] */
  //-------------------------------------
  private String mCategories = null;

  public void setCategories(String pCategories) {
    mCategories = pCategories;
  }

  public String getCategories() {
    return mCategories;
  }

  //-------------------------------------
  /** Comma-separated names of the only properties to keep, when set. [Optional] */
  //-------------------------------------
  private String mSpecificProperties = null;

  public void setSpecificProperties(String pSpecificProperties) {
    mSpecificProperties = pSpecificProperties;
  }

  public String getSpecificProperties() {
    return mSpecificProperties;
  }

  //-------------------------------------
  /** If true, a lone category's descriptor is left out. [Optional, false; null counts as false] */
  //-------------------------------------
  private boolean mHideSingleCategoryDescriptor = false;

  public void setHideSingleCategoryDescriptor(Boolean pHideSingleCategoryDescriptor) {
    mHideSingleCategoryDescriptor = (pHideSingleCategoryDescriptor != null)
      && pHideSingleCategoryDescriptor.booleanValue();
  }

  public boolean isHideSingleCategoryDescriptor() {
    return mHideSingleCategoryDescriptor;
  }

  //-------------------------------------
  /**
   * Filters the item type's properties, groups them by category and stores the list.
   *
   * @return EVAL_BODY_INCLUDE
   */
  public int doStartTag() throws JspException {
    // findItemDescriptor() returns a type or throws, never null. A null property array gives an
    // empty list.
    DynamicPropertyDescriptor[] props = findItemDescriptor().getPropertyDescriptors();
    // split() never returns null, so the contains and indexOf calls below need no guards.
    List excluded = split(getExcluded());
    List excludedCategories = split(getExcludedCategories());
    List categories = split(getCategories());
    // A blank specificProperties, as EL gives for a missing value, counts as not set.
    List specific = StringUtils.isBlank(getSpecificProperties())
      ? null : split(getSpecificProperties());

    // Category name to its properties, and the category descriptors in order of first use
    Map byCategory = new HashMap();
    List descriptors = new ArrayList();
    for (int i = 0; props != null && i < props.length; i++) {
      DynamicPropertyDescriptor pd = props[i];
      // split() drops empty entries, so the "" category can never be named in categories or
      // excludedCategories; it always ranks with the unlisted ones.
      String category = (pd.getCategory() == null) ? "" : pd.getCategory();
      // Any one test drops the property. specificProperties narrows further but does not override
      // the hidden and expert tests.
      if ((pd.isHidden() && !isHidden()) || (pd.isExpert() && !isExpert())
          || excluded.contains(pd.getName())
          || (specific != null && !specific.contains(pd.getName()))
          || excludedCategories.contains(category)) {
        continue;
      }
      // A category gets a descriptor only once one of its properties passes the filter, so a fully
      // filtered category has no header.
      List members = (List) byCategory.get(category);
      if (members == null) {
        members = new ArrayList();
        byCategory.put(category, members);
        // An unlisted category gets the number of listed ones, so it follows all of them.
        int priority = categories.indexOf(category);
        if (priority < 0) {
          // With categories "Pricing", Pricing gets 0 while Basics and "" both get 1 and then
          // order by collation: "#Pricing price # color #Basics name sku".
          priority = categories.size();
        }
        descriptors.add(new CategoryPropertyDescriptor(category, priority));
      }
      members.add(pd);
    }
    // The category order of the result comes only from this sort, by the descriptors' own
    // ordering.
    Collections.sort(descriptors);

    // Only an exact count of one hides the header. With two or more categories, every header is
    // kept.
    boolean hideDescriptor = isHideSingleCategoryDescriptor() && descriptors.size() == 1;
    List result = new ArrayList();
    for (int i = 0; i < descriptors.size(); i++) {
      CategoryPropertyDescriptor cpd = (CategoryPropertyDescriptor) descriptors.get(i);
      if (!hideDescriptor) {
        result.add(cpd);
      }
      // Each descriptor was added together with its map entry, so this list is never null.
      // Properties keep the order of the descriptor array.
      result.addAll((List) byCategory.get(cpd.getName()));
    }
    setPageVariable(result);
    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  /**
   * The item type: itemDescriptor, else repositoryItem's type, else the type itemDescriptorName
   * in the repository at repositoryPath.
   */
  private RepositoryItemDescriptor findItemDescriptor() throws JspException {
    // itemDescriptor wins even when the other attributes are also set.
    if (getItemDescriptor() != null) {
      return getItemDescriptor();
    }
    RepositoryItemDescriptor rid = null;
    try {
      if (getRepositoryItem() != null) {
        rid = getRepositoryItem().getItemDescriptor();
      } else if (!StringUtils.isBlank(getRepositoryPath())
                 && !StringUtils.isBlank(getItemDescriptorName())) {
        Object component = getDynamoRequest().resolveName(getRepositoryPath());
        // This also covers a path that names nothing.
        if (!(component instanceof Repository)) {
          throw new JspException("categorize: no repository at " + getRepositoryPath());
        }
        // A RepositoryException from this lookup is wrapped below as a JspException.
        rid = ((Repository) component).getItemDescriptor(getItemDescriptorName());
        if (rid == null) {
          throw new JspException("categorize: no item type " + getItemDescriptorName()
                                 + " in " + getRepositoryPath());
        }
      } else {
        throw new JspException("categorize: needs itemDescriptor, repositoryItem, or"
                               + " repositoryPath and itemDescriptorName");
      }
    } catch (RepositoryException e) {
      throw new JspException(e);
    }
    // Only the repositoryItem branch can reach here with null; the other branches have already
    // returned a type or thrown.
    if (rid == null) {
      throw new JspException("categorize: the repository item has no item type");
    }
    return rid;
  }

  //-------------------------------------
  /**
   * The trimmed, non-empty entries of a comma-separated list; empty for null.
   */
  private List split(String pList) {
    List list = new ArrayList();
    if (pList != null) {
      // Both empty tokens and blank ones are dropped: "sku, color" gives [sku, color], and " , "
      // gives [].
      StringTokenizer st = new StringTokenizer(pList, ",");
      while (st.hasMoreTokens()) {
        String token = st.nextToken().trim();
        if (token.length() > 0) {
          list.add(token);
        }
      }
    }
    return list;
  }

  //-------------------------------------
  @Override
  public void release() {
    // Every attribute returns to its default so a reused tag instance carries nothing over.
    super.release();
    setRepositoryItem(null);
    setItemDescriptor(null);
    setRepositoryPath(null);
    setItemDescriptorName(null);
    setHidden(Boolean.FALSE);
    setExpert(Boolean.FALSE);
    setExcluded(null);
    setExcludedCategories(null);
    setCategories(null);
    setSpecificProperties(null);
    setHideSingleCategoryDescriptor(Boolean.FALSE);
  }

  //-------------------------------------
  /**
   * This class does not need to be a Nucleus component.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    @Override
    protected String getIdType(TagData pData) {
      // The page variable is declared as a List because it mixes category descriptors and property
      // descriptors.
      return List.class.getName();
    }

    @Override
    protected String getTagName() {
      return "categorize";
    }
  }
}
