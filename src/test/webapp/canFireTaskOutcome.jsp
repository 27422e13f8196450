<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="currentUser" scope="session" value="${param.user}"/>
<pws:getTasks var="r" processId="${param.p}"/><c:forEach var="t" items="${r.tasks}">
${t.taskDescriptor.taskElementId}:<pws:canFireTaskOutcome var="ok" taskInfo="${t}">body </pws:canFireTaskOutcome>${ok}</c:forEach>
