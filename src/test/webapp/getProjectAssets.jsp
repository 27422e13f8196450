<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getProjectAssets var="r" projectId="${param.project}" showExpert="${!empty param.expert}" checkedIn="${!empty param.checkedIn}"
  sortConflictedAssets="${empty param.unsorted}" index="${param.index}" count="${param.count}"/>
${r.size}:<c:forEach var="a" items="${r.assets}"> ${a.URI.URIString}</c:forEach>
