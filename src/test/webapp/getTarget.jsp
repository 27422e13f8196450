<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${!empty param.pre}"><c:set var="t" value="${param.pre}"/></c:if>
<pws:getTarget var="t" targetId="${param.id}">${empty t ? 'none' : t.name}</pws:getTarget>
