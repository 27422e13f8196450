<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:if test="${!empty param.ids}"><c:set var="ids" value="${fn:split(param.ids, ',')}"/></c:if>
<pws:getProjects var="r" projectIds="${ids}" status="${param.status}" sortProperties="${param.sort}" index="${param.index}" count="${param.count}"/>
${r.size}:<c:forEach var="p" items="${r.projects}"> ${p.id}</c:forEach>
