<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getTargets var="ts" oneOff="${param.oneOff == 'true'}"><c:forEach items="${ts}" var="t">${t.name} </c:forEach></pws:getTargets>
