<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${!empty param.target}"><pws:getTarget var="t" targetId="${param.target}"/></c:if>
<pws:getProjectsPendingDeployment var="r" target="${t}" index="${param.index}" count="${param.count}" totalCountVar="total"/>
${total}:<c:forEach var="p" items="${r}"> ${p.project.id}@${p.target.ID}/${p.days}d${p.hours}h${p.orphaned ? '/o' : ''}</c:forEach>
