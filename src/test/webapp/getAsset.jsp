<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${!empty param.project}"><pws:getProject var="p" projectId="${param.project}"/><c:set var="currentProject" scope="session" value="${p}"/></c:if>
<pws:getAsset var="a" uri="${param.uri}" workspaceName="${param.ws}" useWorkspaceInSession="${param.session == 'true'}" allowFileRepositoryItems="${param.file == 'true'}">
item=${a.item == a.virtualFile ? 'file' : a.item} ri=${a.repositoryItem} vf=${a.virtualFile.absolutePath} working=${!empty a.workingVersion}</pws:getAsset>
