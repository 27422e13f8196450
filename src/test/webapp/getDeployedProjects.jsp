<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getTarget var="t" targetId="t1"/><c:choose>
<c:when test="${param.kind == 'active'}"><pws:getDeployedActiveProjects var="r" target="${t}" index="${param.i}" count="${param.c}" totalCountVar="n"/></c:when>
<c:when test="${param.kind == 'in'}"><pws:getDeployedCheckedInProjects var="r" target="${t}" index="${param.i}" count="${param.c}" totalCountVar="n"/></c:when>
<c:otherwise><pws:getDeployedProjects var="r" target="${t}" index="${param.i}" count="${param.c}" totalCountVar="n"/></c:otherwise>
</c:choose><c:forEach items="${r.projects}" var="p">${p.id} </c:forEach>${r.count}/${r.totalCount}/${n}
