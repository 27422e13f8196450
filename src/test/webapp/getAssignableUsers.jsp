<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getTasks var="r" processId="${param.p}"/><c:forEach var="t" items="${r.tasks}">
<pws:getAssignableUsers var="u" taskDescriptor="${t.taskDescriptor}" includeAccUsers="${param.acc == 'true'}"><c:forEach var="x" items="${u}">${x.firstName} ${x.lastName}; </c:forEach></pws:getAssignableUsers></c:forEach>
