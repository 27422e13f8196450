<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getTarget var="t" targetId="${param.t}"/><c:choose>
<c:when test="${!empty param.id and !empty param.type}"><pws:getDeploymentLog var="r" deploymentId="${param.id}" deploymentType="${param.type}" target="${t}" totalCountVar="n">in</pws:getDeploymentLog></c:when>
<c:when test="${!empty param.id}"><pws:getDeploymentLog var="r" deploymentId="${param.id}" target="${t}" totalCountVar="n">in</pws:getDeploymentLog></c:when>
<c:when test="${!empty param.type}"><pws:getDeploymentLog var="r" deploymentType="${param.type}" target="${t}" totalCountVar="n">in</pws:getDeploymentLog></c:when>
<c:otherwise><pws:getDeploymentLog var="r" target="${t}" totalCountVar="n">in</pws:getDeploymentLog></c:otherwise>
</c:choose><c:forEach items="${r.deploymentLogs}" var="l"> ${l.deploymentId}@${l.targetName}</c:forEach> ${r.count}/${n}
