<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${!empty param.project}">
<pws:getProject var="p" projectId="${param.project}"/><pws:getProcess var="w" projectId="${param.project}"/>
<c:set var="currentProject" scope="session" value="${p}"/><c:set var="previousProject" scope="session" value="${p}"/>
<c:set var="suspendedProject" scope="session" value="${p}"/><c:set var="currentWorkflow" scope="session" value="${w.workflow}"/>
<c:set var="currentActivity" scope="session" value="${param.activity}"/>
<% session.setAttribute("currentTask", new atg.workflow.TaskInfo(new atg.workflow.TaskDescriptor(request.getParameter("task"), null), null)); %>
</c:if>
<pws:getCurrentProject var="c"/>${c.project.name}/${c.process.id}/${c.task.taskDescriptor.taskElementId}/${c.workflow.repositoryId}/${c.activity}
session ${currentProject.id}/${previousProject.id}/${suspendedProject.id}
