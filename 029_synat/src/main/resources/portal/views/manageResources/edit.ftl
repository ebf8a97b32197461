<#import "/lib.ftl" as l>
<#import "/manageResources/resourceFields.ftl" as r>
<@l.page title="Edit a resource">
<p>Resource ${resourceForm.id!}</p>
<form method="post" action="${rc.contextPath}/manageResources/edit">
<input type="hidden" name="id" value="${resourceForm.id!}"/>
<input type="hidden" name="version" value="${resourceForm.version!}"/>
<#-- the upload folder of this edit (no files are uploaded here) -->
<input type="hidden" name="filePathId" value="${resourceForm.filePathId!("edit-" + resourceForm.id)}"/>
<@r.titles/>
<@r.contributors/>
<@r.ancestors/>
<@r.details/>
<@r.policies/>
<#if resourceForm.processingEditors?has_content><p>Editors processing it: <#list resourceForm.processingEditors as e>${(e.name)!} ${(e.surname)!} </#list></p></#if>
<p><input type="submit" value="Save"/></p>
</form>
</@l.page>
