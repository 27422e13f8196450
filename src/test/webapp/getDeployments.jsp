<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${!empty param.p}"><pws:getProjects var="ps" projectIds="${paramValues.p}"/></c:if>
<pws:getTarget var="t" targetId="${param.t}"/>
<pws:getDeployments var="r" target="${t}" projects="${ps.projects}" queuedOnly="${param.q}" scheduledOnly="${param.s}" index="${param.i}" count="${param.c}" totalCountVar="n"><c:forEach items="${r.deployments}" var="d">${d.id} </c:forEach>${r.count}/${n}</pws:getDeployments>
