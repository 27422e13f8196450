<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:choose><c:when test="${param.type == 'both'}"><pws:getTargetDefs var="ds" topologyType="both"/></c:when>
<c:when test="${param.type == 'surrogate'}"><pws:getTargetDefs var="ds" topologyType="surrogate"/></c:when>
<c:otherwise><pws:getTargetDefs var="ds"/></c:otherwise></c:choose><c:forEach items="${ds}" var="d">${d.name} </c:forEach>
