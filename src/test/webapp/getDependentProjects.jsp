<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<c:if test="${!empty param.target}"><pws:getTarget var="t" targetId="${param.target}"/></c:if>
<c:if test="${!empty param.c}"><pws:getProject var="c" projectId="${param.c}"/></c:if>
<c:if test="${!empty param.cs}"><pws:getProjects var="cs" projectIds="${fn:split(param.cs, ',')}"/></c:if>
<pws:getDependentProjects var="r" target="${t}" candidateProject="${c}" candidateProjects="${cs.projects}"/>
<c:forEach var="p" items="${r}"> ${p.id}</c:forEach>
