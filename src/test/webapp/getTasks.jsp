<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="currentUser" scope="session" value="${param.user}"/>
<c:choose>
<c:when test="${param.err == 'inactive'}"><pws:getTasks var="r" active="false"/></c:when>
<c:when test="${param.err == 'element'}"><pws:getTasks var="r" taskElementId="review"/></c:when>
<c:when test="${param.err == 'workflow'}"><pws:getTasks var="r" workflowId="wf1"/></c:when>
<c:when test="${!empty param.e}"><pws:getTasks var="r" processId="${param.p}" taskElementId="${param.e}"/></c:when>
<c:when test="${!empty param.w}"><pws:getTasks var="r" processId="${param.p}" workflowId="${param.w}" userOnly="${param.own == 'true'}"/></c:when>
<c:when test="${!empty param.p}"><pws:getTasks var="r" processId="${param.p}" active="${param.active != 'false'}" userOnly="${param.own == 'true'}" unowned="${param.free == 'true'}" index="${param.index}" count="${param.count}"/></c:when>
<c:otherwise><pws:getTasks var="r" userOnly="${param.own == 'true'}" unowned="${param.free == 'true'}"/></c:otherwise>
</c:choose>
<c:forEach var="t" items="${r.tasks}">${t.taskDescriptor.taskElementId} </c:forEach>of ${r.size}
process: <c:forEach var="t" items="${r.processTasks}">${t.taskDescriptor.taskElementId} </c:forEach>(${r.processSize})
project: <c:forEach var="t" items="${r.projectTasks}">${t.taskDescriptor.taskElementId} </c:forEach>(${r.projectSize})
