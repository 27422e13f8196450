<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="pws" uri="/pws" %>
<%@ page import="atg.epub.PublishingConfiguration, atg.epub.project.*, atg.deployment.server.*,
                 atg.deployment.common.Status, atg.workflow.*, atg.security.*, atg.userdirectory.*" %>
<%
  // Puts a small sample into the stand-in host, once.
  if (application.getAttribute("sample") == null) {
    PublishingConfiguration host = PublishingConfiguration.getPublishingConfiguration();
    ProjectHome projects = host.getPersistentHomes().getProjectHome();
    ProcessHome processes = host.getPersistentHomes().getProcessHome();
    Project sale = projects.createProject("prj1", "Spring sale");
    sale.setStatus(ProjectEnumStatus.getStatus("Active"));
    Project home = projects.createProject("prj2", "New home page");
    home.setStatus(ProjectEnumStatus.getStatus("Active"));
    Project legal = projects.createProject("prj3", "Legal notes");
    legal.setStatus(ProjectEnumStatus.getCompleted());
    legal.setCheckedIn(true);

    Target production = new Target("t1", "Production");
    production.setInitialized(true);
    production.addDeployedProject(legal);
    host.getDeploymentServer().addTarget(production);
    Deployment deployment = new Deployment("dep1", production, new Project[] { sale }, new Status(151));
    deployment.setPercentageComplete("40.0");
    host.getDeploymentServer().addDeployment(deployment);

    User alice = new User("alice", "Alice", "Smith");
    host.getUserDirectoryUserAuthority().addPrincipal(alice);
    AccessControlList acl = new AccessControlList();
    acl.addEntry(new Persona("alice"), TaskAccessRights.EXECUTE);
    WorkflowDescriptor editing = new WorkflowDescriptor("/Content/editing.wdl", "main");
    host.getWorkflowManager().addWorkflowDescriptor(editing);
    TaskDescriptor author = new TaskDescriptor("author", editing);
    author.setAccessControlList(acl);
    atg.epub.project.Process process = processes.createProcess("proc1", sale);
    process.setStatus("Edit");
    process.setCreator("alice");
    process.setWorkflow(processes.createWorkflowInstance("wf1", "/Content/editing.wdl", "main"));
    process.addWorkflowInstance(process.getWorkflow());
    host.getWorkflowManager().addTask(new TaskInfo(author, "proc1"));
    application.setAttribute("sample", Boolean.TRUE);
  }
%>
<c:set var="currentUser" scope="session" value="alice"/>
<html><body>
<h1>pws tags on the sample</h1>

<h2>Active projects (getProjects)</h2>
<pws:getProjects var="active" status="Active" sortProperties="name">
<ul><c:forEach items="${active.projects}" var="p"><li>${p.id}: ${p.name}</li></c:forEach></ul>
</pws:getProjects>

<h2>Targets (getTargets) and their deployments (getDeployments)</h2>
<pws:getTargets var="targets">
<c:forEach items="${targets}" var="t">
  <p>${t.name}:
  <pws:getDeployments var="deps" target="${t}">
  <c:forEach items="${deps.deployments}" var="d">deployment ${d.id}, ${d.percentageComplete}% done</c:forEach>
  </pws:getDeployments>
  <pws:getDeployedProjects var="deployed" target="${t}">
  ; deployed: <c:forEach items="${deployed.projects}" var="p">${p.name}</c:forEach>
  </pws:getDeployedProjects></p>
</c:forEach>
</pws:getTargets>

<h2>Processes in Edit (getProcesses)</h2>
<pws:getProcesses var="edit" status="Edit">
<p>${edit.totalSize} process(es):
<c:forEach items="${edit.processes}" var="proc">${proc.id} of ${proc.project.name}</c:forEach></p>
</pws:getProcesses>

<h2>Alice's tasks (getTasks)</h2>
<pws:getTasks var="tasks" userOnly="true" unowned="true">
<p>${tasks.size} task(s):
<c:forEach items="${tasks.tasks}" var="task">${task.taskDescriptor.taskElementId} in ${task.subjectId}</c:forEach></p>
</pws:getTasks>
</body></html>
